/*
 * Posts to one URL through WebService.POST off the main thread, optionally behind a "Please
 * Wait..." dialog, and hands the response to the subclass's onResponseReceived.
 */
package com.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public abstract class MyAsyncTask extends AsyncTask<Void, Void, String> {
	private ProgressDialog progress;
	String mURL;
	private boolean isShowProgressDialog = false;
	private Context mContext;

	public MyAsyncTask( Context ctx, String url,boolean isDisplay) {
		mContext = ctx;
		mURL = url;
		isShowProgressDialog = isDisplay;
	}

	@Override
	protected void onPreExecute() {
		try {
			if (isShowProgressDialog) {
				progress = new ProgressDialog(mContext);
				progress.setMessage("Please Wait...");
				progress.setCanceledOnTouchOutside(false);

				progress.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(Void... params) {

		String data = "";
		// A null response is replaced with an empty string, so onResponseReceived receives ""
		// rather than null when the post yields nothing.
		String response = WebService.POST(mURL);
		if (response == null) {
			response = data;
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		try {
			// The dialog field is set only when isDisplay was true.
			if (progress != null) {
				progress.dismiss();
			}

			if (result != null) {
				onResponseReceived(result);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public abstract void onResponseReceived(String result);

}
