package com.zalrira.learnenglish;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class HomeActivityTest extends AppTestBase {

    @Test
    public void startShowsFeaturedPhrasesAndCategoriesFromServer() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView categories = (ListView) home.findViewById(R.id.listViewHome);
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPagerHome);
        waitFor("categories", () -> categories.getAdapter() != null && categories.getAdapter().getCount() == 4);
        waitFor("featured phrases", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        View row = categories.getAdapter().getView(0, null, categories);
        assertEquals("Daily Conversation", ((TextView) row.findViewById(R.id.tv_sub_heading)).getText().toString());
    }
}
