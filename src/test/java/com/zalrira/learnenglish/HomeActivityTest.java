/*
 * Robolectric tests for HomeActivity. They cover loading categories and featured phrases from the
 * content server into views and the database, reuse of stored lists, category pictures and
 * featured clips, opening categories, the settings JSON refresh service, ad settings, the rating
 * and space-warning dialogs, and the menu. start() is the common entry: it builds the activity and
 * waits until the category list holds 4 rows and the featured pager 5 pages, so later checks read
 * a loaded screen. Several tests change static URLs in Constants or stop the server to drive the
 * failure paths.
 */
package com.zalrira.learnenglish;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.custom.adapter.FeaturedSentenceAdapter;
import com.dto.RandomPhrase;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.utils.Constants;
import com.utils.Helper;
import com.utils.HomeJsonUpdater;
import com.utils.LearnEnglishDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestBase {

    /**
     * The waitFor comes after setup() because the lists fill later; 4 rows and 5 pages are the
     * counts that every test built on start() relies on.
     */
    HomeActivity start() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView categories = (ListView) home.findViewById(R.id.listViewHome);
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPagerHome);
        waitFor("the home screen", () -> categories.getAdapter() != null && categories.getAdapter().getCount() == 4
                && pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        return home;
    }

    /**
     * Each call opens a new LearnEnglishDB, so it reads what is stored at that moment.
     */
    ArrayList<RandomPhrase> featuredInDb() {
        LearnEnglishDB db = new LearnEnglishDB(app);
        db.open();
        return db.getFaturedPhraseContentData();
    }

    /**
     * Joins ids with a trailing comma, so ids "a" and "b" give "a,b,"; equal strings mean the same
     * phrases in the same order.
     */
    static String ids(ArrayList<RandomPhrase> phrases) {
        StringBuilder out = new StringBuilder();
        for (RandomPhrase phrase : phrases) {
            out.append(phrase.getId()).append(',');
        }
        return out.toString();
    }

    @Test
    public void startShowsFeaturedPhrasesAndCategoriesFromServer() {
        HomeActivity home = start();
        ListView categories = (ListView) home.findViewById(R.id.listViewHome);
        View row = categories.getAdapter().getView(0, null, categories);
        assertEquals("Daily Conversation", ((TextView) row.findViewById(R.id.tv_sub_heading)).getText().toString());
        // The first category row carries the new_tag flag icon.
        assertEquals(R.mipmap.new_tag, shadowOf(((android.widget.ImageView) row.findViewById(R.id.newFlagCategory)).getDrawable()).getCreatedFromResId());
        // The first of the 5 stored featured phrases has an id starting with "featured", is marked
        // featured and is unread.
        assertEquals(5, featuredInDb().size());
        assertTrue(featuredInDb().get(0).getId().startsWith("featured"));
        assertEquals(1, featuredInDb().get(0).getIsFeatured());
        assertEquals(0, featuredInDb().get(0).getIsRead());
    }

    @Test
    public void aFailedCategoryRequestClosesTheLoadingDialog() throws Exception {
        // The bundled home.txt is copied with "/api/" replaced by "/none/" and written as the
        // stored settings file before the activity starts, so the category request goes to a path
        // where it fails.
        String settings = Helper.getStringFromInputStream(app.getAssets().open("home.txt")).replace("/api/", "/none/");
        try (FileOutputStream out = app.openFileOutput(Constants.HOME_JSON_FILE_NAME, 0)) {
            out.write(settings.getBytes("UTF-8"));
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // progressDialog is read from a private field; the test passes once the dialog stops
        // showing after the failure.
        ProgressDialog loading = ReflectionHelpers.getField(home, "progressDialog");
        waitFor("the loading dialog to close", () -> !loading.isShowing());
    }

    /**
     * The picture tests treat the latest dialog going away as the end of a download.
     */
    static boolean downloading() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void aRecycledCategoryRowKeepsItsOwnPictureAndADroppedDownloadLeavesNone() throws Exception {
        HomeActivity home = start();
        ListView categories = (ListView) home.findViewById(R.id.listViewHome);
        File daily = new File(Environment.getExternalStorageDirectory(), "LearnEnglish/Images/daily.png");
        File travel = new File(daily.getParentFile(), "travel.png");
        // Both pictures must exist, and no dialog may be showing, before daily.png is deleted, so
        // the next getView for row 0 starts a fresh download.
        waitFor("the pictures", () -> daily.exists() && travel.exists() && !downloading());
        daily.delete();
        View row = categories.getAdapter().getView(0, null, categories);
        // Row 0's view is rebound to row 1 while row 0's download is still running; the assertSame
        // below checks that the finished download does not replace the picture now shown for row
        // 1.
        categories.getAdapter().getView(1, row, categories);
        ImageView picture = (ImageView) row.findViewById(R.id.image_view);
        Bitmap travelPicture = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        waitFor("the first row's download", () -> daily.exists() && !downloading());
        assertSame(travelPicture, ((BitmapDrawable) picture.getDrawable()).getBitmap());

        daily.delete();
        // With the asset URL pointed at droppingServer(), the retried download for row 0 fails and
        // leaves no daily.png.
        Constants.BASE_URL_ASSET = droppingServer();
        categories.getAdapter().getView(0, null, categories);
        waitFor("the dropped download", () -> !downloading());
        assertFalse(daily.exists());
    }

    @Test
    public void withinADayAndOfflineTheListsComeFromTheDatabase() {
        start();
        String stored = ids(featuredInDb());
        // The second start follows the first within the same day; the identical id string shows
        // the featured list was not replaced, and page "0" shows the first stored phrase's text.
        ViewPager pager = (ViewPager) start().findViewById(R.id.viewPagerHome);
        assertEquals(stored, ids(featuredInDb()));
        assertEquals(featuredInDb().get(0).getLang_text_from(),
                ((TextView) pager.findViewWithTag("0").findViewById(R.id.noEngTxtHome)).getText().toString());

        setConnected(false);
        // Offline, and with the last category update time reset to 0, the screen still builds its
        // 4 categories and 5 featured pages from the database at once, with no waitFor.
        Helper.setLongValueinPrefs(app, Constants.LAST_UPDATE_CATEGORY_TIME, 0);
        HomeActivity offline = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(4, ((ListView) offline.findViewById(R.id.listViewHome)).getAdapter().getCount());
        assertEquals(5, ((ViewPager) offline.findViewById(R.id.viewPagerHome)).getAdapter().getCount());
    }

    @Test
    public void arrowsPageAndTheAudioButtonDownloadsAndPlaysTheFeaturedPhrase() {
        HomeActivity home = start();
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPagerHome);
        waitFor("the first page", () -> pager.findViewWithTag("0") != null);
        View first = pager.findViewWithTag("0");
        // The left arrow is not visible on page 0; right moves to page 1, and left there returns
        // to page 0.
        assertTrue(first.findViewById(R.id.leftBtn).getVisibility() != View.VISIBLE);
        first.findViewById(R.id.rightBtn).performClick();
        assertEquals(1, pager.getCurrentItem());
        waitFor("the second page", () -> pager.findViewWithTag("1") != null);
        pager.findViewWithTag("1").findViewById(R.id.leftBtn).performClick();
        assertEquals(0, pager.getCurrentItem());

        RandomPhrase phrase = featuredInDb().get(0);
        String id = phrase.getId();
        // For featured phrases the from-clip is the _E file and the to-clip is the _H file.
        File from = audioFile("Featured", id + "_E.mp3");
        File to = audioFile("Featured", id + "_H.mp3");
        registerClip(from.getPath());
        registerClip(to.getPath());
        first.findViewById(R.id.audioBtnHome).performClick();
        FeaturedSentenceAdapter adapter = (FeaturedSentenceAdapter) pager.getAdapter();
        waitFor("the featured clip", () -> adapter.getMediaPlayer().isPlaying());
        assertTrue(from.exists() && to.exists());
        // Playback starts only after both clips exist, and the stored from-path now names the _E
        // file.
        assertEquals(from.getPath(), featuredInDb().get(0).getAudio_from_path());
    }

    @Test
    public void aDroppedFeaturedClipDownloadLeavesNoClip() throws Exception {
        HomeActivity home = start();
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPagerHome);
        waitFor("the first page", () -> pager.findViewWithTag("0") != null);
        View first = pager.findViewWithTag("0");
        Constants.BASE_URL_AUDIO = droppingServer();
        first.findViewById(R.id.audioBtnHome).performClick();
        // The progress bar returning to GONE marks the end of the failed clip download.
        waitFor("the dropped download", () -> first.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        String id = featuredInDb().get(0).getId();
        assertFalse(audioFile("Featured", id + "_E.mp3").exists());
    }

    @Test
    public void comingSoonIsNotOpenedAndOtherCategoriesAre() {
        HomeActivity home = start();
        ListView categories = (ListView) home.findViewById(R.id.listViewHome);
        // Row 3 opens nothing, while row 1 opens SubCategoryListActivity with category id "2" and
        // its name.
        shadowOf(categories).performItemClick(3);
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        shadowOf(categories).performItemClick(1);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SubCategoryListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("category_id"));
        assertEquals("यात्रा", opened.getStringExtra("category_name"));
    }

    @Test
    public void homeSettingsRefreshStoresTheServersJsonAndSetsTheUrls() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Starting the activity records a start of HomeJsonUpdater; the test runs the service
        // itself with the captured intent, because Robolectric does not run started services on
        // its own.
        Intent started = startedService(HomeJsonUpdater.class);
        assertNotNull(started);
        Robolectric.buildIntentService(HomeJsonUpdater.class, started).create().handleIntent();
        File stored = new File(app.getFilesDir(), Constants.HOME_JSON_FILE_NAME);
        assertTrue(stored.exists());

        // while the server can't be reached, the stored settings stay as they were
        long size = stored.length();
        // The server is stopped for the second run and restarted on its default port in finally,
        // so later steps and tests can reach it even if the run throws.
        server.stop();
        try {
            Robolectric.buildIntentService(HomeJsonUpdater.class, started).create().handleIntent();
        } finally {
            server.listen(ContentServer.DEFAULT_PORT);
        }
        assertEquals(size, stored.length());

        // BASE_URL_API is cleared so that the assertions prove readHomeJson refills it, together
        // with the notification URL, from the stored file.
        Constants.BASE_URL_API = "";
        Robolectric.buildActivity(HomeActivity.class).setup().get().readHomeJson();
        assertEquals(server.baseUrl() + "api/", Constants.BASE_URL_API);
        assertEquals(server.baseUrl() + "notification/onoff?", Constants.Notification_ON_OFF_URL);
    }

    @Test
    public void adConfigIsStoredAndBannersGoToTheAdsStandIn() {
        HomeActivity home = start();
        // Default_Ads turning false marks the fetched ad config as saved; the three ad unit paths
        // are then read from preferences under keys taken from string resources.
        waitFor("the ads config", () -> !Helper.getPrefrences(app).getBoolean("Default_Ads", true));
        assertEquals("/NETWORK/banner_home", Helper.getStringValuefromPrefs(app, home.getString(R.string._bottom_banner_Home)));
        assertEquals("/NETWORK/listen_to_all", Helper.getStringValuefromPrefs(app, home.getString(R.string._Listen_all)));
        assertEquals("/NETWORK/home_interstitial", Helper.getStringValuefromPrefs(app, home.getString(R.string._interstitail_0)));
        LinearLayout banner = (LinearLayout) home.findViewById(R.id.adview);
        waitFor("the banner", () -> banner.getChildCount() > 0 && banner.getChildAt(0) instanceof PublisherAdView);
        // The banner is first given a PublisherAdView child and is then hidden once no ad fills
        // it.
        waitFor("no fill", () -> banner.getVisibility() == View.GONE);
    }

    /**
     * Back is expected to add a DialogFragment tagged "Dialog Fragment"; the waitFor allows it to
     * appear later.
     */
    static DialogFragment back(HomeActivity home) {
        home.onBackPressed();
        waitFor("the rating dialog", () -> home.getFragmentManager().findFragmentByTag("Dialog Fragment") != null);
        return (DialogFragment) home.getFragmentManager().findFragmentByTag("Dialog Fragment");
    }

    @Test
    public void backAsksForARatingWhichLaterPostponesAndRateNowStops() {
        HomeActivity home = start();
        DialogFragment rate = back(home);
        assertFalse(home.isFinishing());
        rate.getView().findViewById(R.id.btn_rate_later).performClick();
        // Choosing later stores a last-visit time, after which the next back press finishes the
        // activity without showing the dialog.
        assertTrue(Helper.getLongValueFromPrefs(app, Constants.LAST_VISIT_APP_TIME) > 0);

        HomeActivity again = start();
        again.onBackPressed();
        assertTrue(again.isFinishing());

        // Resetting the last-visit time to 0 brings the dialog back; rate now clears
        // RATE_THE_APP_STATUS and opens the store page for the package.
        Helper.setLongValueinPrefs(app, Constants.LAST_VISIT_APP_TIME, 0);
        HomeActivity third = start();
        back(third).getView().findViewById(R.id.btn_rate_now).performClick();
        assertFalse(Helper.getBooleanValueFromPrefs(app, Constants.RATE_THE_APP_STATUS));
        assertEquals("market://details?id=com.zalrira.learnenglish", shadowOf(third).getNextStartedActivity().getDataString());
    }

    @Test
    public void fullAudioFolderWarnsAndOpensManageSpace() throws Exception {
        File big = audioFile("101", "big.mp3");
        big.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // setLength makes a 1 GiB file (1,073,741,824 bytes) without writing data, which is
            // enough for the activity to show the space warning when it is created.
            file.setLength(1024L * 1024 * 1024);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DialogFragment warning = (DialogFragment) home.getFragmentManager().findFragmentByTag("Dialog Fragment");
        assertEquals(home.getString(R.string.space_warning_home_page),
                ((TextView) warning.getView().findViewById(R.id.popuptext2)).getText().toString());
        // The yes button opens DeleteSubCategory for a result; the big file is removed afterwards
        // so it does not carry into other tests.
        warning.getView().findViewById(R.id.popUpYesBtn).performClick();
        assertEquals(DeleteSubCategory.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        big.delete();
    }

    @Test
    public void menuOpensSettingsAndBookmarks() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Each menu item is clicked and checked against the next started activity in turn.
        shadowOf(home).clickMenuItem(R.id.action_settings);
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.action_bookmark);
        assertEquals(BookmarksActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
