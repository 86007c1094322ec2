/*
 * Robolectric tests that go from the home screen's category list into SubCategoryListActivity and
 * through its three pager tabs, against the local content server that AppTestBase starts.
 * tapCategory and openListTab bring a screen to a known state. The top and latest tabs are then
 * paged with downloadMore and checked against what LearnEnglishDB stored, read through stored.
 * They are also checked against the DownloadManager requests that queuedFiles gathers.
 */
package com.zalrira.learnenglish;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.custom.adapter.NewWakyaListAdapter;
import com.dto.RandomPhrase;
import com.utils.Helper;
import com.utils.LearnEnglishDB;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CategoryScreenTest extends AppTestBase {

    /**
     * Builds the home screen, waits for its four categories to load, and taps one; the intent is
     * returned instead of run, since Robolectric only records started activities.
     */
    Intent tapCategory(int position) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView categories = (ListView) home.findViewById(R.id.listViewHome);
        waitFor("categories", () -> categories.getAdapter() != null && categories.getAdapter().getCount() == 4);
        shadowOf(categories).performItemClick(position);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void categoryOpensItsThreeTabs() {
        Intent intent = tapCategory(0);
        // Position 0 carries category id "1", and the subcategory screen is built from this same
        // intent.
        assertEquals("1", intent.getStringExtra("category_id"));
        SubCategoryListActivity screen = Robolectric.buildActivity(SubCategoryListActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.sub_cat_tabs_container);
        assertEquals(3, pager.getAdapter().getCount());
        // The bottom player bar stays hidden until a phrase plays, as the later check at the top
        // tab shows.
        assertEquals(View.GONE, screen.findViewById(R.id.bottomLayoutDetailsCat).getVisibility());
        // The subcategory list loads asynchronously, so it is looked up inside the wait because it
        // may not exist yet on the first rounds.
        waitFor("subcategories", () -> {
            ListView list = (ListView) pager.findViewById(R.id.subCaegoryListView);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2;
        });
        ListView list = (ListView) pager.findViewById(R.id.subCaegoryListView);
        TextView left = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_total_left);
        assertEquals("12 " + screen.getString(R.string.shesh_shabd), left.getText().toString());
    }

    /** Opens tab 1 (top) or 2 (latest) of category 1 and waits for its first page. */
    ListView openListTab(SubCategoryListActivity screen, int tab) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.sub_cat_tabs_container);
        pager.setCurrentItem(tab);
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        ListView list = (ListView) fragment.getView().findViewById(R.id.detailListView);
        // before the first page arrives there is nothing to play
        fragment.getView().findViewById(R.id.fab).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        // ten phrases, with ad rows after the third and the sixth
        waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 12);
        return list;
    }

    @Test
    public void topAndLatestTabsPageThroughTheCategory() {
        // Built straight from an intent for category 1, so the top and latest tabs do not go
        // through the home screen.
        Intent intent = new Intent(app, SubCategoryListActivity.class).putExtra("category_id", "1").putExtra("category_name", "Daily");
        ActivityController<SubCategoryListActivity> controller = Robolectric.buildActivity(SubCategoryListActivity.class, intent).setup();
        SubCategoryListActivity screen = controller.get();
        for (int tab = 1; tab <= 2; tab++) {
            String key = tab == 1 ? "top" : "latest";
            ListView list = openListTab(screen, tab);
            RandomPhrase first = (RandomPhrase) ((NewWakyaListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getItem(0);
            assertEquals(tab == 1 ? "मैं ठीक हूँ" : "मेरी बहन डॉक्टर है", first.getLang_text_from());
            waitFor("stored page", () -> stored(key).size() == 10);
            // Stored rows are tagged with the key plus the category id, for example "top1" for the
            // top tab of category 1.
            assertEquals(key + "1", stored(key).get(0).getSubcategory());
            if (tab == 1) {
                registerClip(first.getAudio_from_path());
                registerClip(first.getAudio_to_path());
                list.getAdapter().getView(0, null, list).performClick();
                MediaPlayer player = ReflectionHelpers.getField(screen, "mediaPlayer");
                waitFor("the phrase's clip", player::isPlaying);
                assertEquals(View.VISIBLE, screen.findViewById(R.id.bottomLayoutDetailsCat).getVisibility());
                ((View) list.getParent().getParent()).findViewById(R.id.fab).performClick();
                assertEquals(PlayAllActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            }

            downloadMore(list);
            // five more phrases, one more ad row after the eleventh
            waitFor("second page", () -> list.getAdapter().getCount() == 1 + 15 + 3);
            waitFor("stored pages", () -> stored(key).size() == 15);
            // each stored clip path is the file that is downloaded
            waitFor("the clips of both pages", () -> {
                // Polled until the from-clip and to-clip paths of all 15 stored phrases, 30 paths,
                // appear among the queued download destinations.
                Set<String> queued = queuedFiles(screen);
                return stored(key).stream().allMatch(p -> queued.contains(p.getAudio_from_path()) && queued.contains(p.getAudio_to_path()));
            });

            downloadMore(list);
            // A third tap past the last page shows the no_more_wakya alert instead of adding rows.
            waitFor("the end", () -> alertSays(screen.getString(R.string.no_more_wakya)));
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            // Clearing the recorded dialogs keeps this alert from satisfying the latest tab's
            // alertSays check.
            ShadowAlertDialog.reset();
            if (tab == 1) {
                // only the top tab's own flag is set: it reloads from the database on resume
                Helper.setRefreshTopContent(app, true);
                Helper.setRefreshLatestContent(app, false);
                Object shown = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
                // With the top flag set, pausing and resuming must swap in a new wrapped adapter;
                // assertNotSame compares identity, not contents.
                controller.pause().resume();
                assertNotSame(shown, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter());
            }
        }
    }

    static Set<String> queuedFiles(SubCategoryListActivity screen) {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
        Set<String> files = new HashSet<String>();
        // Ids are scanned from 0 through the request count and empty ids are skipped, so numbering
        // that starts at either 0 or 1 is covered.
        for (long id = 0; id <= downloads.getRequestCount(); id++) {
            if (downloads.getRequest(id) != null) {
                files.add(shadowOf(downloads.getRequest(id)).getDestination().getPath());
            }
        }
        return files;
    }

    ArrayList<RandomPhrase> stored(String key) {
        LearnEnglishDB db = new LearnEnglishDB(app);
        db.open();
        // The top key reads the top rows and any other key the latest rows, both for category "1".
        return key.equals("top") ? db.getTopContentData("1") : db.getLatestContentData("1");
    }
}
