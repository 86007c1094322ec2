/*
 * Supplies three tabs for a category screen, a by-category list, top sentences and latest
 * sentences, each built from the category id passed in, with titles read from string resources.
 */
package com.custom.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalrira.fragments.CategoryFragment;
import com.zalrira.fragments.LatestSentencesFragment;
import com.zalrira.fragments.TopSentencesFragment;
import com.zalrira.learnenglish.R;

public class SubCategoryTabAdapter extends FragmentPagerAdapter {
	Context context;
	String categoryId;
	String SubCategoryName;
	public SubCategoryTabAdapter(FragmentManager fm,String categoryId,Context context,String SubCategoryName) {
		super(fm);
		this.categoryId=categoryId;
		this.context=context;
		this.SubCategoryName=SubCategoryName;
	}
	@Override
	public Fragment getItem(int position) {
		Fragment fragment=null;
		// Each fragment comes from that fragment's getInstance factory; a position past 2 falls
		// back to the top-sentences tab, though getCount keeps the pager at 3.
		switch (position) {
		case 0:
			fragment=CategoryFragment.getInstance(categoryId,SubCategoryName);
			break;
		case 1:
			fragment=TopSentencesFragment.getInstance(categoryId);
			break;
			
		case 2:
			fragment=LatestSentencesFragment.getInstance(categoryId);
			break;

		default:
			fragment=TopSentencesFragment.getInstance(categoryId);
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// Has to stay in step with the cases in getItem and getPageTitle.
		return 3;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Any position outside 0 to 2 yields an empty title.
		String title="";
		switch (position) {
		case 0:
			title=context.getResources().getString(R.string.by_category);
			break;
		case 1:
			title=context.getResources().getString(R.string.top_sentences);
			break;
		case 2:
			title=context.getResources().getString(R.string.latest);
			break;

		}
		return title;
	}
}
