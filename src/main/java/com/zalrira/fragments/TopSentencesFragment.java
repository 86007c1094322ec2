/*
 * Shows a category's "top" phrases in a list and keeps a local copy of them: the database rows
 * plus two audio files per phrase in a per-category folder on external storage. When the page
 * becomes visible, setUserVisibleHint either fetches page one from the server (if connected, space
 * is available and the last fetch is over 360 minutes old) or rebuilds the list from the database.
 * The download-more footer asks for the next page through downloadMore and getMoreFeedFromServer,
 * and setCustomAdapter then stores and downloads the new page on a background thread.
 * randomPhrases holds every phrase shown and downloadAudioList holds the batch being stored. When
 * storage is low, pedingProcess records the waiting operation so that onActivityResult can run it
 * again.
 */
package com.zalrira.fragments;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.adapter.NewWakyaListAdapter;
import com.dto.RandomPhrase;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.interfaces.VolleyCallback;
import com.zalrira.learnenglish.LearnEnglishApplication;
import com.zalrira.learnenglish.PlayAllActivity;
import com.zalrira.learnenglish.R;
import com.zalrira.learnenglish.SubCategoryListActivity;
import com.utils.Constants;
import com.utils.Helper;
import com.utils.JSONParser;
import com.utils.LearnEnglishDB;
import com.utils.LoadAds;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class TopSentencesFragment extends Fragment {

    public static TopSentencesFragment fragment;
    /**
     * Arguments key under which getInstance stores the category id and onCreate reads it back.
     */
    static final String ID = "category_id";
    /**
     * Used in the API URLs, the database queries, the preference key and the audio folder name
     * ("top" + categoryId).
     */
    String categoryId;
    ListView detailListView;
    TextView noDataText;
    ProgressBar progressBar;
    // Empty until the first page arrives, so play-all and download more have a list to use.
    ArrayList<RandomPhrase> randomPhrases = new ArrayList<RandomPhrase>(), downloadAudioList;
    NewWakyaListAdapter contentAdapter;
    ProgressDialog progressDialog;

    /**
     * Holds "loadMore" or "gettingData" while the free-space popup is open; onActivityResult
     * switches on it to resume that operation.
     */
    String pedingProcess;
    SpaceWarningPopup dFragment;
    /**
     * Set to false once data has been parsed from the server or a non-empty list has been read
     * from the database.
     */
    boolean isLoading = true;
    LinearLayout layout_ads;
    /**
     * Holds the footer so that removeAllViews can empty it when no more pages exist, while the
     * list keeps its footer slot.
     */
    FrameLayout frameLayout;
    View footerView;
    RelativeLayout layoutListenAll;

    public ListView getDetailListView() {
        return detailListView;
    }

    /**
     * Stores the id in the arguments bundle rather than a field, so that onCreate can read it back
     * when the fragment is created.
     */
    public static TopSentencesFragment getInstance(String categoryId) {
        TopSentencesFragment fragment = new TopSentencesFragment();
        Bundle args = new Bundle();
        args.putString(ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, categoryId stays null.
        if (getArguments() != null) {
            categoryId = getArguments().getString(ID);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wakya, container, false);

        layout_ads = (LinearLayout) rootView.findViewById(R.id.adview);

        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until at least one phrase is loaded; the whole current list is sent
                // to PlayAllActivity under the "data" extra.
                if (getActivity() != null && randomPhrases.size() != 0) {
                    Intent intent = new Intent(getActivity(), PlayAllActivity.class);
                    intent.putExtra("data", randomPhrases);
                    startActivity(intent);
                }
            }
        });
        detailListView = (ListView) rootView.findViewById(R.id.detailListView);
        noDataText = (TextView) rootView.findViewById(R.id.noDataText);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // The bar stays hidden because loading is shown with a ProgressDialog instead.
        progressBar.setVisibility(View.GONE);
        try {
            frameLayout = new FrameLayout(getActivity());
            LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent and then wrapped in frameLayout, so the later removeAllViews
            // call clears the footer's content without touching the list.
            footerView = inflater1.inflate(R.layout.download_more_footer, null, false);
            footerView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    downloadMore();
                }
            });
            frameLayout.addView(footerView);
            // The footer is attached here, before any adapter exists, because adapters are only
            // set once data has loaded.
            detailListView.addFooterView(frameLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }


    /**
     * Order of checks: free space first (low space opens the popup and records "loadMore"), then
     * connectivity (offline shows an alert), then the next page number is worked out from the rows
     * already cached for this category.
     */
    public void downloadMore() {
        if (getActivity() != null) {

            if (Helper.checkAvailableSpaceOnExternalStorage(10)) {
                if (Helper.isConnected(getActivity())) {
                    int pageNo = 1;

                    LearnEnglishDB learnEnglishDB = new LearnEnglishDB(getActivity());
                    learnEnglishDB.open();
                    ArrayList<RandomPhrase> temp = learnEnglishDB.getTopContentData(categoryId);
                    learnEnglishDB.close();
                    // Next page from the cached count, in pages of ten: 20 rows gives 20/10+1 = 3
                    // with no remainder, so page 3; 25 rows gives 2+1 = 3 plus one for the
                    // remainder, so page 4; 0 rows gives page 1.
                    pageNo = (temp.size() / 10) + 1;
                    if (temp.size() % 10 > 0) {
                        System.out.println(".......inside if ");
                        pageNo++;
                    }

                    // Sends one screen view, named by the category id, to the app's analytics
                    // tracker on each load-more request.
                    Tracker mTracker = ((LearnEnglishApplication) getActivity().getApplication()).getTracker(LearnEnglishApplication.TrackerName.APP_TRACKER);
                    mTracker.setScreenName(categoryId);
                    mTracker.send(new HitBuilders.AppViewBuilder().build());

                    getMoreFeedFromServer(pageNo);
                } else {
                    Helper.showAlertDialog(getActivity(), Constants.ALERT, Constants.NO_INTERNET, "OK");
                }

            } else {
                pedingProcess = "loadMore";
                showDialogForFreeSpace();
            }
        }
    }

    /**
     * Runs on the calling thread and always passes the list to the host activity, so the host must
     * be a SubCategoryListActivity or the cast throws ClassCastException.
     */
    public void getTopContentFromDB() {
        LearnEnglishDB learnEnglishDB = new LearnEnglishDB(getActivity());
        learnEnglishDB.open();
        randomPhrases = learnEnglishDB.getTopContentData(categoryId);
        learnEnglishDB.close();
        ((SubCategoryListActivity) getActivity()).setAudioList(randomPhrases);
        if (randomPhrases != null) {
            if (randomPhrases.size() > 0) {
                try {
                    noDataText.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isLoading = false;
                contentAdapter = new NewWakyaListAdapter(getActivity(), detailListView);
                // Each phrase is added once as an item, and after indexes 2, 5, 10, 15 and so on
                // the same phrase is also added as a section header; for 12 phrases the headers
                // follow indexes 2, 5 and 10. Index 0 is skipped even though 0 % 5 == 0. The same
                // pattern is used in readTopFileFromServer and setCustomAdapter.
                for (int i = 0; i < randomPhrases.size(); i++) {
                    contentAdapter.addItem(randomPhrases.get(i));
                    if (i != 0) {
                        if (i == 2) {
                            contentAdapter.addSectionHeaderItem(randomPhrases.get(i));
                        }
                        if (i % 5 == 0) {
                            contentAdapter.addSectionHeaderItem(randomPhrases.get(i));
                        }
                    }
                }
                detailListView.setAdapter(contentAdapter);
            } else {
                try {
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText(Constants.NO_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Uses the activity's android.app FragmentManager to show SpaceWarningPopup. The last
     * argument, 1, is the same value onActivityResult checks as requestCode.
     */
    public void showDialogForFreeSpace() {
        System.out.println("..........show11");
        FragmentManager fm = getActivity().getFragmentManager();
        System.out.println("..........show12");
        dFragment = SpaceWarningPopup.getInstance(getResources().getString(R.string.space_warning),
                getResources().getString(R.string.space_warning_detail_page), 1);
        System.out.println("..........show13");
        dFragment.show(fm, "Dialog Fragment");
        System.out.println("..........show14");

    }

    /**
     * Always asks for page 1 with a limit of ten, and replaces the stored list for this category
     * rather than appending to it.
     */
    public void readTopFileFromServer() {
        String url = Constants.BASE_URL_API
                + "contents?top&id="
                + categoryId + "&page=1&limit=10";

        System.out.println("...... ur l = " + url);
        System.out.println("...... ur l = " + url);

        // Errors while creating or showing the dialog are only logged, and the request goes ahead
        // without it.
        try {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getResources().getString(R.string.wait_audio_loading));
            progressDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Helper.getServerData(url, getActivity(), new VolleyCallback() {
            @Override
            public void requestResponse(String res) {
                Log.e("TAG", "" + res);
                // An empty response is handled like an empty list: the no-data text is shown and
                // the dialog is dismissed.
                if (res.length() > 0) {
                    randomPhrases = JSONParser.parseFeaturedPhrase(res);
                    isLoading = false;
                    if (randomPhrases.size() > 0) {
                        try {
                            noDataText.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        System.out.println("RandomPhrase item at 0 is" + randomPhrases.get(0).getAudio_from());
                        ((SubCategoryListActivity) getActivity()).setAudioList(randomPhrases);

                        // downloadAudioList now points to the same list object as randomPhrases,
                        // so in the thread below the offset randomPhrases.size() -
                        // downloadAudioList.size() + i is just i.
                        downloadAudioList = randomPhrases;
                        System.out.println("....size = " + randomPhrases.size());

                        LearnEnglishDB learnEnglishDB = new LearnEnglishDB(getActivity());
                        learnEnglishDB.open();
                        // Removes this category's old top rows before the background thread
                        // inserts the new ones.
                        learnEnglishDB.deleteTopFile(categoryId);
                        learnEnglishDB.close();

                        // Clear the cached audio folder, then store the new phrases and download their audio
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                File cacheDir = new File(
                                        android.os.Environment
                                                .getExternalStorageDirectory(),
                                        getResources().getString(
                                                R.string.FOLDER_NAME)
                                                + "/top" + categoryId);
                                // The folder is created if missing and then emptied, so every
                                // page-one refresh throws away the audio of all earlier pages.
                                if (!cacheDir.exists()) {
                                    cacheDir.mkdirs();
                                }
                                System.out.println("...... deleting" + " " + cacheDir.getPath());
                                if (cacheDir.exists()) {
                                    String[] list = cacheDir.list();
                                    for (String s : list) {
                                        File currentFile = new File(cacheDir.getPath(), s);
                                        System.out.println("...... deleting" + " " + currentFile.getPath());
                                        currentFile.delete();
                                    }
                                }
                                LearnEnglishDB learnEnglishDB = new LearnEnglishDB(getActivity());
                                learnEnglishDB.open();


                                // Each phrase's id gets the "top" prefix and its subcategory
                                // becomes "top" + categoryId before insertion; id "42" becomes
                                // "top42" with files top42_H.mp3 and top42_E.mp3. Because the list
                                // is shared, startDownloadtoAudio later builds the same prefixed
                                // names, so the downloaded files match the stored paths.
                                for (int i = 0; i < downloadAudioList.size(); i++) {
                                    RandomPhrase randomPhrase = randomPhrases.get(i);
                                    randomPhrase.setId("top" + randomPhrases.get(i).getId());
                                    randomPhrase.setSubcategory("top" + categoryId);
                                    String audioFileNameH = downloadAudioList.get(i).getId().trim() + "_H.mp3";
                                    String audioFileNameE = downloadAudioList.get(i).getId().trim() + "_E.mp3";

                                    File mFileH = new File(cacheDir, audioFileNameH);
                                    File mFileE = new File(cacheDir, audioFileNameE);
                                    downloadAudioList.get(i).setAudio_from_path(mFileH.getPath());
                                    downloadAudioList.get(i).setAudio_to_path(mFileE.getPath());
                                    randomPhrases.get(randomPhrases.size() - downloadAudioList.size() + i).setAudio_from_path(mFileH.getPath());
                                    randomPhrases.get(randomPhrases.size() - downloadAudioList.size() + i).setAudio_to_path(mFileE.getPath());

                                    learnEnglishDB.insertPraticeContentData(randomPhrase);
                                }

                                learnEnglishDB.close();
                                // Downloads start only after every row has been inserted and every
                                // id prefixed.
                                startDownloadtoAudio();
                            }
                        });
                        thread.start();

                        // Built on the calling thread while the background thread is still
                        // changing the same phrase objects.
                        contentAdapter = new NewWakyaListAdapter(getActivity(), detailListView);
                        for (int i = 0; i < randomPhrases.size(); i++) {
                            System.out.println("Random phrase item at i is" + randomPhrases.get(i).getAudio_from() + randomPhrases.get(i).getAudio_to() + randomPhrases.get(i).getAudio_from_path() + randomPhrases.get(i).getLang_text_from());
                            contentAdapter.addItem(randomPhrases.get(i));
                            if (i != 0) {
                                if (i == 2) {
                                    contentAdapter.addSectionHeaderItem(randomPhrases.get(i));
                                }
                                if (i % 5 == 0) {
                                    contentAdapter.addSectionHeaderItem(randomPhrases.get(i));
                                }
                            }
                        }
                        detailListView.setAdapter(contentAdapter);
                        try {
                            // Wrapped because the dialog may never have been created if the
                            // earlier setup failed.
                            progressDialog.dismiss();
                        } catch (Exception ex) {
                        }

                    } else {
                        try {
                            noDataText.setVisibility(View.VISIBLE);
                            noDataText.setText(Constants.NO_DATA);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        System.out.println("....... if 1");
                        try {
                            progressDialog.dismiss();
                        } catch (Exception ex) {
                        }
                    }
                } else {
                    try {
                        noDataText.setVisibility(View.VISIBLE);
                        noDataText.setText(Constants.NO_DATA);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.println("....... if 1");
                    try {
                        progressDialog.dismiss();
                    } catch (Exception ex) {
                    }
                }
            }
        });
    }

    /**
     * Work starts only when the page becomes visible to the user and the fragment is attached to
     * an activity.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (getActivity() != null) {
                if (getActivity() != null) {
                    //Connection Is Present
                    if (Helper.isConnected(getActivity())) {

                        // The last fetch time is stored per category, under LAST_UPDATE_TOP_TIME
                        // followed by the category id.
                        long timeForfeatured = Helper.getLongValueFromPrefs(getActivity(), Constants.LAST_UPDATE_TOP_TIME + categoryId);
                        // Refetches when the stored time is earlier than now minus 360 minutes: a
                        // fetch 7 hours ago triggers the server, while one 2 hours ago uses the
                        // database.
                        if (timeForfeatured < (System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(360))) {
                            if (Helper.checkAvailableSpaceOnExternalStorage(10)) {
                                readTopFileFromServer();
                                // The timestamp is written when the request is issued, before any
                                // response arrives.
                                Helper.setLongValueinPrefs(getActivity(), Constants.LAST_UPDATE_TOP_TIME + categoryId, System.currentTimeMillis());
                            } else {
                                // Records the operation to resume after space is freed; the list
                                // is not loaded from the database in this branch.
                                pedingProcess = "gettingData";
                                showDialogForFreeSpace();
                            }
                        } else {
                            getTopContentFromDB();
                        }

                    } else {
                        //No connection
                        getTopContentFromDB();
                    }
                    ((SubCategoryListActivity) getActivity()).setAudioList(randomPhrases);
                }
            }
        }
    }

    /**
     * Runs on background threads only. For each phrase in downloadAudioList it makes two passes:
     * k=0 fetches BASE_URL_AUDIO + audio_from into id_H.mp3, and k=1 fetches BASE_URL_AUDIO +
     * audio_to into id_E.mp3, both into the category's top folder.
     */
    private void startDownloadtoAudio() {
        try {
            DownloadManager mManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            for (int i = 0; i < downloadAudioList.size(); i++) {
                for (int k = 0; k < 2; k++) {
                    String audiourl;
                    String audioFileName;
                    if (k == 0) {
                        audiourl = Constants.BASE_URL_AUDIO + downloadAudioList.get(i).getAudio_from();
                        audioFileName = downloadAudioList.get(i).getId().trim() + "_H.mp3";
                    } else {
                        audiourl = Constants.BASE_URL_AUDIO + downloadAudioList.get(i).getAudio_to();
                        audioFileName = downloadAudioList.get(i).getId().trim() + "_E.mp3";
                    }
                    if (getActivity() != null) {
                        File cacheDir = new File(
                                android.os.Environment
                                        .getExternalStorageDirectory(),
                                getResources().getString(
                                        R.string.FOLDER_NAME)
                                        + "/top" + categoryId);
                        if (!cacheDir.exists()) {
                            cacheDir.mkdirs();
                        }
                        File isFileSaved = new File(cacheDir, audioFileName);
                        // Files already on disk are not queued again, and their stored paths are
                        // left unchanged.
                        if (!isFileSaved.exists()) {
                            Uri Download_Uri = Uri.fromFile(isFileSaved);
                            DownloadManager.Request mRqRequest = new DownloadManager.Request(
                                    Uri.parse(audiourl));
                            // Allowed over Wi-Fi or mobile data, shows a system notification while
                            // running, and is kept out of the Downloads app list.
                            mRqRequest
                                    .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                                            | DownloadManager.Request.NETWORK_MOBILE);
                            mRqRequest.setDestinationUri(Download_Uri);
                            mRqRequest
                                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                            mRqRequest.setVisibleInDownloadsUi(false);
                            mManager.enqueue(mRqRequest);
                            if (k == 0) {
                                if (i < downloadAudioList.size()) {
                                    downloadAudioList.get(i).setAudio_from_path(isFileSaved.getPath());
                                }
                            } else {
                                if (i < downloadAudioList.size()) {
                                    downloadAudioList.get(i).setAudio_to_path(isFileSaved.getPath());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same response handling for an empty body and an empty page: both are treated as the end of
     * the list.
     */
    public void getMoreFeedFromServer(int pageNo) {
        if (getActivity() != null) {
            // readHomeJson runs synchronously, so whatever parseHomeJson does is finished before
            // the URL below is built.
            if (Constants.BASE_URL_API.equals("")) {

                readHomeJson();
            }
            // For categoryId "7" and page 3 this gives BASE_URL_API +
            // "contents?top&id=7&page=3&limit=10".
            String url = Constants.BASE_URL_API + "contents?top" + "&id=" + categoryId + "&page=" + pageNo + "&limit=10";

            System.out.println("......Loadmoreurl = " + url);
            progressDialog = new ProgressDialog(getActivity());

            progressDialog.setMessage(getResources().getString(R.string.wait_audio_loading));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            Helper.getServerData(url, getActivity(), new VolleyCallback() {
                @Override
                public void requestResponse(String res) {
                    Log.e("TAG", "" + res);
                    if (res.length() > 0) {
                        // Reset first, so that downloadAudioList never still holds the previous
                        // batch once this response has been handled.
                        downloadAudioList = new ArrayList<RandomPhrase>();
                        ArrayList<RandomPhrase> temp = JSONParser.parseFeaturedPhrase(res);
                        if (temp != null) {
                            if (temp.size() > 0) {
                                // downloadAudioList gets only the new page while randomPhrases
                                // gets it appended; insertDataintoDB relies on the new phrases
                                // being the last downloadAudioList.size() entries of
                                // randomPhrases.
                                downloadAudioList = temp;
                                randomPhrases.addAll(temp);
                                setCustomAdapter();
                            } else {
                                try {
                                    progressDialog.dismiss();
                                    // End of data: clears the refresh flag, tells the user there
                                    // is nothing more, and empties the footer so it can no longer
                                    // be tapped.
                                    Helper.setRefreshTopContent(getActivity(), false);
                                    Helper.showAlertDialog(getActivity(), Constants.ALERT, getResources().getString(R.string.no_more_wakya), "Ok");
                                    frameLayout.removeAllViews();
                                } catch (Exception e) {
                                }
                            }
                        }
                    } else {
                        try {
                            progressDialog.dismiss();
                            Helper.setRefreshTopContent(getActivity(), false);
                            Helper.showAlertDialog(getActivity(), Constants.ALERT, getResources().getString(R.string.no_more_wakya), "Ok");
                            frameLayout.removeAllViews();
                        } catch (Exception e) {
                        }

                    }
                }
            });
        }
    }

    /**
     * Reads the saved home JSON from internal storage, joining its lines with no separators. Any
     * exception, such as a missing file, falls back to the bundled asset. An empty file parses
     * nothing and does not fall back.
     */
    public void readHomeJson() {

        String result = "";
        try {

            FileInputStream fileIn = getActivity().openFileInput(Constants.HOME_JSON_FILE_NAME);
            BufferedReader br = new BufferedReader(new InputStreamReader(fileIn));

            String strLine;
            while ((strLine = br.readLine()) != null) {
                result = result + strLine;
            }
            br.close();

            if (!result.equals("")) {
                JSONParser mJsonParser = new JSONParser();
                mJsonParser.parseHomeJson(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ReadHomeJsonFromAssests();

        }


    }

    /**
     * Fallback source for the home JSON; read or parse errors are only logged.
     */
    private void ReadHomeJsonFromAssests() {
        try {
            InputStream inputStream = getActivity().getApplicationContext().getAssets().open("home.txt");
            String inputStreamStringResonse = Helper.getStringFromInputStream(inputStream);
            JSONParser mJsonParser = new JSONParser();
            mJsonParser.parseHomeJson(inputStreamStringResonse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the adapter over the full list after each page. Only this path removes the list
     * divider.
     */
    private void setCustomAdapter() {
        if (randomPhrases.size() > 0) {
            if (getActivity() != null) {
                contentAdapter = new NewWakyaListAdapter(getActivity(), detailListView);
                for (int i = 0; i < randomPhrases.size(); i++) {
                    contentAdapter.addItem(randomPhrases.get(i));
                    if (i != 0) {
                        if (i == 2) {
                            contentAdapter.addSectionHeaderItem(randomPhrases.get(i));
                        }
                        if (i % 5 == 0) {
                            contentAdapter.addSectionHeaderItem(randomPhrases.get(i));
                        }
                    }
                }
                detailListView.setDivider(null);
                detailListView.setAdapter(contentAdapter);
                // Scrolls to the first phrase of the new page when at least the first page of ten
                // comes before it. With 30 phrases and 10 new, index 20 is selected; with 20
                // phrases and 10 new, 10 is selected.
                if (randomPhrases.size() - 10 >= downloadAudioList.size()) {
                    detailListView.setSelection(randomPhrases.size() - downloadAudioList.size());
                } else {
                    detailListView.setSelection(0);
                }
                ((SubCategoryListActivity) getActivity()).setAudioList(randomPhrases);
                // Storing and downloading run in this order on one background thread, because
                // insertDataintoDB adds the "top" prefix that startDownloadtoAudio uses in file
                // names.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        insertDataintoDB();
                        startDownloadtoAudio();
                    }
                });
                thread.start();
            }
        }

        // Runs even when the list is empty or the fragment is detached, so the dialog from
        // getMoreFeedFromServer is always closed here.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (Helper.isConnected(getActivity())) {
            // Ads are requested only while connected, into the container found in onCreateView.
            LoadAds.getAdmobAds(getActivity(), layout_ads, 50);
        }
    }

    /**
     * Unlike the page-one path, the folder is not emptied here, so audio from earlier pages stays.
     * With 30 phrases after a page of 10, i = 0 maps to randomPhrases index 30 - 10 + 0 = 20.
     * Those entries are the same objects as in downloadAudioList, so each path is written to one
     * object twice.
     */
    private void insertDataintoDB() {
        if (getActivity() != null) {
            File cacheDir = new File(
                    android.os.Environment
                            .getExternalStorageDirectory(),
                    getResources().getString(
                            R.string.FOLDER_NAME)
                            + "/top" + categoryId);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            LearnEnglishDB learnEnglishDB = new LearnEnglishDB(getActivity());
            learnEnglishDB.open();
            for (int i = 0; i < downloadAudioList.size(); i++) {

                // Adds the "top" prefix to the objects shown in the list, so later downloads and
                // file paths use the prefixed id.
                downloadAudioList.get(i).setId("top" + downloadAudioList.get(i).getId());
                downloadAudioList.get(i).setSubcategory("top" + categoryId);
                String audioFileNameH = downloadAudioList.get(i).getId().trim() + "_H.mp3";
                String audioFileNameE = downloadAudioList.get(i).getId().trim() + "_E.mp3";

                File mFileH = new File(cacheDir, audioFileNameH);
                File mFileE = new File(cacheDir, audioFileNameE);

                downloadAudioList.get(i).setAudio_from_path(mFileH.getPath());
                downloadAudioList.get(i).setAudio_to_path(mFileE.getPath());
                randomPhrases.get(randomPhrases.size() - downloadAudioList.size() + i).setAudio_from_path(mFileH.getPath());
                randomPhrases.get(randomPhrases.size() - downloadAudioList.size() + i).setAudio_to_path(mFileE.getPath());
                learnEnglishDB.insertPraticeContentData(downloadAudioList.get(i));
            }
            learnEnglishDB.close();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Resume the operation that was waiting for free storage space
        if (requestCode == 1) {

            // pedingProcess must be set before this result arrives, because a switch on a null
            // String throws NullPointerException. "gettingData" calls readTopFileFromServer
            // directly, without checking space again or updating the fetch timestamp, while
            // "loadMore" goes through downloadMore and its checks.
            if (resultCode == Activity.RESULT_OK) {
                dFragment.dismiss();
                switch (pedingProcess) {
                    case "loadMore":
                        dFragment.dismiss();
                        downloadMore();
                        break;
                    case "gettingData":
                        dFragment.dismiss();
                        readTopFileFromServer();
                        break;
                    default:

                }

            }

        }
    }

    @Override
    public void onResume() {
        // Dismisses a space popup still held from earlier when the fragment comes back to the
        // foreground.
        if (dFragment != null) {
            if (dFragment.getShowsDialog()) {
                dFragment.dismiss();
            }
        }

        // When Helper's shared refresh flag is set, the list is rebuilt from the database before
        // the fragment resumes.
        if (Helper.needToRefreshTopContent(getActivity())) {
            System.out.println(".......... on resume refresh");
            getTopContentFromDB();
        }

        super.onResume();
    }
}
