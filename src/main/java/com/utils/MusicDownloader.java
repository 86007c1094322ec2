/*
 * Downloads the two audio files of one RandomPhrase in the background, then reports success to a
 * subclass. Each URL is BASE_URL_AUDIO from Constants plus the phrase's audio_from or audio_to
 * name, and each file goes to the matching local path held by the phrase. The task's own progress
 * dialog, or PlayAllActivity's as a fallback, covers the download and is dismissed afterwards.
 */
package com.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.dto.RandomPhrase;
import com.zalrira.learnenglish.PlayAllActivity;
import com.zalrira.learnenglish.R;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;

public abstract class MusicDownloader extends AsyncTask<Void, Void, String> {
	
	private Context context;
	RandomPhrase phrase;
	private ProgressDialog progress;
	private boolean isShowProgressDialog = true;
	
	 Handler handler;
	 String folderName;
	
	public MusicDownloader(Context mContext, RandomPhrase randomPhrase,
			boolean isShowProgressDialog, String folderName) {
		
		context = mContext;
		phrase = randomPhrase;
		this.isShowProgressDialog = isShowProgressDialog;
		this.folderName = folderName;
		
		// Handler() binds to the Looper of the constructing thread, so the task must be created on
		// a thread that has one, such as the main thread. Message 0 shows and message 1 dismisses
		// the dialog, which is created only when isShowProgressDialog is true.
		handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 0:
					
					progress.show();
					
					break;
					
				case 1:
					progress.dismiss();
					break;

				default:
					break;
				}
				
			}
		};
		
	}

	// Downloads both audio files of the phrase; returns "1" on success, "0" on failure.
	@Override
	protected String doInBackground(Void... params) {

		System.out.println(".....folder name = "+folderName);
		try {
			
			// Pass 0 handles audio_from and pass 1 handles audio_to. An exception in either pass
			// ends the task with "0", and a file saved in pass 0 stays on disk when pass 1 fails.
			for (int i = 0;i<2;i++) {
				URL url;
				if (i==0) {
					url = new URL(Constants.BASE_URL_AUDIO + phrase.getAudio_from());
				}
				else {
					url = new URL(Constants.BASE_URL_AUDIO + phrase.getAudio_to());
				}
				System.out.println("......url = "+url);
				// The connection is opened for both files, even one that already exists locally.
				URLConnection c = (URLConnection) url.openConnection();
				c.connect();
				
				int lenghtOfFile = c.getContentLength();
				
				// Creates storageRoot/FOLDER_NAME/folderName, while the file itself goes to the
				// phrase's own path, whose parent folders are made separately.
				File folder = new File(
						Environment.getExternalStorageDirectory(), context
								.getResources().getString(R.string.FOLDER_NAME) + "/" + folderName);
				if (!folder.exists())
				{
					boolean res = folder.mkdirs();
					
					System.out.println("....#######3 folder createdd = "+res);
				}
				
				File f;
				
				if (i==0) {
					f = new File(phrase.getAudio_from_path());
					
					f.getParentFile().mkdirs();
					System.out.println("....... url file name = "+f.getPath());
				}
				else {
					f = new File(phrase.getAudio_to_path());
					
					f.getParentFile().mkdirs();
					System.out.println("....... url file name = "+f.getPath());
				}
				
				// A file already at the path is kept and not fetched again.
				if (!f.exists()) {
					
					System.out.println("......... downloading audio for path "+f.getPath());
					
					Helper.saveUrlToFile(url, f);
				}
				
			}
			
			
			 return "1";
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		 return "0";
	}
	
	@Override
		protected void onPreExecute() {
		
		try {
			
			// Shown only when the caller asks for it. If the dialog cannot be created or shown,
			// PlayAllActivity's dialog is used instead, when that instance exists.
			if (isShowProgressDialog) {
				progress = new ProgressDialog(context);
				progress.setTitle("कृपया प्रतीक्षा करें");
				progress.setMessage(Constants.NO_FILE);
				progress.setCanceledOnTouchOutside(false);
				progress.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			try {
				if (PlayAllActivity.getInstance() != null) {
					PlayAllActivity.getInstance().showProgressDialog();
				}
			} catch (Exception e2) {
				
				e2.printStackTrace();
			}
		}
	}

	public abstract void onResponseReceived(String result);

	/**
	 * Both dialogs are dismissed whichever was shown, and onResponseReceived runs only for "1", so
	 * a failed download produces no callback. Any exception still dismisses PlayAllActivity's
	 * dialog.
	 */
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		try {
			
			
			if (progress != null) {
				progress.dismiss();
			}
			
			try {
				if (PlayAllActivity.getInstance() != null) {
					PlayAllActivity.getInstance().dismissProgressDialog();
				}
			} catch (Exception e2) {
				
				e2.printStackTrace();
			}
			
			if (result.equals("1")) {
				
				onResponseReceived(result);
			}
			
		} catch (Exception e) {
			try {
				if (PlayAllActivity.getInstance() != null) {
					PlayAllActivity.getInstance().dismissProgressDialog();
				}
			} catch (Exception e2) {
				
				e2.printStackTrace();
			}
			
			e.printStackTrace();
		
		}
	}
}
