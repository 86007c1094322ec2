/*
 * Runs the home screen: a pager of featured phrases with audio, a category list that opens a
 * subcategory screen, an options menu, and banner and interstitial ads. initViews must run before
 * any loader, because each loader ends by setting an adapter on the pager or list that initViews
 * binds. Each remote source is fetched only when its timestamp in preferences is older than its
 * window. Otherwise the local database copy is shown, and fetched results are written to that
 * database for later offline starts. The featured adapter's media player is paused on distant page
 * changes, on back press and on pause.
 */
package com.zalrira.learnenglish;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.comscore.analytics.comScore;
import com.custom.adapter.CategorAdapter;
import com.custom.adapter.FeaturedSentenceAdapter;
import com.dto.Category;
import com.dto.FeaturePhrases;
import com.dto.RandomPhrase;
import com.jalnelin.RegistrationIntentService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.interfaces.VolleyCallback;
import com.zalrira.fragments.RateAppDialog;
import com.zalrira.fragments.SpaceWarningPopup;
import com.utils.Constants;
import com.utils.Helper;
import com.utils.HomeJsonUpdater;
import com.utils.JSONParser;
import com.utils.LearnEnglishDB;
import com.utils.LoadAds;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {

    ViewPager viewPager;
    /**
     * Set by readFeaturedFileFromServer and getFeaturedFileFromDB. onBackPressed, onPause and the
     * page listener pause audio through this field's media player.
     */
    FeaturedSentenceAdapter featuredSentenceAdapter;
    ListView listView;
    FeaturePhrases featurePhrases;
    /**
     * Phrases behind the pager. nextPager uses its size as the upper bound, so it must be loaded
     * before the pager buttons are used.
     */
    ArrayList<RandomPhrase> randomPhrases;
    ProgressDialog progressDialog;
    /**
     * Categories in list order. The click listener indexes it by list position, so it must be the
     * same list given to the current CategorAdapter.
     */
    ArrayList<Category> mCategoryList;
    /**
     * Captured when the activity is constructed, so onBackPressed measures from the creation time
     * rather than from the moment of the press.
     */
    private Calendar c = Calendar.getInstance();
    ImageView audioBtnHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Sends a screen view to the app tracker on every onCreate, including recreation after a
        // configuration change.
        Tracker mTracker = ((LearnEnglishApplication) getApplication()).getTracker(
                LearnEnglishApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName("Home Activity");
        mTracker.send(new HitBuilders.AppViewBuilder().build());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView view = (ImageView) toolbar.findViewById(R.id.headerback);
        // Binds the pager and list before the loaders below, which set adapters on them.
        initViews();

        // Parses the saved home JSON before any network work; readHomeJson falls back to the
        // bundled asset on failure.
        readHomeJson();
        // When the helper returns true for the app folder, a warning dialog is shown. The instance
        // is kept in dFragment so closeDialogFragmen can dismiss it later.
        if(Helper.appFolderSize(this)){
            FragmentManager fm = getFragmentManager();
            dFragment = SpaceWarningPopup.getInstance(getResources().getString(R.string.space_warning),getResources().getString(R.string.space_warning_home_page),3);
            dFragment.show(fm, "Dialog Fragment");
        }


        if (Helper.isConnected(this)) {
            long timeadsjson = Helper.getLongValueFromPrefs(this, Constants.LAST_VISIT_ADS_JSON);

            // Ad configuration is fetched again only after one day, 86,400,000 ms, has passed
            // since the stored time. The time is written as soon as the request starts, so a
            // failed request is not retried until the next day.
            if (timeadsjson < System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)) {
                System.out.println("Inside 2 mins autorefresh................");

                readAdsJson();
                Helper.setLongValueinPrefs(this, Constants.LAST_VISIT_ADS_JSON, System.currentTimeMillis());
            } else {
                // Within the day, the interstitial uses the ad unit id that an earlier readAdsJson
                // saved, and the banner loads directly.
                mInterstitialAd = newInterstitialAd();
                loadInterstitial();
                LoadAds.getAdmobAds(this, (LinearLayout) findViewById(R.id.adview), 0);

            }

            long timeForfeatured = Helper.getLongValueFromPrefs(this, Constants.LAST_UPDATE_FEATURED_TIME);
            long timeForCategory = Helper.getLongValueFromPrefs(this, Constants.LAST_UPDATE_CATEGORY_TIME);

            // Featured phrases follow the same one-day window; inside it they come from the
            // database.
            if (timeForfeatured < System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)) {
                readFeaturedFileFromServer();
                Helper.setLongValueinPrefs(this, Constants.LAST_UPDATE_FEATURED_TIME, System.currentTimeMillis());
            } else {
                getFeaturedFileFromDB();
            }
            // 240 minutes is 14,400,000 ms. For example, if the last update was at 09:00, a start
            // at 12:59 reads the database and a start at 13:01 fetches from the server.
            if (timeForCategory < System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(240)) {
                ReadCategoryFromServer();

                Helper.setLongValueinPrefs(this, Constants.LAST_UPDATE_CATEGORY_TIME, System.currentTimeMillis());
            } else {
                getCategoryDataFromDB();
            }
            // The registration service starts only when the stored GCM flag is true.
            if (Helper.getBooleanValueFromPrefs(this, Constants.GCM_STATUS)) {
                System.out.println("Inside ifffff....");
                startService(new Intent(this, RegistrationIntentService.class));
            }
        } else {
            // Offline, both sections come from the database and no ad is requested.
            getCategoryDataFromDB();
            getFeaturedFileFromDB();
        }

        long timeForJsonFile = Helper.getLongValueFromPrefs(this, Constants.LAST_UPDATE_FILE_TIME);
        System.out.println(".... timeForJsonFile = " + timeForJsonFile);
        // Starts the background home JSON download at most every 240 minutes, and only while
        // connected.
        if (timeForJsonFile < System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(240)) {
            System.out.println(".... inside to download ");
            if (Helper.isConnected(this)) {
                System.out.println(".... inside start service ");
                startService(new Intent(this, HomeJsonUpdater.class));

                Helper.setLongValueinPrefs(this, Constants.LAST_UPDATE_FILE_TIME, System.currentTimeMillis());
            }
            // Written again outside the connectivity check, so an offline start also pushes the
            // next download attempt four hours out.
            Helper.setLongValueinPrefs(this, Constants.LAST_UPDATE_FILE_TIME, System.currentTimeMillis());
        }
        System.out.println("...... space is available " + Helper.checkAvailableSpaceOnExternalStorage(3000));
        System.out.println("...... Network Type = " + Helper.getNetworkClass(this));
    }

    @Override
    public void onBackPressed() {
        System.out.println("Inside On Back pressed.......");
        if (featuredSentenceAdapter != null && featuredSentenceAdapter.getMediaPlayer().isPlaying()) {
            featuredSentenceAdapter.getMediaPlayer().pause();
        }
        Boolean status = Helper.getBooleanValueFromPrefs(this, Constants.RATE_THE_APP_STATUS);
        System.out.println("....... status" + status);
        if (status) {
            long visitTime = c.getTimeInMillis();
            long lastVisitTime = Helper.getLongValueFromPrefs(this, Constants.LAST_VISIT_APP_TIME);
            if (visitTime - lastVisitTime > 14400000) {
                System.out.println("Inside ifffffffffffffffff......");
                FragmentManager fm = getFragmentManager();
                RateAppDialog dFragment = new RateAppDialog();
                // Show DialogFragment
                dFragment.show(fm, "Dialog Fragment");
            } else {
                finish();
            }
        }
        else{
            finish();
        }
    }

    /**
     * Binds the pager, list and audio button, and wires the category click and page change
     * listeners. Callers must run it before any method that sets an adapter.
     */
    public void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPagerHome);
        listView = (ListView) findViewById(R.id.listViewHome);
        audioBtnHome = (ImageView) findViewById(R.id.audioBtnHome);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // A category whose type equals Coming Soon in any letter case ignores clicks. Any
                // other category opens the subcategory screen with its id and its first text as
                // the name.
                if (!(mCategoryList.get(position).getType().equalsIgnoreCase("Coming Soon"))) {
                    final Intent i = new Intent(HomeActivity.this, SubCategoryListActivity.class);
                    i.putExtra("category_id", mCategoryList.get(position).getId());
                    i.putExtra("category_name", mCategoryList.get(position).getCat_text_1());
                    // If the subcategory screen is already in the task, the activities above it
                    // are closed and it is brought to the front.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }

        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pause playback once the user moves more than one page away from the playing item
                if (position - featuredSentenceAdapter.getPlayingIndex() > 1 || position - featuredSentenceAdapter.getPlayingIndex() < -1) {
                    // For example, with playing index 2, selecting page 4 gives a difference of 2
                    // and pauses playback, while page 1 or 3 keeps it playing. Exceptions from the
                    // player are only printed.
                    try {
                        if (featuredSentenceAdapter.getMediaPlayer().isPlaying()) {
                            featuredSentenceAdapter.getMediaPlayer().pause();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with comScore.onExitForeground in onPause.
        comScore.onEnterForeground();

    }

    /**
     * Fills the pager from the bundled featured phrases asset. The adapter is a local variable, so
     * the featuredSentenceAdapter field and the pause logic that reads it stay unchanged. A null
     * parse result leaves the pager as it was.
     */
    public void ReadFeaturedFileFromAssests() {
        try {

            InputStream inputStream = getAssets().open("featured phrases.txt");
            String inputStreamStringResonse = Helper.getStringFromInputStream(inputStream);
            randomPhrases = JSONParser.parseFeaturedPhrase(inputStreamStringResonse);

            if (randomPhrases != null) {
                System.out.println("....size = " + randomPhrases.size());
                FeaturedSentenceAdapter featuredSentenceAdapter = new FeaturedSentenceAdapter(this, randomPhrases, "");
                viewPager.setAdapter(featuredSentenceAdapter);
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    // Fetches the ad unit configuration from the server and stores it in preferences
    public void readAdsJson() {
        System.out.println("Inside Ads Jason.................");
        String url = getResources().getString(R.string.ads_json);
        System.out.println("...... ur l = " + url);
        Helper.getServerData(url, this, new VolleyCallback() {
            @Override
            public void requestResponse(String res) {
                Log.e("TAG", "" + res);
                // A non-empty response must contain an AMD object. optString returns an empty
                // string for any missing key, so an absent slot is stored as an empty id.
                if (res.length() > 0) {
                    try {
                        System.out.println("String received is........." + res);
                        JSONObject response = new JSONObject(res);
                        System.out.println("JSON OBJECT IS.........." + response);
                        JSONObject mCategoryArticle = response.getJSONObject("AMD");
                        System.out.println("JSON OBJECT IS.........." + mCategoryArticle);
                        Constants._0_Position_Interstitial = mCategoryArticle.optString("_0_Position_Interstitial");
                        Constants._Listen_to_all = mCategoryArticle.optString("_Listen_to_all");
                        Constants._5_article_listing = mCategoryArticle.optString("_5_article_listing");
                        Constants._2_article_listing = mCategoryArticle.optString("_2_article_listing");
                        Constants.bottom_banner_top_Listing = mCategoryArticle.optString("bottom_banner_top_Listing");
                        Constants.bottom_banner_Home = mCategoryArticle.optString("bottom_banner_Home");
                        Constants.bottom_banner_all = mCategoryArticle.optString("bottom_banner_all");
                        // Saved to preferences so that newInterstitialAd can read the interstitial
                        // id on later starts within the day.
                        Helper.saveStringValueInPrefs(HomeActivity.this, getResources().getString(R.string._interstitail_0), Constants._0_Position_Interstitial);
                        Helper.saveStringValueInPrefs(HomeActivity.this, getResources().getString(R.string._Listen_all), Constants._Listen_to_all);
                        Helper.saveStringValueInPrefs(HomeActivity.this, getResources().getString(R.string._5_article_listing), Constants._5_article_listing);
                        Helper.saveStringValueInPrefs(HomeActivity.this, getResources().getString(R.string._2_article_listing), Constants._2_article_listing);
                        Helper.saveStringValueInPrefs(HomeActivity.this, getResources().getString(R.string._bottom_banner_top_Listing), Constants.bottom_banner_top_Listing);
                        Helper.saveStringValueInPrefs(HomeActivity.this, getResources().getString(R.string._bottom_banner_Home), Constants.bottom_banner_Home);
                        Helper.saveStringValueInPrefs(HomeActivity.this, getResources().getString(R.string._bottom_banner_all), Constants.bottom_banner_all);

                        System.out.println("Constants._0_Position_Interstitial..." + Constants._0_Position_Interstitial);
                        System.out.println("Constants._Listen_to_all   ..." + Constants._Listen_to_all);
                        System.out.println("Constants._5_article_listing ..." + Constants._5_article_listing);
                        System.out.println("Constants._2_article_listing..." + Constants._2_article_listing);
                        System.out.println("Constants.bottom_banner_top_Listing..." + Constants.bottom_banner_top_Listing);
                        System.out.println("Constants.bottom_banner_Home......." + Constants.bottom_banner_Home);
                        System.out.println("Constants.bottom_banner_all......." + Constants.bottom_banner_all);
                        // Default_Ads false records that server ids were stored. After a parse
                        // failure or an empty response the flag is set true before the banner is
                        // loaded.
                        Helper.setBooleanValueinPrefs(HomeActivity.this, "Default_Ads", false);
                        System.out.println("Default_Ads are......" + Helper.getBooleanValueFromPrefs(HomeActivity.this, "Default_Ads"));
                        // The interstitial is created only after its id is saved, because
                        // newInterstitialAd reads that id from preferences.
                        mInterstitialAd = newInterstitialAd();
                        loadInterstitial();
                        LoadAds.getAdmobAds(HomeActivity.this, (LinearLayout) findViewById(R.id.adview), 0);

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        Helper.setBooleanValueinPrefs(HomeActivity.this, "Default_Ads", true);
                        System.out.println("Default_Ads are......" + Helper.getBooleanValueFromPrefs(HomeActivity.this, "Default_Ads"));
                        LoadAds.getAdmobAds(HomeActivity.this, (LinearLayout) findViewById(R.id.adview), 0);
                    }
                } else {
                    Helper.setBooleanValueinPrefs(HomeActivity.this, "Default_Ads", true);
                    System.out.println("Default_Ads are......" + Helper.getBooleanValueFromPrefs(HomeActivity.this, "Default_Ads"));
                    LoadAds.getAdmobAds(HomeActivity.this, (LinearLayout) findViewById(R.id.adview), 0);
                }
            }
        });
    }


    public void readFeaturedFileFromServer() {

        // Asks the server for five random phrases.
        String url = Constants.BASE_URL_API + "contents?random&limit=5";
        System.out.println("...... url = " + url);
        Helper.getServerData(url, this, new VolleyCallback() {
            @Override
            public void requestResponse(String res) {
                Log.e("TAG", "" + res);
                if (res.length() > 0) {
                    randomPhrases = JSONParser.parseFeaturedPhrase(res);
                    // Local data is replaced only when the server returns at least one phrase. An
                    // empty response leaves the earlier database rows and audio files in place.
                    if (randomPhrases.size() > 0) {
                        System.out.println("....size = " + randomPhrases.size());

                        LearnEnglishDB learnEnglishDB = new LearnEnglishDB(HomeActivity.this);
                        learnEnglishDB.open();
                        learnEnglishDB.deleteFeaturedFile();

                        // Deletes every file in the Featured subfolder of the app folder on
                        // external storage, so audio for replaced phrases does not remain.
                        File appAudioFolder = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.FOLDER_NAME));
                        File f = new File(appAudioFolder, "Featured");
                        System.out.println("...... deleting " + f.getPath());
                        if (f.exists()) {
                            String[] entries = f.list();
                            for (String s : entries) {
                                File currentFile = new File(f.getPath(), s);
                                System.out.println("...... deleting " + currentFile.getPath());
                                currentFile.delete();
                            }
                        }

                        for (int i = 0; i < randomPhrases.size(); i++) {
                            RandomPhrase randomPhrase = randomPhrases.get(i);
                            // Each id gets a featured prefix, for example 12 becomes featured12.
                            // The row is also given subcategory featured and featured flag 1.
                            randomPhrase.setId("featured" + randomPhrases.get(i).getId());
                            randomPhrase.setSubcategory("featured");
                            randomPhrase.setIsFeatured(1);
                            learnEnglishDB.insertPraticeContentData(randomPhrase);
                        }
                        learnEnglishDB.close();

                        // Assigned to the field, so the pause logic reaches this adapter's player.
                        featuredSentenceAdapter = new FeaturedSentenceAdapter(HomeActivity.this, randomPhrases, "");
                        viewPager.setAdapter(featuredSentenceAdapter);
                    }
                }
            }
        });
    }

    /**
     * Shows the featured phrases stored by an earlier server fetch. Reading and closing happen
     * before the adapter is built.
     */
    public void getFeaturedFileFromDB() {
        LearnEnglishDB learnEnglishDB = new LearnEnglishDB(this);
        learnEnglishDB.open();
        randomPhrases = learnEnglishDB.getFaturedPhraseContentData();
        learnEnglishDB.close();
        featuredSentenceAdapter = new FeaturedSentenceAdapter(this, randomPhrases, "");
        viewPager.setAdapter(featuredSentenceAdapter);

    }

    /**
     * Fallback for readHomeJson that parses the bundled home.txt asset. Any failure is printed and
     * otherwise ignored.
     */
    private void ReadHomeJsonFromAssests() {
        System.out.println("........inside read home json from asset");
        try {

            InputStream inputStream = getApplicationContext().getAssets().open("home.txt");
            String inputStreamStringResonse = Helper.getStringFromInputStream(inputStream);
            JSONParser mJsonParser = new JSONParser();
            mJsonParser.parseHomeJson(inputStreamStringResonse);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the categories for Constants.LANG_ID, stores each one in the database and shows them
     * in the list.
     */
    private void ReadCategoryFromServer() {
        String url = Constants.BASE_URL_API + "categories?id=" + Constants.LANG_ID;
        System.out.println("..............url = " + url);
        // The dialog is dismissed on any response; an empty one sets no list adapter.
        showProgressDialog();
        Helper.getServerData(url, this, new VolleyCallback() {
            @Override
            public void requestResponse(String res) {

                dismissProgressDialog();
                if (res.length() > 0) {


                    LearnEnglishDB learnEnglishDB = new LearnEnglishDB(HomeActivity.this);
                    learnEnglishDB.open();


                    JSONParser mJsonParser = new JSONParser();
                    mCategoryList = new ArrayList<Category>();
                    // The parsed list replaces mCategoryList before the adapter is built, so click
                    // positions match what is shown.
                    mCategoryList = mJsonParser.ParseCategory(res);
                    CategorAdapter categorAdapter = new CategorAdapter(HomeActivity.this, mCategoryList);
                    // Inserts each category one at a time while the database is open.
                    for (int i = 0; i < mCategoryList.size(); i++) {
                        learnEnglishDB.insertCategoryData(mCategoryList.get(i));
                    }
                    learnEnglishDB.close();
                    listView.setAdapter(categorAdapter);
                }
            }
        });
    }

    /**
     * Offline and within-window path: loads the stored categories into mCategoryList and the list,
     * so clicks index the same data that is shown.
     */
    public void getCategoryDataFromDB() {
        LearnEnglishDB learnEnglishDB = new LearnEnglishDB(this);
        learnEnglishDB.open();
        mCategoryList = learnEnglishDB.getCategoryData();
        CategorAdapter categorAdapter = new CategorAdapter(this, mCategoryList);
        learnEnglishDB.close();
        listView.setAdapter(categorAdapter);
    }


    /**
     * Touching outside does not close it; dismissProgressDialog closes it when the category
     * response arrives.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void dismissProgressDialog() {
        // Guards against the case where no dialog was ever shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_settings) {
            startActivity(new Intent(HomeActivity.this, SettingActivity.class));
        } else if (id == R.id.action_bookmark) {
            startActivity(new Intent(HomeActivity.this, BookmarksActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Created by newInterstitialAd and assigned before loadInterstitial, which needs it to be
     * non-null.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Creates an interstitial ad for the stored ad unit id that is shown as soon as it loads.
     */
    private InterstitialAd newInterstitialAd() {

        // Uses the same key that readAdsJson writes the interstitial id under.
        String interstitial = Helper.getStringValuefromPrefs(this, getResources().getString(R.string._interstitail_0));
        InterstitialAd interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(interstitial);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Shows the ad as soon as it loads. showInterstitial reads the field, so this
                // instance must already be assigned to mInterstitialAd.
                showInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
            }
        });
        return interstitialAd;
    }


    private void showInterstitial() {

        // Shows the ad only when it exists and has finished loading.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    private void loadInterstitial() {
        // Builds an ad request tagged with a request agent string and loads it into the current
        // interstitial.
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();

        mInterstitialAd.loadAd(adRequest);

    }


    /**
     * Moves the pager forward one page, stopping at the last phrase. For example, with 5 phrases
     * and page 4 current, index 5 is not below the size, so nothing changes.
     */
    public void nextPager() {
        int pageIndex = viewPager.getCurrentItem();
        pageIndex++;
        if (pageIndex < randomPhrases.size()) {
            viewPager.setCurrentItem(pageIndex);
        }
    }

    /**
     * Moves the pager back one page. On page 0 the index becomes -1 and nothing changes.
     */
    public void previousPager() {
        int pageIndex = viewPager.getCurrentItem();
        pageIndex--;
        if (pageIndex >= 0) {
            viewPager.setCurrentItem(pageIndex);
        }
    }

    /**
     * Reads the saved home JSON from app-private storage and passes it to the parser.
     */
    public void readHomeJson() {
        System.out.println("........inside read home json");
        String s = "";
        try {
            FileInputStream fileIn = openFileInput(Constants.HOME_JSON_FILE_NAME);
            BufferedReader br = new BufferedReader(new InputStreamReader(fileIn));

            String strLine;
            while ((strLine = br.readLine()) != null) {
                // Joins lines without line breaks.
                s = s + strLine;
            }

            br.close();
            // An empty file parses nothing and does not fall back to the asset. Only an exception,
            // such as a missing file, triggers ReadHomeJsonFromAssests.
            if (!s.equals("")) {
                System.out.println("....parsing home file");
                JSONParser mJsonParser = new JSONParser();
                mJsonParser.parseHomeJson(s);
            }

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("........inside exception");
            ReadHomeJsonFromAssests();
        }
    }

    /**
     * Assigned only when onCreate shows the space warning.
     */
    SpaceWarningPopup dFragment;

    /**
     * Dismisses the space warning. If it was never shown, dFragment is null and the resulting
     * exception is printed.
     */
    public void closeDialogFragmen(){
        try {
            dFragment.dismiss();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

    }
    @Override
    protected void onPause() {
        super.onPause();

        if (featuredSentenceAdapter != null && featuredSentenceAdapter.getMediaPlayer().isPlaying()) {
            featuredSentenceAdapter.getMediaPlayer().pause();

        }
        comScore.onExitForeground();

    }
}
