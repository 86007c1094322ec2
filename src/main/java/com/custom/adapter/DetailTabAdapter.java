/*
 * Supplies three pages for a pager about one subcategory. The first page is a WakyaFragment given
 * the subcategory id and name, and the other two are ShabdFragment built from the id alone.
 * getPageTitle gives each position a title string from resources.
 */
package com.custom.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalrira.fragments.ShabdFragment;
import com.zalrira.fragments.WakyaFragment;
import com.zalrira.learnenglish.R;

/**
 * Detail tab adapter
 */
public class DetailTabAdapter extends FragmentPagerAdapter
{

    String subCategoryId,subCategoryName;
    Context context;

    public DetailTabAdapter(android.support.v4.app.FragmentManager fm,String subCategoryId,Context context,String subCategoryName)
    {
        super(fm);

        this.subCategoryId =subCategoryId;
        this.subCategoryName = subCategoryName;
        this.context = context;

    }

    @Override
    public Fragment getItem(int position)
    {
        // Positions 1 and 2, and any other position, all get a ShabdFragment with the same id;
        // FragmentPagerAdapter asks only for positions below getCount, which is 3.
        switch (position) {

            case 0:
                return WakyaFragment.getInstance(subCategoryId, subCategoryName);

            case 1:
                return ShabdFragment.getInstance(subCategoryId);

            case 2:
                return ShabdFragment.getInstance(subCategoryId);

            default:
                return ShabdFragment.getInstance(subCategoryId);
        }
    }

    @Override
    public int getCount()
    {
        return 3;
    }
    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {

            case 0:
                return context.getResources().getString(R.string.wakya);

            case 1:
                return context.getResources().getString(R.string.shabd);

            case 2:
                return context.getResources().getString(R.string.vartalap);

        }

        // Returned for any position other than 0, 1 and 2.
        return "";
    }

}
