/*
 * Static helpers shared across the app: typed reads and writes of one private SharedPreferences
 * file, connectivity and foreground checks, alert dialogs, file downloads, feedback and share
 * intents, a seek bar driven by a timer, a Volley GET wrapper, and paths and sizes of the external
 * audio folder. Every preference helper goes through getPrefrences, so all keys, including the
 * three refresh flags, live in the same file, and each setter commits synchronously. The class
 * holds no fields; the audio path helpers only compute paths, and downloads go through
 * saveUrlToFile.
 */
package com.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.SeekBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dto.RandomPhrase;
import com.interfaces.VolleyCallback;
import com.zalrira.learnenglish.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Helper {


	/**
	 * Returns the empty string when the key has never been saved.
	 */
	public static String getStringValuefromPrefs(Context mContext,String strName) {
		String strValue = getPrefrences(mContext).getString(strName, "");
		return strValue;
	}
	
	public static void saveStringValueInPrefs(Context mContext,String strName, String strValue) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putString(strName, strValue);
		editor.commit();
	}
	
	
	/**
	 * A missing key reads as 0, and the primitive result is boxed into the returned Long.
	 */
	public static Long getLongValueFromPrefs(Context mContext, String key) {
		Long value = getPrefrences(mContext).getLong(key, 0);
		return value;
	}
	
	public static void setLongValueinPrefs(Context mContext, String key,long value) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putLong(key, value);
		editor.commit();
	}
	
	
	
	
	
	 /**
	  * Reads until readLine returns null; line terminators are dropped and lines are joined with
	  * no separator, so "a\nb" comes back as "ab". On an IOException the text read so far is
	  * returned.
	  */
	 public static String getStringFromInputStream(InputStream inputStreamResponse) {
		    InputStreamReader is = new InputStreamReader(inputStreamResponse);

		    StringBuilder sb=new StringBuilder();
		    BufferedReader br = new BufferedReader(is);
		    try {
			    String read = br.readLine();
		while(read != null) {
		sb.append(read);
		read =br.readLine();
		}
		    } catch (IOException e) {
				e.printStackTrace();
		    }
		    return sb.toString();
		    }

	public static void saveIntValueInPrefs(Context mContext, String intName,int value) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putInt(intName, value);
		editor.commit();
	}
	
	
	/**
	 * Unlike the other getters, a missing key defaults to 1, not 0.
	 */
	public static int getIntValueFromPrefs(Context mContext, String strName) {
		int value = getPrefrences(mContext).getInt(strName, 1);
		return value;
	}

	public static boolean isConnected(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, and that case is reported
		// as not connected.
		return networkInfo == null ? false : networkInfo.isConnected(); 
	}

	/**
	 * A missing key reads as true; getBooleanValueFromPrefsFalseByDefault is the variant where
	 * absence means false.
	 */
	public static Boolean getBooleanValueFromPrefs(Context mContext, String key) {
		System.out.println("..... getting boolean value");
		Boolean value = getPrefrences(mContext).getBoolean(key, true);
		return value;
	}
	
	public static Boolean getBooleanValueFromPrefsFalseByDefault(Context mContext, String key) {
		System.out.println("..... saving boolean value");
		Boolean value = getPrefrences(mContext).getBoolean(key, false);
		return value;
	}
	
	public static void setBooleanValueinPrefs(Context mContext, String key,Boolean value) {
		System.out.println("..... saving boolean value");
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static SharedPreferences.Editor getEditor(Context context) {
		SharedPreferences sharedPreferences = getPrefrences(context);
		return sharedPreferences.edit();
	}
	
	
	/**
	 * Each null argument leaves out its part: no message, no title, or no button. With no button
	 * text the dialog can still be closed with the back key because it is cancelable.
	 */
	public static void showAlertDialog(Context context, String title,	String msg, String okBtnText) {

		try {
			AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
			if (msg != null)
				dlgAlert.setMessage(msg);
			if (title != null)
				dlgAlert.setTitle(title);

			DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};

			if (okBtnText != null)
				dlgAlert.setPositiveButton(okBtnText, mOnClickListener);

			dlgAlert.setCancelable(true);
			// An IllegalStateException from show is ignored here; any other exception is printed
			// by the outer catch.
			try {
			dlgAlert.create().show();
			}catch(java.lang.IllegalStateException e){}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads url to f. It is written under a temporary name and renamed only once complete, so
	 * a broken download leaves no file at f.
	 */
	public static void saveUrlToFile(URL url, File f) throws IOException {
		// The temporary file sits next to f, so audio.mp3 is first written as audio.mp3.part.
		File part = new File(f.getPath() + ".part");
		InputStream input = new BufferedInputStream(url.openStream());
		OutputStream output = new FileOutputStream(part);
		byte data[] = new byte[1024];
		int count;
		try {
			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}
			output.flush();
		} finally {
			// Both streams are closed even when a read or write throws; the exception then
			// propagates and the rename below is not reached.
			output.close();
			input.close();
		}
		part.renameTo(f);
	}

	public static boolean checkAvailableSpaceOnExternalStorage(int noOfAudio) {
		System.out.println("bytes :");
		long freeBytesExternal = new File(Environment
				.getExternalStorageDirectory().getPath()).getFreeSpace();
		System.out.println("bytes :" + freeBytesExternal);
		// The requirement grows linearly with noOfAudio: 10 gives 10*30*1024 = 307,200 bytes, and
		// free space must exceed it strictly for true.
		long requiredSize = noOfAudio*30*1024;
		System.out.println("requiredbytes :" + requiredSize);
		if (freeBytesExternal - requiredSize > 0) {
			return true;
		}
		return false;
	}

	public static SharedPreferences getPrefrences(Context context) {
		// The file name comes from the PREFERENCE_NAME string resource, and MODE_PRIVATE limits it
		// to this app.
		SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREFERENCE_NAME), Context.MODE_PRIVATE);
		return sharedPreferences;
	}

	public static void openGmail(RandomPhrase randomPhrase, Context context) {
	
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
		// With a phrase, the subject carries its id and the body lists its fields via
		// createShareString; with null, only a fixed feedback subject is set.
		if(randomPhrase!=null){
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Line: Report Issue Speak Eng Audio ID: "+randomPhrase.getId());
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,createShareString(randomPhrase)); 
		}else{
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Learn English App Feedback : version 1.3"); 
		}
		emailIntent.setType("text/plain");
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
		ResolveInfo best = null;
		// prefer the Gmail app when it is installed
		for (final ResolveInfo info : matches) {
			if (info.activityInfo.packageName.endsWith(".gm")|| info.activityInfo.name.toLowerCase().contains("gmail"))
				best = info;
		}
		// The loop keeps the last match; with none, best stays null and the intent is left for the
		// system to resolve.
		if (best != null)
			emailIntent.setClassName(best.activityInfo.packageName,best.activityInfo.name);
		context.startActivity(emailIntent);
	}

	public static void shareAudio(RandomPhrase randomPhrase,Context context) {
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND_MULTIPLE);
		share.putExtra(Intent.EXTRA_TEXT,createShareString(randomPhrase));
		share.setType("audio/mp3");

		ArrayList<Uri> uris = new ArrayList<Uri>();
		// randomPhrase must be non-null; both its source and target audio paths are marked
		// readable and attached as file Uris under EXTRA_STREAM.
		String[] filePaths= {randomPhrase.getAudio_from_path(),randomPhrase.getAudio_to_path()};
		
		for (String file : filePaths) {
			File fileIn = new File(file);
			fileIn.setReadable(true);
			Uri u = Uri.fromFile(fileIn);
			uris.add(u);
		}
		
		share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(Intent.createChooser(share, "Share Sound File"));
	}
	
	
	
	/**
	 * Every field is preceded by a newline, so the result starts with "\n" and has one field per
	 * line; randomPhrase must be non-null.
	 */
	public static String createShareString(RandomPhrase randomPhrase){
		String shareString = "";

			shareString+="\nSub-Category Id: "+randomPhrase.getSubcategory();
			shareString+="\nFrom Text: "+randomPhrase.getLang_text_from();
			shareString+="\nTo Text: "+randomPhrase.getLang_text_to();
			shareString+="\nPhonetic Text: "+randomPhrase.getPhonetic_text();
			shareString+="\nContent ID: "+randomPhrase.getId();
	    return shareString;
	}

	/**
	 * Moves seekBar through ten steps while mediaPlayer plays; nothing happens when mediaPlayer is
	 * null.
	 */
	public static void updateProgressBar(final Activity context,
			final MediaPlayer mediaPlayer, final SeekBar seekBar) {
		
		
		if(mediaPlayer!=null){
		final int duration = mediaPlayer.getDuration();
		seekBar.setProgress(0);
		seekBar.setMax(10);
		// the bar is split into ten steps of the track's duration; an unknown (-1) or very short
		// duration still gives the timer a period of at least 1 ms
		final int period = Math.max(duration/10, 1);
		final Timer mTimer = new Timer();
		// The timer fires on its own background thread, so each tick hops to the UI thread through
		// runOnUiThread before touching the SeekBar.
		mTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(mediaPlayer!=null){
							int time = mediaPlayer.getCurrentPosition();
							// With a 5000 ms track the period is 500 ms, so position 1200 gives
							// step 2; with ticks one period apart the step normally rises by one
							// per tick.
							int p = time/period;
							
							// If the step has not changed since the last tick, playback is taken
							// as stalled or ended: the bar resets to 0 and the timer stops. A step
							// above 10 also stops the timer, after being shown.
							if(seekBar.getProgress()!=p){
								System.out.println(".....progress = "+p);
								seekBar.setProgress(p);
								if(p>10){
									mTimer.cancel();
									mTimer.purge();
								}
							}else{
								seekBar.setProgress(0);
								mTimer.cancel();
								mTimer.purge();
							}
						}
					}
				});
			}
		}, period,period);
		}
		
	}

	
	
	/**
	 * Sends a GET through the shared Volley queue and hands the body to callback; on any error the
	 * callback gets the empty string, so callers cannot tell a failure from an empty reply.
	 */
	public static void getServerData(String url, Context context, final VolleyCallback callback) {
		
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
		        new Response.Listener<String>()
		        {
		            @Override
		            public void onResponse(String response) {
		            	callback.requestResponse(response);
		               
		            }
		        },
		        new Response.ErrorListener()
		        {
		            @Override
		            public void onErrorResponse(VolleyError error) {
		                
		               callback.requestResponse("");
		            }
		        }
		);
		
		// A 60-second timeout, zero retries and backoff multiplier 1, so each request is tried
		// once.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,0,1));
		RequestQueue queue = VolleySingleton.getInstance(context).getRequestQueue();
		queue.add(stringRequest);
	}

	/**
	 * Only builds the path; the file is neither created nor checked. For an id of " 42 " it ends
	 * in FOLDER_NAME/42_E.mp3 under external storage.
	 */
	public static String getFromAudio(RandomPhrase randomPhrase, Context context) {
		File cacheDir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.FOLDER_NAME));
		File f = new File(cacheDir, randomPhrase.getId().trim()+"_E.mp3");
		System.out.println("....file path = "+f.getPath());
		return f.getPath();
	}
	/**
	 * Same folder as getFromAudio, with the trimmed id followed by _H.mp3.
	 */
	public static String getToAudio(RandomPhrase randomPhrase, Context context) {
		File cacheDir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.FOLDER_NAME));
		File f = new File(cacheDir, randomPhrase.getId().trim()+"_H.mp3");
		
		return f.getPath();
	}

	public static String getNetworkClass(Context mContext) {
	    TelephonyManager mTelephonyManager;
	    mTelephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
	    mTelephonyManager.getNetworkType();
	    ConnectivityManager conManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = conManager.getAllNetworkInfo();
		
		String ss = "";
		// Later entries overwrite earlier ones, so if Wi-Fi and mobile are both connected the
		// result depends on array order; it stays "" when neither is connected.
		for (NetworkInfo ni: networkInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI")) 
				if (ni.isConnected()) 
					ss = "wifi";
			if (ni.getTypeName().equalsIgnoreCase("MOBILE")) 
				if (ni.isConnected())	
					ss="mobile";
		}
		
		
		
		return ss;
		
	    
	}
	
	
	public static boolean appFolderSize(Context context) {
		
		boolean flag = false;
		File appAudioFolder = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.FOLDER_NAME));
    	// Integer division truncates at each step: 1,073,741,824 bytes becomes 1024 after two
    	// divisions and returns true, while one byte less becomes 1023 and returns false.
    	long size = getFolderSize(appAudioFolder);
    	// true once the folder reaches 1 GB
    	if (size>=1024) {
    		size=size/1024;
    		if (size>=1024) {
	    		size=size/1024;
	    		if (size>=1024) {
	    			flag =true;
	    		}
	    	}
    	}
    	
    	return flag;
		
	}
	
	public static boolean  needToRefreshContent(Context context) {
		// Unset flags read as false, so a refresh is requested only after a setter has stored
		// true.
		return getBooleanValueFromPrefsFalseByDefault(context, Constants.REFRESH_ACTIVITY);
	}
	
	public static void setRefreshActivity(Context context, boolean isRefresh) {
		setBooleanValueinPrefs(context, Constants.REFRESH_ACTIVITY,  isRefresh);
	}
	
	public static boolean  needToRefreshTopContent(Context context) {
		// Uses its own key, REFRESH_ACTIVITY with "top" appended, independent of the plain flag
		// and the "latest" one.
		return getBooleanValueFromPrefsFalseByDefault(context, Constants.REFRESH_ACTIVITY+"top");
	}
	
	public static void setRefreshTopContent(Context context, boolean isRefresh) {
		setBooleanValueinPrefs(context, Constants.REFRESH_ACTIVITY+"top",  isRefresh);
	}
	
	public static boolean  needToRefreshLatestContent(Context context) {
		return getBooleanValueFromPrefsFalseByDefault(context, Constants.REFRESH_ACTIVITY+"latest");
	}
	
	public static void setRefreshLatestContent(Context context, boolean isRefresh) {
		setBooleanValueinPrefs(context, Constants.REFRESH_ACTIVITY+"latest",  isRefresh);
	}
	
	/**
	 * A plain file returns its length and a missing one gives 0. If listing a directory throws,
	 * including on a null listing, the exception is printed and that directory counts as 0.
	 */
	public static long getFolderSize(File f) {
	    long size = 0;
	    try {
		    if (f.isDirectory()) {
		        for (File file : f.listFiles()) {
		            size += getFolderSize(file);
		        }
		    } else {
		        size=f.length();
		    }
		    }
	    	catch(Exception e) {
	    		e.printStackTrace();
	    		}
	    return size;
	}

	public static boolean isAppIsInBackground(Context context) {
	    // Starts as true; only a match found below clears it.
	    boolean isInBackground = true;
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    // From Lollipop on, the app counts as foreground if any process at IMPORTANCE_FOREGROUND
	    // lists this package; before it, only the top activity of the most recent task is
	    // compared.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
	        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
	            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
	                for (String activeProcess : processInfo.pkgList) {
	                    if (activeProcess.equals(context.getPackageName())) {
	                        isInBackground = false;
	                    }
	                }
	            }
	        }
	    } else {
	        List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(1);
	        ComponentName componentInfo = taskInfo.get(0).topActivity;
	        if (componentInfo.getPackageName().equals(context.getPackageName())) {
	            isInBackground = false;
	        }
	    }

	    return isInBackground;
	}
}
