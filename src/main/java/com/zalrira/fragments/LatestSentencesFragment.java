/*
 * Shows a category's latest phrases in a list, keeping them in the local database and their audio
 * on external storage. When the page becomes visible, setUserVisibleHint either reads stored rows
 * or, when online and the last fetch is over six hours old, fetches page 1 through
 * readLatestFileFromServer, which replaces the stored rows and folder files. The footer's
 * download-more action asks downloadMore for the next page, and getMoreFeedFromServer appends it
 * and hands it to setCustomAdapter. New rows get a "latest" id prefix and local audio paths on a
 * worker thread, after which DownloadManager requests are queued for files not yet on disk. When
 * storage is short, the pending action is remembered and retried from onActivityResult.
 */
package com.zalrira.fragments;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.FragmentManager;
import android.app.ProgressDialog;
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

public class LatestSentencesFragment extends Fragment {

	ListView detailListView;
	public ListView getDetailListView() {
		return detailListView;
	}

	TextView noDataText;
	ProgressBar progressBar;

	// Empty until the first page arrives, so play-all and download more have a list to use.
	ArrayList<RandomPhrase> randomPhrases = new ArrayList<RandomPhrase>();

	/**
	 * Holds only the most recently fetched page; insertDataintoDB and startDownloadtoAudio work
	 * from it, while randomPhrases holds everything shown.
	 */
	ArrayList<RandomPhrase> downloadAudioList;
	String categoryId;
	static final String ID = "category_id";
	/**
	 * isLoading stays true until rows arrive from the server or database; onCreateView reloads
	 * from the database only once it is false, so a re-created view gets its list back. canBacked
	 * is cleared while new rows are being saved and set again as downloads are queued.
	 */
	boolean canBacked = true, isLoading = true;

	SpaceWarningPopup dFragment;
	/**
	 * Names the action to retry after the space warning is resolved: "loadMore" for downloadMore,
	 * "gettingData" for readLatestFileFromServer.
	 */
	String pedingProcess;

	NewWakyaListAdapter contentAdapter;
	ProgressDialog progressDialog;
	LatestSentencesFragment fragment;
	RelativeLayout layoutListenAll;
	FrameLayout frameLayout;
	View footerView;
	LinearLayout layout_ads;
	/**
	 * The category id travels in the arguments bundle under ID, so it survives re-creation;
	 * onCreate reads it back into categoryId.
	 */
	public static LatestSentencesFragment getInstance(String id) {
		LatestSentencesFragment fragment = new LatestSentencesFragment();
		Bundle args = new Bundle();
		args.putString(ID, id);
		fragment.setArguments(args);
		return fragment;
	}


	@Override
   public void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 if (getArguments() != null) {
		 categoryId = getArguments().getString(ID);
		 System.out.println(".......categorid = "+categoryId);
	  	}
   		}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Ads load only when connected; layout_ads was found in onCreateView, which runs before
		// this callback.
		if(Helper.isConnected(getActivity())){
			LoadAds.getAdmobAds(getActivity(),layout_ads,50);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_wakya, container, false);

		layout_ads=(LinearLayout)rootView.findViewById(R.id.adview) ;
		FloatingActionButton fab = (FloatingActionButton)rootView.findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (getActivity()!=null) {
					// Play-all opens only once there is at least one phrase, and the whole list
					// goes as the "data" extra.
					if (randomPhrases.size() != 0) {
						Intent intent = new Intent(getActivity(), PlayAllActivity.class);
						intent.putExtra("data", randomPhrases);
						startActivity(intent);
					}
				}
			}
		});


		detailListView = (ListView) rootView.findViewById(R.id.detailListView);

		noDataText= (TextView) rootView.findViewById(R.id.noDataText);
		progressBar= (ProgressBar) rootView.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);
		// The download-more footer is added only when online. It sits inside frameLayout so the
		// frame's children can later be removed to hide the button without removing the footer
		// from the ListView.
		if (Helper.isConnected(getActivity())){
			try {
				//footer definition
				 frameLayout= new FrameLayout(getActivity());
				 LayoutInflater inflater1 = (LayoutInflater) getActivity()
						 .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				 footerView = inflater1.inflate(R.layout.download_more_footer, null, false);
				footerView.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								downloadMore();
							}
						}
				);
				frameLayout.addView(footerView);
				detailListView.addFooterView(frameLayout);
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		// On first creation isLoading is true, and the list is left for setUserVisibleHint to
		// fill.
		if (!isLoading) {
			getLatestContentFromDB();
		}

		return rootView;
	}

	@Override
	public void onResume() {
		// Closes a space warning left open, for instance when the user returns after freeing
		// storage.
		if (dFragment != null && dFragment.getShowsDialog()) {
			dFragment.dismiss();
		}
		// Re-reads stored rows when the helper's refresh flag is set; getMoreFeedFromServer clears
		// it when the server has no more rows.
		if (Helper.needToRefreshLatestContent(getActivity())){
			System.out.println(".......... on resume refresh");
			getLatestContentFromDB();
		}
		super.onResume();
	}

	public void downloadMore(){
		if (getActivity()!=null) {
			// Both the space check and connectivity must pass; a space shortfall records
			// "loadMore" so onActivityResult can rerun this method.
			if (Helper.checkAvailableSpaceOnExternalStorage(10)) {
				if (Helper.isConnected(getActivity())) {

						LearnEnglishDB learnEnglishDB = new LearnEnglishDB(
								getActivity());
						learnEnglishDB.open();
						ArrayList<RandomPhrase> temp = learnEnglishDB.getLatestContentData(categoryId);
						learnEnglishDB.close();

						// The next page comes from the stored row count: size / 10 + 1, plus one
						// more when the count is not a multiple of 10. So 20 stored rows ask for
						// page 3, and 25 rows ask for page 4.
						int pageNo = temp.size() / 10 + 1;
						if (temp.size() % 10 > 0) {
							System.out.println(".......inside if ");
							pageNo++;
						}

						//tracker
						Tracker mTracker = ((LearnEnglishApplication) getActivity().getApplication()).getTracker(
								LearnEnglishApplication.TrackerName.APP_TRACKER);
						// Each load-more sends a screen-view hit named by the category id.
						mTracker.setScreenName(categoryId);
						mTracker.send(new HitBuilders.AppViewBuilder().build());
						getMoreFeedFromServer(pageNo);


				} else {
					Helper.showAlertDialog(getActivity(), Constants.ALERT,
							Constants.NO_INTERNET, "OK");
				}
			} else {
				pedingProcess = "loadMore";
				showDialogForFreeSpace();
			}
		}
	}

	public void getMoreFeedFromServer(int pageNo) {

		if (getActivity()!=null) {
			// An empty API base triggers a parse of the saved home JSON before the URL is built.
			if (Constants.BASE_URL_API.equals("")) {
				readHomeJson();
			}
			// For example, category 7 and page 3 append contents?latest&id=7&page=3&limit=10 to
			// the base.
			String url = Constants.BASE_URL_API
					+ "contents?latest&id=" + categoryId
					+ "&page=" + pageNo + "&limit=" + "10";

			System.out.println("......Loadmoreurl = "+url);
			// The dialog stays up until setCustomAdapter finishes on success, or until one of the
			// no-more branches below dismisses it.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getResources().getString(R.string.wait_audio_loading));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

			Helper.getServerData(url, getActivity(), new VolleyCallback() {
				@Override
				public void requestResponse(String res) {
					Log.e("TAG", "" + res);
					if (res.length() > 0) {

						downloadAudioList = new ArrayList<RandomPhrase>();

						ArrayList<RandomPhrase> temp = JSONParser
								.parseFeaturedPhrase(res);
						// A non-empty page is appended to randomPhrases and kept alone in
						// downloadAudioList for saving and downloading; an empty page means the
						// server has no more rows.
						if (temp!=null) {
							if (temp.size()>0) {
								downloadAudioList = temp;
								randomPhrases.addAll(temp);
								setCustomAdapter();
							} else {
								// An empty page clears the refresh flag, tells the user there is
								// nothing more, and empties the footer frame so download-more
								// cannot be clicked again.
								try {
									progressDialog.dismiss();
									Helper.setRefreshLatestContent(getActivity(),false);
									Helper.showAlertDialog(getActivity(),
											Constants.ALERT, getResources().getString(R.string.no_more_wakya), "Ok");

									frameLayout.removeAllViews();
								}catch (Exception e1){}

							}
						}

					} else {

						// An empty response body is handled the same way as an empty page.
						try {
							progressDialog.dismiss();
							Helper.setRefreshLatestContent(getActivity(),false);
							Helper.showAlertDialog(getActivity(),
									Constants.ALERT, getResources().getString(R.string.no_more_wakya), "Ok");

							frameLayout.removeAllViews();
						}catch (Exception e1){}

					}

				}

			});
		}

	}
	/**
	 * Lines of the saved home file are joined with no separator, so line breaks are dropped. Any
	 * exception, such as a missing file or a parse failure, falls back to the bundled home.txt
	 * asset.
	 */
	public void readHomeJson() {
		String s = "";
		try {
			FileInputStream fileIn = getActivity().openFileInput(
					Constants.HOME_JSON_FILE_NAME);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					fileIn));
			String strLine = null;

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
	 * Parses the bundled copy; failures here are only printed.
	 */
	private void ReadHomeJsonFromAssests() {

		try {
			InputStream inputStream = getActivity().getApplicationContext().getAssets().open("home.txt");
			String inputStreamStringResonse = Helper.getStringFromInputStream(inputStream);
			JSONParser mJsonParser = new JSONParser();
			mJsonParser.parseHomeJson(inputStreamStringResonse);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void setCustomAdapter() {
		if (randomPhrases.size() > 0) {
			if (getActivity()!=null) {
				contentAdapter = new NewWakyaListAdapter(getActivity(),detailListView);


				// Each phrase becomes an item. After the item at index 2 and after every nonzero
				// multiple of 5, the same phrase is also added as a section header; for 12 phrases
				// that happens after indexes 2, 5 and 10.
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
				// This jumps to the first newly appended row when at least the first page of 10
				// comes before it. For example, 30 rows with 10 new select row 20, and 20 rows
				// with 10 new select row 10.
				if (randomPhrases.size() - 10 >= downloadAudioList.size()) {
					detailListView.setSelection(randomPhrases.size() - downloadAudioList.size());
				} else {
					detailListView.setSelection(0);
				} ((SubCategoryListActivity)getActivity()).setAudioList(randomPhrases);
				// Rows are about to be saved, so canBacked is cleared; startDownloadtoAudio sets
				// it again.
				canBacked = false;

				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						// This runs on a worker thread, writing rows first and then queuing
						// downloads, so the files take the prefixed ids of the stored paths. It
						// must not touch views.
						insertDataintoDB();
						startDownloadtoAudio();
					}
				});
				thread.start();
			}
		}

		// Dismisses the load-more dialog even when no list was built.
		if (progressDialog!=null &&progressDialog.isShowing())
			progressDialog.dismiss();

	}

	/**
	 * Runs on the worker thread from setCustomAdapter. For a phrase with id 42 in category 7, the
	 * id becomes latest42, the subcategory becomes latest7, and the paths point to latest42_H.mp3
	 * and latest42_E.mp3 under FOLDER_NAME/latest7 on external storage.
	 */
	private void insertDataintoDB(){
		if (getActivity()!=null) {
			File cacheDir = new File(
					Environment.getExternalStorageDirectory(), getResources().getString(R.string.FOLDER_NAME) + "/latest" + categoryId);
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}

			LearnEnglishDB learnEnglishDB = new LearnEnglishDB(getActivity());
			learnEnglishDB.open();
			for (int i = 0; i < downloadAudioList.size(); i++) {
				downloadAudioList.get(i).setId("latest" + downloadAudioList.get(i).getId());
				downloadAudioList.get(i).setSubcategory("latest" + categoryId);
				String audioFileNameH = downloadAudioList.get(i).getId().trim() + "_H.mp3";
				String audioFileNameE = downloadAudioList.get(i).getId().trim() + "_E.mp3";
				File mFileH = new File(cacheDir, audioFileNameH);
				File mFileE = new File(cacheDir, audioFileNameE);
				downloadAudioList.get(i).setAudio_from_path(mFileH.getPath());
				downloadAudioList.get(i).setAudio_to_path(mFileE.getPath());
				// The new page sits at the end of randomPhrases because addAll appended it, so
				// entry i maps to index size - pageSize + i; with 30 rows and 10 new, i = 0 maps
				// to 20.
				randomPhrases.get(randomPhrases.size()-downloadAudioList.size()+i).setAudio_from_path(mFileH.getPath());
				randomPhrases.get(randomPhrases.size()-downloadAudioList.size()+i).setAudio_to_path(mFileE.getPath());
				learnEnglishDB.insertPraticeContentData(downloadAudioList.get(i));
			}
			learnEnglishDB.close();
		}
	}

	/**
	 * Replaces randomPhrases with the stored rows and shares them with the host activity, which
	 * must be a SubCategoryListActivity. A null result changes no views, and an empty one shows
	 * the no-data text.
	 */
	public void getLatestContentFromDB() {
		LearnEnglishDB learnEnglishDB = new LearnEnglishDB(
				getActivity());
		learnEnglishDB.open();
		randomPhrases = learnEnglishDB.getLatestContentData(categoryId);
		((SubCategoryListActivity)getActivity()).setAudioList(randomPhrases);
		learnEnglishDB.close();

		if (randomPhrases != null) {
			if (randomPhrases.size() > 0) {
				try {
					noDataText.setVisibility(View.GONE);
				}catch (Exception e){e.printStackTrace();}
				isLoading = false;


				// Uses the same item and header layout as setCustomAdapter, but without moving the
				// selection or saving anything.
				contentAdapter = new NewWakyaListAdapter(getActivity(),detailListView);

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
				try{
					detailListView.setAdapter(contentAdapter);
				}catch (Exception ex){ex.printStackTrace();}

			} else {
				noDataText.setVisibility(View.VISIBLE);
				noDataText.setText(Constants.NO_DATA);
			}
		}
	}


	/**
	 * Keeps the dialog in dFragment so onResume and onActivityResult can dismiss it; it is shown
	 * with the activity's framework FragmentManager, not the support one.
	 */
	public void showDialogForFreeSpace() {
		System.out.println("..........show11");
		FragmentManager fm = getActivity().getFragmentManager();
		System.out.println("..........show12");
		dFragment = SpaceWarningPopup.getInstance(
				getResources().getString(R.string.space_warning), getResources()
						.getString(R.string.space_warning_detail_page), 1);
		System.out.println("..........show13");
		dFragment.show(fm, "Dialog Fragment");
		System.out.println("..........show14");
	}

	/**
	 * Always fetches page 1 and, on success, treats it as a fresh start: stored latest rows for
	 * the category are deleted, the folder's files are removed, and the page is saved and
	 * downloaded again.
	 */
	public void readLatestFileFromServer() {


		String url = Constants.BASE_URL_API
				+ "contents?latest&id=" + categoryId
				+ "&page=" + 1 + "&limit=" + "10";
		System.out.println("...... ur l = "+url);

		try {

					progressDialog = new ProgressDialog(getActivity());
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setMessage(getResources().getString(R.string.wait_audio_loading));
					progressDialog.show();
			}catch (Exception ex){ex.printStackTrace();}



		Helper.getServerData(url, getActivity(), new VolleyCallback() {
			@Override
			public void requestResponse(String res) {
				Log.e("TAG", "" + res);
				if (res.length() > 0) {

					randomPhrases = JSONParser
							.parseFeaturedPhrase(res);

					if (randomPhrases.size() > 0) {
						isLoading = false;
						try {
							noDataText.setVisibility(View.GONE);
						}catch (Exception e2){e2.printStackTrace();}

						((SubCategoryListActivity)getActivity()).setAudioList(randomPhrases);

						// downloadAudioList and randomPhrases are now the same list, so the offset
						// index used below reduces to i.
						downloadAudioList = randomPhrases;
						System.out.println("....size = " + randomPhrases.size());
						LearnEnglishDB learnEnglishDB = new LearnEnglishDB(
								getActivity());
						learnEnglishDB.open();
						learnEnglishDB.deleteLatestFile(categoryId);
						learnEnglishDB.close();

						// The list is built on the main thread right away, while this thread
						// rewrites ids and paths in the same phrase objects.
						Thread thread = new Thread(new Runnable() {

							@Override
							public void run() {

								File cacheDir = new File(
										Environment.getExternalStorageDirectory(),
										 getResources().getString(R.string.FOLDER_NAME)+"/latest" + categoryId);
								if (!cacheDir.exists()) {
									cacheDir.mkdirs();
								}

								System.out.println("...... deleting " + cacheDir.getPath());
								// Each entry directly inside the folder is deleted first, so
								// startDownloadtoAudio's existence check does not skip the old
								// files.
								if (cacheDir.exists()) {
									String[] entries = cacheDir.list();
									for (String s : entries) {
										File currentFile = new File(cacheDir.getPath(),s);
										System.out.println("...... deleting " + currentFile.getPath());
										currentFile.delete();
									}
								}

								LearnEnglishDB learnEnglishDB = new LearnEnglishDB(getActivity());
								learnEnglishDB.open();

								canBacked = false;
								for (int i = 0; i < downloadAudioList.size(); i++) {

									// Each row is wrapped separately, so a failure on one row
									// skips only that row.
									try {
										randomPhrases.get(i).setId("latest"+randomPhrases.get(i).getId());
										System.out.println("..... id = "+randomPhrases.get(i).getId());

										randomPhrases.get(i).setSubcategory("latest"+categoryId);
										String audioFileNameH = downloadAudioList.get(i).getId().trim() + "_H.mp3";
										String audioFileNameE = downloadAudioList.get(i).getId().trim() + "_E.mp3";
										File mFileH = new File(cacheDir, audioFileNameH);
										File mFileE = new File(cacheDir,audioFileNameE);
										downloadAudioList.get(i).setAudio_from_path(mFileH.getPath());
										downloadAudioList.get(i).setAudio_to_path(mFileE.getPath());
										randomPhrases.get(randomPhrases.size()-downloadAudioList.size()+i).setAudio_from_path(mFileH.getPath());
										randomPhrases.get(randomPhrases.size()-downloadAudioList.size()+i).setAudio_to_path(mFileE.getPath());

										learnEnglishDB.insertPraticeContentData(randomPhrases.get(i));
									}catch (Exception e){
										e.printStackTrace();
									}
								}
								learnEnglishDB.close();
								// Queued once every id has its prefix, so the files match the
								// stored paths.
								startDownloadtoAudio();
							}
						});
						thread.start();
						contentAdapter = new NewWakyaListAdapter(getActivity(),detailListView);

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
						try {
							progressDialog.dismiss();
						}catch (Exception e2){}
					}
					else
					{
					// A non-empty response that parses to no phrases shows the no-data text.
					try {
						noDataText.setVisibility(View.VISIBLE);
						noDataText.setText(Constants.NO_DATA);
					}catch (Exception e2){e2.printStackTrace();}
						System.out.println("....... if 1");
						try {
							progressDialog.dismiss();
						}catch (Exception e2){}
					}
				}
				else
				{
					// An empty response shows the same no-data state.
					noDataText.setVisibility(View.VISIBLE);
					noDataText.setText(Constants.NO_DATA);
					System.out.println("....... if 1");
					try {
						progressDialog.dismiss();
					}catch (Exception e2){}
				}
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Work happens only when the page becomes visible and is attached to an activity.
		if (isVisibleToUser) {
			if (getActivity()!=null) {
				if (getActivity() != null) {

					if (Helper.isConnected(getActivity())) {
                         // The last fetch time is stored per category, and a fetch happens only
                         // when it is more than 360 minutes (six hours) old. Otherwise, or when
                         // offline, stored rows are shown.
                         long timeForfeatured= Helper.getLongValueFromPrefs(getActivity(), Constants.LAST_UPDATE_LATEST_TIME+categoryId);
						if (timeForfeatured < System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(360)) {
							if (Helper.checkAvailableSpaceOnExternalStorage(10)) {

								readLatestFileFromServer();
								// The timestamp is written as soon as the request is started,
								// without waiting for the response.
								Helper.setLongValueinPrefs(getActivity(),Constants.LAST_UPDATE_LATEST_TIME+categoryId , System.currentTimeMillis());
							} else {
								// A storage shortfall records "gettingData" for onActivityResult
								// to retry.
								pedingProcess = "gettingData";
								showDialogForFreeSpace();
							}
						}else {
							getLatestContentFromDB();
						}
					}
					else
					{
						getLatestContentFromDB();
					}

					((SubCategoryListActivity)getActivity()).setAudioList(randomPhrases);
				}
			}
		}
	}

	/**
	 * Queues two downloads per phrase: k = 0 fetches audio_from into <id>_H.mp3, and k = 1 fetches
	 * audio_to into <id>_E.mp3, both under the category's latest folder. Files already on disk are
	 * skipped.
	 */
	private void startDownloadtoAudio() {
		// Any exception ends queuing for the remaining files without notice.
		try {
			DownloadManager manager = (DownloadManager) getActivity().getSystemService(getActivity().DOWNLOAD_SERVICE);
			for (int i = 0; i < downloadAudioList.size(); i++) {

				for (int k = 0; k < 2; k++) {

					String audiourl;
					String audioFileName;
					if (k == 0) {

						audiourl = Constants.BASE_URL_AUDIO+ downloadAudioList.get(i).getAudio_from();
						audioFileName = downloadAudioList.get(i).getId().trim() + "_H.mp3";

					}
					else
					{

						audiourl = Constants.BASE_URL_AUDIO + downloadAudioList.get(i).getAudio_to();
						audioFileName = downloadAudioList.get(i).getId().trim() + "_E.mp3";

					}

					if (getActivity()!=null) {
						File cacheDir = new File(
								Environment.getExternalStorageDirectory(),getResources().getString(R.string.FOLDER_NAME)+"/latest" + categoryId);
						if (!cacheDir.exists()) {
							cacheDir.mkdirs();
						}
						File isFileSaved = new File(cacheDir, audioFileName);
						canBacked = true;
						if (!isFileSaved.exists()) {

							Uri downloadLocation = Uri.fromFile(isFileSaved);
							DownloadManager.Request mRqRequest = new DownloadManager.Request(Uri.parse(audiourl));
							// Requests may use mobile data or Wi-Fi. Visibility 0 is
							// VISIBILITY_VISIBLE, so a notification shows while the download runs,
							// and the file is kept out of the Downloads app list.
							mRqRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE| DownloadManager.Request.NETWORK_WIFI);
							mRqRequest.setDestinationUri(downloadLocation);
							mRqRequest.setNotificationVisibility(0);
							mRqRequest.setVisibleInDownloadsUi(false);
							manager.enqueue(mRqRequest);
							if (k == 0)
								downloadAudioList.get(i).setAudio_from_path(isFileSaved.getPath());
							else
								downloadAudioList.get(i).setAudio_to_path(isFileSaved.getPath());
						}
					}
				}
			}
		}catch (Exception e){

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on request code 1 with RESULT_OK. pedingProcess is mapped to a retry:
		// "loadMore" reruns downloadMore and "gettingData" reruns readLatestFileFromServer; any
		// other value does nothing.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				dFragment.dismiss();
				int value = -1;
				switch (pedingProcess)
				{
					case "gettingData":
						value=1;
						break;

					case "loadMore":
						value=0;
						break;
				}
				switch (value) {
					case 0:
						dFragment.dismiss();
						downloadMore();
						break;
					case 1:
						dFragment.dismiss();
						readLatestFileFromServer();
						break;
				}
			}
		}
	}
}
