/*
 * Shows the phrases of one subcategory in a list and fetches more of them in pages. On view
 * creation, getContentDataFromDB reads the stored phrases. If there are none, getFeedFromServer
 * fetches page 1, and the footer's downloadMore works out the next page and calls
 * getMoreFeedFromServer. Server results go to setCustomAdapter, which rebuilds the adapter over
 * randomPhrases and then starts a thread that queues the audio downloads and stores the rows. That
 * thread relies on downloadAudioList being the newest batch at the tail of randomPhrases. When
 * storage space is short, the step is saved in pedingProcess and resumed from onActivityResult.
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
import android.os.Environment;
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
import com.zalrira.learnenglish.DetailListActivity;
import com.zalrira.learnenglish.LearnEnglishApplication;
import com.zalrira.learnenglish.PlayAllActivity;
import com.zalrira.learnenglish.R;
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

public class WakyaFragment extends Fragment {
    int downLoadMoreCount = 10;
    /**
     * Set false just before the background thread starts, and true once startDownloadtoAudio
     * reaches its first file check.
     */
    boolean canBacked;
    ListView detailListView;
    String subCategoryId;
    /**
     * Holds "loadMore" or "gettingData", the step that onActivityResult resumes after the space
     * warning.
     */
    String pedingProcess;
    NewWakyaListAdapter subCategoryAdapter;
    /**
     * The full list shown in the list view and handed to the host activity; later pages are
     * appended to it.
     */
    ArrayList<RandomPhrase> randomPhrases;
    View footerView;
    /**
     * The newest batch only, which is the one that gets downloaded and inserted. On a first server
     * load it is the same list object as randomPhrases, so the batch is the whole list.
     */
    ArrayList<RandomPhrase> downloadAudioList;
    ProgressBar progressBar;
    TextView noDataText;
    RelativeLayout layoutListenAll;
    ProgressDialog progressDialog;
    LinearLayout layout_ads;
    /**
     * The space warning dialog. It is kept so that onResume and onActivityResult can dismiss it.
     */
    SpaceWarningPopup dFragment;
    static final String ID = "id";
    /**
     * Wraps the footer so removeAllViews can drop the footer once there is no more data, while the
     * frame stays attached as the list footer.
     */
    FrameLayout frameLayout;
    String SubCategoryName;
    boolean isLoading = true;

    public ListView getDetailListView() {
        return detailListView;
    }

    public NewWakyaListAdapter getWakyaListAdapter() {
        return subCategoryAdapter;

    }

    public void setSubCategoryAdapter(NewWakyaListAdapter subCategoryAdapter) {
        this.subCategoryAdapter = subCategoryAdapter;
    }

    /**
     * Stores both values in the arguments bundle rather than in fields, so onCreate reads them
     * back even when the framework re-creates the fragment.
     */
    public static WakyaFragment getInstance(String subCategoryId, String SubCategoryName) {
        System.out.println(".......test2");
        WakyaFragment fragment = new WakyaFragment();
        Bundle args = new Bundle();
        args.putString(ID, subCategoryId);
        args.putString("SubCategoryName", SubCategoryName);
        fragment.setArguments(args);
        System.out.println(".......test3");
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, subCategoryId and SubCategoryName stay null.
        if (getArguments() != null) {
            System.out.println(".......test4");
            subCategoryId = getArguments().getString(ID);
            SubCategoryName = getArguments().getString("SubCategoryName");
            System.out.println("......Sub Catgory Id = " + subCategoryId);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so layout_ads is already bound when the ad is loaded into it.
        super.onActivityCreated(savedInstanceState);
        /* check internet connection connected */

        if (Helper.isConnected(getActivity())) {
            /* load admob ads */
            LoadAds.getAdmobAds(getActivity(), layout_ads, 50);
        }
    }

    @Override
    public void onResume() {
        // Closes a space warning left open, then reloads from the database only when the shared
        // Helper refresh flag asks for it.
        if (dFragment != null && dFragment.getShowsDialog()) {
            dFragment.dismiss();
        }
        if (Helper.needToRefreshContent(getActivity())) {
            System.out.println(".......... on resume refresh");
            getContentDataFromDB();
        }
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wakya, container, false);
        layout_ads = (LinearLayout) rootView.findViewById(R.id.adview);
        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // randomPhrases has already been set by the load in onCreateView. Taps on an empty
                // list are ignored, and a non-empty list is passed whole as the "data" extra.
                if (getActivity() != null && randomPhrases.size() != 0) {
                    Intent intent = new Intent(getActivity(), PlayAllActivity.class);
                    intent.putExtra("data", randomPhrases);
                    startActivity(intent);
                }
            }
        });
        detailListView = (ListView) rootView.findViewById(R.id.detailListView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        noDataText = (TextView) rootView.findViewById(R.id.noDataText);
        // Clears the refresh flag so the first onResume does not reload what this method is about
        // to load.
        Helper.setRefreshActivity(getActivity(), false);
        noDataText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // If building the footer fails, the error is printed and the list still works without a
        // "download more" row.
        try {
            frameLayout = new FrameLayout(getActivity());
            footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.download_more_footer, null, false);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadMore();

                }
            });
            frameLayout.addView(footerView);
            detailListView.addFooterView(frameLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getContentDataFromDB();

        return rootView;
    }


    /**
     * Always asks for page 1 with a limit of 10. The progress dialog is closed here only on
     * failure; on success setCustomAdapter closes it.
     */
    public void getFeedFromServer() {
        if (getActivity() != null) {
            // An empty API base URL makes readHomeJson parse the home JSON before the URL below is
            // built from that constant.
            if (Constants.BASE_URL_API.equals(""))
                readHomeJson();
            String url = Constants.BASE_URL_API + "contents?id=" + subCategoryId + "&page=" + 1 + "&limit=" + 10;
            System.out.println("......url = " + url);
            try {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage(getResources().getString(R.string.wait_audio_loading));
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Helper.getServerData(url, getActivity(), new VolleyCallback() {
                @Override
                public void requestResponse(String res) {
                    Log.e("TAG", "" + res);
                    // An empty response, a null parse and an empty parse all end the same way: the
                    // no-data text shows and the dialog closes.
                    if (res.length() > 0) {
                        randomPhrases = JSONParser.parseFeaturedPhrase(res);
                        if (randomPhrases != null) {
                            // Aliases the whole first page as the batch, so the background thread
                            // downloads and stores every row.
                            downloadAudioList = randomPhrases;
                            if (randomPhrases.size() > 0) {
                                isLoading = false;
                                setCustomAdapter();
                            } else {
                                noDataText.setVisibility(View.VISIBLE);
                                noDataText.setText(Constants.NO_DATA);
                                System.out.println("....... if 1");
                                progressDialog.dismiss();
                            }
                        } else {
                            noDataText.setVisibility(View.VISIBLE);
                            noDataText.setText(Constants.NO_DATA);
                            System.out.println("....... if 2");
                            progressDialog.dismiss();
                        }
                    } else {
                        noDataText.setText(Constants.NO_DATA);
                        noDataText.setVisibility(View.VISIBLE);
                        System.out.println("....... if 3");
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Uses stored rows when there are any, and builds the adapter here without setCustomAdapter,
     * so no download thread starts for them. Otherwise it needs enough space and a connection
     * before going to the server.
     */
    public void getContentDataFromDB() {

        if (Helper.getNetworkClass(getActivity()).equalsIgnoreCase("wifi")) {
            downLoadMoreCount = 10;
        } else {
            downLoadMoreCount = 10;
        }
        Helper.setRefreshActivity(getActivity(), false);
        LearnEnglishDB learnEnglishDB = new LearnEnglishDB(getActivity());
        learnEnglishDB.open();
        randomPhrases = learnEnglishDB.getPracticeContentData(subCategoryId);

        if (randomPhrases.size() > 0) {
            isLoading = false;
            subCategoryAdapter = new NewWakyaListAdapter(getActivity(), detailListView);
            // Every phrase becomes an item. Index 2 and each later index divisible by 5 also add a
            // header, so 12 phrases give headers at indices 2, 5 and 10, and index 0 never gets
            // one.
            for (int i = 0; i < randomPhrases.size(); i++) {
                subCategoryAdapter.addItem(randomPhrases.get(i));
                if (i != 0) {
                    if (i == 2) {
                        subCategoryAdapter.addSectionHeaderItem(randomPhrases.get(i));
                    }
                    if (i % 5 == 0) {
                        subCategoryAdapter.addSectionHeaderItem(randomPhrases.get(i));
                    }
                }
            }
            detailListView.setDivider(null);
            detailListView.setAdapter(subCategoryAdapter);
            ((DetailListActivity) getActivity()).setAudioList(randomPhrases);
            learnEnglishDB.close();

        } else {
            // The database is closed on both branches before any dialog or network call.
            learnEnglishDB.close();
            if (getActivity() != null)
                if (Helper.checkAvailableSpaceOnExternalStorage(10)) {
                    if (Helper.isConnected(getActivity())) {
                        getFeedFromServer();
                    } else {
                        Helper.showAlertDialog(getActivity(), Constants.ALERT, Constants.NO_INTERNET, "OK");
                    }
                } else {
                    // Here the activity shows the space dialog, not this fragment, so dFragment is
                    // not set by this path.
                    pedingProcess = "gettingData";
                    ((DetailListActivity) getActivity()).showDialogForFreeSpace();
                }

        }

    }

    /**
     * A non-empty page is appended to randomPhrases and becomes the new batch. An empty parse or
     * an empty response ends paging by closing the dialog, clearing the refresh flag, telling the
     * user and removing the footer.
     */
    public void getMoreFeedFromServer(int pageNo) {
        if (getActivity() != null) {
            if (Constants.BASE_URL_API.equals(""))
                readHomeJson();
            String url = Constants.BASE_URL_API + "contents?id=" + subCategoryId + "&page=" + pageNo + "&limit=" + 10;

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
                        // Resets the batch before parsing, so a failed page never leaves the
                        // previous batch in place.
                        downloadAudioList = new ArrayList<RandomPhrase>();
                        ArrayList<RandomPhrase> temp = JSONParser.parseFeaturedPhrase(res);
                        if (temp != null) {
                            if (temp.size() > 0) {
                                downloadAudioList = temp;
                                // Must come before setCustomAdapter, whose scroll position and
                                // tail indexing assume the batch already sits at the end of
                                // randomPhrases.
                                randomPhrases.addAll(temp);
                                setCustomAdapter();
                            } else {

                                try {
                                    progressDialog.dismiss();
                                    Helper.setRefreshActivity(getActivity(), false);
                                    ((DetailListActivity) getActivity()).showDialog();
                                    frameLayout.removeAllViews();

                                } catch (Exception e) {

                                }
                            }
                        }
                    } else {
                        try {
                            progressDialog.dismiss();
                            Helper.setRefreshActivity(getActivity(), false);
                            Helper.showAlertDialog(getActivity(), Constants.ALERT, getResources().
                                    getString(R.string.no_more_data), "Ok");
                            frameLayout.removeAllViews();
                        } catch (Exception e) {

                        }
                    }
                }
            });
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs the same space and connection checks as the first load, then derives the page number
     * from the count of stored rows and records an analytics screen view before fetching.
     */
    public void downloadMore() {

        if (getActivity() != null) {

            if (Helper.getNetworkClass(getActivity()).equalsIgnoreCase("wifi")) {
                downLoadMoreCount = 10;
            } else {
                downLoadMoreCount = 10;
            }

            if (Helper.checkAvailableSpaceOnExternalStorage(10)) {
                if (Helper.isConnected(getActivity())) {
                    LearnEnglishDB learnEnglishDB = new LearnEnglishDB(getActivity());
                    learnEnglishDB.open();
                    ArrayList<RandomPhrase> temp = learnEnglishDB.getPracticeContentData(subCategoryId);
                    learnEnglishDB.close();

                    // next page, based on how many items are already stored (10 per page)
                    int pageNo = (temp.size() / 10) + 1;
                    // A partial last page moves one more page ahead. Traced: 0 stored gives page
                    // 1, 20 stored gives 20/10+1 = 3, and 25 stored gives 3, then 4 because 25 %
                    // 10 is 5.
                    if (temp.size() % 10 > 0) {
                        System.out.println(".......inside if ");
                        pageNo = pageNo + 1;
                    }

                    // Sends an app view hit under the subcategory name through the application's
                    // app tracker.
                    Tracker mTracker = ((LearnEnglishApplication) getActivity().getApplication()).
                            getTracker(LearnEnglishApplication.TrackerName.APP_TRACKER);
                    mTracker.setScreenName(SubCategoryName);
                    mTracker.send(new HitBuilders.AppViewBuilder().build());

                    getMoreFeedFromServer(pageNo);


                } else {
                    Helper.showAlertDialog(getActivity(), Constants.ALERT, Constants.NO_INTERNET, "OK");
                }
            } else {
                // Saves the step so it can rerun once space is freed, then shows the warning from
                // this fragment, which also sets dFragment.
                pedingProcess = "loadMore";
                showDialogForFreeSpace();
            }

        }
    }


    public void showDialogForFreeSpace() {
        System.out.println("..........show11");
        // Uses the activity's android.app FragmentManager, which matches the FragmentManager type
        // this file imports.
        FragmentManager fm = getActivity().getFragmentManager();
        System.out.println("..........show12");
        dFragment = SpaceWarningPopup.getInstance(getResources().getString(R.string.space_warning),
                getResources().getString(R.string.space_warning_detail_page), 1);
        System.out.println("..........show13");
        // Show DialogFragment
        dFragment.show(fm, "Dialog Fragment");
        System.out.println("..........show14");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 resumes the pending step.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // dFragment must already have been set by showDialogForFreeSpace. A pedingProcess
            // value other than the two cases only dismisses the dialog.
            dFragment.dismiss();
            switch (pedingProcess) {
                case "loadMore":
                    dFragment.dismiss();
                    downloadMore();
                    break;
                case "gettingData":
                    dFragment.dismiss();
                    getFeedFromServer();
                    break;
            }
        }
    }

    /**
     * Joins the stored home JSON file line by line with no line breaks and parses the result when
     * it is not empty. Any exception, such as a missing file, falls back to the bundled asset. An
     * empty file parses nothing and does not fall back.
     */
    public void readHomeJson() {
        String s = "", strLine = "";
        try {
            FileInputStream fileIn = getActivity().openFileInput(Constants.HOME_JSON_FILE_NAME);
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(fileIn));

            while ((strLine = br.readLine()) != null) {

                s = s + strLine;
            }

            br.close();
            if (!s.equals("")) {
                JSONParser mJsonParser = new JSONParser();
                mJsonParser.parseHomeJson(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ReadHomeJsonFromAssests();

        }
    }

    /**
     * Reads the bundled home.txt asset and parses it as home JSON. Errors are only printed.
     */
    private void ReadHomeJsonFromAssests() {
        try {
            InputStream inputStream = getActivity().getApplicationContext().getAssets().
                    open("home.txt");
            String inputStreamStringResonse = Helper.getStringFromInputStream(inputStream);
            JSONParser mJsonParser = new JSONParser();
            mJsonParser.parseHomeJson(inputStreamStringResonse);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Rebuilds the adapter over the whole list with the same header rule as the database path,
     * scrolls to the newest batch and passes the list to the activity. It then starts the download
     * and insert thread, and always closes the progress dialog at the end, even for an empty list.
     */
    private void setCustomAdapter() {

        if (randomPhrases.size() > 0) {
            if (getActivity() != null) {
                subCategoryAdapter = new NewWakyaListAdapter(getActivity(), detailListView);
                for (int i = 0; i < randomPhrases.size(); i++) {
                    subCategoryAdapter.addItem(randomPhrases.get(i));

                    if (i != 0) {

                        if (i == 2) {
                            subCategoryAdapter.addSectionHeaderItem(randomPhrases.get(i));
                        }
                        if (i % 5 == 0) {
                            subCategoryAdapter.addSectionHeaderItem(randomPhrases.get(i));
                        }
                    }

                }
                detailListView.setDivider(null);
                detailListView.setAdapter(subCategoryAdapter);

                // Scrolls to the first row of the newest batch. For example, 20 rows with a batch
                // of 10 gives 10 >= 10, so row 10 is selected. On a first load the batch is the
                // whole list, so 0 >= 10 fails and row 0 is selected.
                if (randomPhrases.size() - 10 >= downloadAudioList.size()) {
                    detailListView.setSelection(randomPhrases.size() - downloadAudioList.size());
                } else {
                    detailListView.setSelection(0);
                }
                ((DetailListActivity) getActivity()).setAudioList(randomPhrases);
                canBacked = false;
                // Both steps run in order on one thread off the UI thread. The insert therefore
                // runs after every download has been queued, and it overwrites the paths set
                // during download.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        startDownloadtoAudio();
                        insertDataintoDB();
                    }
                });
                thread.start();
            }

        }


        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

    }

    /**
     * Queues two files for each phrase in the batch: k = 0 takes audio_from as id_H.mp3 and k = 1
     * takes audio_to as id_E.mp3. Files go under FOLDER_NAME/<subcategory> on external storage,
     * and a phrase id " 42 " gives 42_H.mp3 and 42_E.mp3.
     */
    private void startDownloadtoAudio() {
        try {
            if (getActivity() != null) {


                DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                File cacheDir;
                String audioFileName;
                for (int i = 0; i < downloadAudioList.size(); i++) {
                    for (int k = 0; k < 2; k++) {
                        String audiourl;
                        if (k == 0) {
                            audiourl = Constants.BASE_URL_AUDIO + downloadAudioList.get(i).getAudio_from();
                            audioFileName = downloadAudioList.get(i).getId().trim() + "_H.mp3";
                        } else {
                            audiourl = Constants.BASE_URL_AUDIO + downloadAudioList.get(i).getAudio_to();
                            audioFileName = downloadAudioList.get(i).getId().trim() + "_E.mp3";
                        }

                        // An IllegalStateException skips only that file. Any other exception
                        // leaves the whole method through the outer catch.
                        try {
                            if (getActivity() != null) {
                                cacheDir = new File(Environment.getExternalStorageDirectory(),
                                        getResources().getString(R.string.FOLDER_NAME) + "/" +
                                                downloadAudioList.get(i).getSubcategory());
                                if (!cacheDir.exists()) cacheDir.mkdirs();

                                File isFileSaved = new File(cacheDir, audioFileName);
                                canBacked = true;
                                // Files that already exist are neither queued again nor given a
                                // path here.
                                if (!isFileSaved.exists()) {
                                    Uri downloadLocation = Uri.fromFile(isFileSaved);
                                    DownloadManager.Request mRqRequest = new DownloadManager.Request(Uri.parse(audiourl));
                                    // The request may use Wi-Fi or mobile data, and it shows a
                                    // system notification but stays out of the Downloads UI.
                                    mRqRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                                            | DownloadManager.Request.NETWORK_MOBILE);
                                    mRqRequest.setDestinationUri(downloadLocation);
                                    mRqRequest.setNotificationVisibility(DownloadManager.Request.
                                            VISIBILITY_VISIBLE);
                                    mRqRequest.setVisibleInDownloadsUi(false);

                                    manager.enqueue(mRqRequest);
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
                        } catch (IllegalStateException e) {

                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds both file paths under FOLDER_NAME/<subCategoryId>, sets them on each batch row and on
     * the matching row of randomPhrases, then inserts the batch row. Traced: 20 rows with a batch
     * of 10 maps i = 3 to row 20 - 10 + 3 = 13. On a first load the two lists are the same, so i
     * maps to i.
     */
    private void insertDataintoDB() {
        if (getActivity() != null) {
            File cacheDir = new File(Environment.getExternalStorageDirectory(),
                    getActivity().getResources().getString(R.string.FOLDER_NAME) + "/" + subCategoryId);
            if (!cacheDir.exists()) cacheDir.mkdirs();
            LearnEnglishDB learnEnglishDB = new LearnEnglishDB(getActivity());
            learnEnglishDB.open();
            for (int i = 0; i < downloadAudioList.size(); i++) {
                String audioFileNameH = downloadAudioList.get(i).getId().trim() + "_H.mp3";
                String audioFileNameE = downloadAudioList.get(i).getId().trim() + "_E.mp3";
                File mFileH = new File(cacheDir, audioFileNameH);
                File mFileE = new File(cacheDir, audioFileNameE);
                downloadAudioList.get(i).setAudio_from_path(mFileH.getPath());
                downloadAudioList.get(i).setAudio_to_path(mFileE.getPath());
                randomPhrases.get(randomPhrases.size() - downloadAudioList.size() + i).
                        setAudio_from_path(mFileH.getPath());
                randomPhrases.get(randomPhrases.size() - downloadAudioList.size() + i).
                        setAudio_to_path(mFileE.getPath());
                learnEnglishDB.insertPraticeContentData(downloadAudioList.get(i));
            }
            // Closed only after every row of the batch has been inserted.
            learnEnglishDB.close();
        }
    }
}
