/*
 * Robolectric tests that drive DetailListActivity through an Intent carrying a sub-category id, a
 * title and a category id. They check its sentence and word tabs, paging of the sentence list,
 * clip download and playback, the row buttons and the menu. The sentence list is found by
 * searching the fragment manager for the WakyaFragment. Most tests first wait until rows for
 * sub-category "101" are in the database before reading stored phrases. Each test builds its own
 * activity with open(), so no screen state carries from one test to the next.
 */
package com.zalrira.learnenglish;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dto.RandomPhrase;
import com.utils.Constants;
import com.zalrira.fragments.ShabdFragment;
import com.zalrira.fragments.WakyaFragment;

import org.junit.Test;

import java.util.ArrayList;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailListTest extends AppTestBase {

    /**
     * setup() runs the full lifecycle, so views and fragments exist on return; only the two ids
     * vary between callers, and the title extra is always the same.
     */
    DetailListActivity open(String subCategoryId, String categoryId) {
        Intent intent = new Intent(app, DetailListActivity.class).putExtra("subCategoryId", subCategoryId)
                .putExtra("title", "अभिवादन").putExtra("categoryId", categoryId);
        return Robolectric.buildActivity(DetailListActivity.class, intent).setup().get();
    }

    /**
     * Takes the first WakyaFragment among the attached fragments; findFirst().get() throws if no
     * such fragment is attached, for example on a screen built without that fragment.
     */
    static ListView sentences(DetailListActivity screen) {
        WakyaFragment fragment = (WakyaFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WakyaFragment).findFirst().get();
        return fragment.getDetailListView();
    }

    @Test
    public void sentencesTabFetchesQueuesAudioAndStoresEachPage() {
        DetailListActivity screen = open("101", "1");
        ViewPager tabs = (ViewPager) screen.findViewById(R.id.details_tabs_container);
        // Category "1" is expected to give three tabs.
        assertEquals(3, tabs.getAdapter().getCount());
        ListView list = sentences(screen);
        // The adapter count is compared with 13 while 10 rows are stored. After the second page 12
        // rows are stored and the count is 16, so in this data the 2 extra stored rows add 3
        // adapter entries.
        waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 12);
        waitFor("stored rows", () -> storedPhrases("101").size() == 10);
        assertEquals(audioFile("101", "1_H.mp3").getPath(), storedPhrases("101").get(0).getAudio_from_path());
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        // 20 queued download requests for the 10 stored rows, two per row.
        assertEquals(20, shadowOf(downloads).getRequestCount());

        downloadMore(list);
        waitFor("second page", () -> storedPhrases("101").size() == 12);
        assertEquals(1 + 12 + 3, list.getAdapter().getCount());
        // the list moves to the first row of the new page
        assertEquals(10, list.getSelectedItemPosition());

        downloadMore(list);
        // A third page request finds nothing more, and the activity shows the no_more_wakya text
        // in an alert.
        waitFor("the end", () -> alertSays(screen.getString(R.string.no_more_wakya)));
    }

    @Test
    public void wordsTabsShowStoredPhrasesAndCategoriesThreeAndThirtyThreeShowOneList() {
        DetailListActivity tabbed = open("101", "1");
        waitFor("stored rows", () -> storedPhrases("101").size() == 10);
        ViewPager tabs = (ViewPager) tabbed.findViewById(R.id.details_tabs_container);
        tabs.setCurrentItem(1);
        // instantiateItem returns the fragment the pager already holds for position 1, so its view
        // is the live word list.
        ShabdFragment words = (ShabdFragment) tabs.getAdapter().instantiateItem(tabs, 1);
        ListView wordList = (ListView) words.getView().findViewById(R.id.detailListView);
        assertEquals(10, wordList.getAdapter().getCount());
        // Row 0's view is passed as convertView for row 1, checking that a reused view is rebound
        // to row 1's stored text instead of keeping row 0's.
        View recycled = wordList.getAdapter().getView(1, wordList.getAdapter().getView(0, null, wordList), wordList);
        assertEquals(storedPhrases("101").get(1).getLang_text_from(),
                ((TextView) recycled.findViewById(R.id.hindiTextWakya)).getText().toString());

        DetailListActivity screen = open("301", "3");
        // For category "3" the tab pager is hidden and the single list is shown instead; the words
        // still load, and 2 rows are stored for sub-category "301".
        assertEquals(View.GONE, screen.findViewById(R.id.details_tabs_container).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.listDetails).getVisibility());
        waitFor("the words", () -> sentences(screen).getAdapter() != null && storedPhrases("301").size() == 2);
        // Category "33" is checked only for the absence of the details_tabs view.
        assertNull(open("301", "33").findViewById(R.id.details_tabs));
    }

    @Test
    public void tappingAPhraseDownloadsAndPlaysBothClipsThenMarksItRead() throws Exception {
        DetailListActivity screen = open("101", "1");
        ListView list = sentences(screen);
        waitFor("stored rows", () -> storedPhrases("101").size() == 10);
        registerClip(audioFile("101", "1_H.mp3").getPath());
        registerClip(audioFile("101", "1_E.mp3").getPath());

        // The normal audio URL is saved so that the second tap can download from it after
        // droppingServer() has served the first tap.
        String audio = Constants.BASE_URL_AUDIO;
        Constants.BASE_URL_AUDIO = droppingServer();
        list.getAdapter().getView(0, null, list).performClick();
        // The first tap's dialog closing marks the end of the failed download, which must leave no
        // 1_H.mp3 behind.
        waitFor("the dropped download", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(audioFile("101", "1_H.mp3").exists());

        Constants.BASE_URL_AUDIO = audio;
        list.getAdapter().getView(0, null, list).performClick();
        // mediaPlayer is read from the activity's private field, since the test has no other
        // handle on the player.
        MediaPlayer player = ReflectionHelpers.getField(screen, "mediaPlayer");
        waitFor("the from-clip", () -> player.isPlaying());
        assertTrue(audioFile("101", "1_H.mp3").exists());
        // The read flag stays 0 through the from-clip and the to-clip and turns 1 only afterwards,
        // so it is checked at each stage in that order.
        assertEquals(0, storedPhrases("101").get(0).getIsRead());
        waitFor("the to-clip", () -> playsClip(player, audioFile("101", "1_E.mp3")) && player.isPlaying());
        assertEquals(0, storedPhrases("101").get(0).getIsRead());
        waitFor("the read mark", () -> storedPhrases("101").get(0).getIsRead() == 1);
    }

    @Test
    public void rowButtonsToggleBookmarkShareBothClipsAndReport() {
        DetailListActivity screen = open("101", "1");
        ListView list = sentences(screen);
        waitFor("stored rows", () -> storedPhrases("101").size() == 10);
        View row = list.getAdapter().getView(0, null, list);
        ImageView bookmark = (ImageView) row.findViewById(R.id.bookMarkBtnWakya);

        bookmark.performClick();
        // Each click flips the stored flag and the icon together; two clicks return both to where
        // they started.
        assertEquals(1, storedPhrases("101").get(0).getIsBookMarked());
        assertEquals(R.mipmap.bookmark_filled_icon, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
        bookmark.performClick();
        assertEquals(0, storedPhrases("101").get(0).getIsBookMarked());
        assertEquals(R.mipmap.bookmark_icon, shadowOf(bookmark.getDrawable()).getCreatedFromResId());

        row.findViewById(R.id.shareBtnWakya).performClick();
        // The share button starts a chooser whose EXTRA_INTENT is the real send intent; its stream
        // list holds the _H clip and then the _E clip.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> clips = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.fromFile(audioFile("101", "1_H.mp3")), clips.get(0));
        assertEquals(Uri.fromFile(audioFile("101", "1_E.mp3")), clips.get(1));

        row.findViewById(R.id.reportBtnWakya).performClick();
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, report.getAction());
        // The report intent's subject ends with the phrase's audio id, "1" for the first row.
        assertTrue(report.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Audio ID: 1"));
    }

    @Test
    public void listScreensMenuOpensHomeBookmarksAndSettings() {
        DetailListActivity screen = open("101", "1");
        int[] items = {R.id.menu_home, R.id.menu_bookmark, R.id.menu_setting};
        Class<?>[] targets = {HomeActivity.class, BookmarksActivity.class, SettingActivity.class};
        // items and targets are matched by index, so each menu entry is checked against the
        // activity at the same position.
        for (int i = 0; i < items.length; i++) {
            shadowOf(screen).clickMenuItem(items[i]);
            assertEquals(targets[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
