/*
 * Downloads imageUrl to imagePath on a background thread unless that file already exists, showing
 * a "Please Wait..." dialog meanwhile. doInBackground returns "1" on success or when the file was
 * already present, and "0" on any exception; onPostExecute dismisses the dialog and calls the
 * subclass's onResponseReceived only for "1".
 */
package com.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.net.URL;

public abstract class ImageDownloader extends AsyncTask<Void, Void, String> {
	
	private Context context;
			private ProgressDialog progress;
			private boolean isShowProgressDialog=true;
			String imageUrl;
			String imagePath;
			
			
		public ImageDownloader(Context mContext,String imageUrl,String imagePath) {
			context=mContext;
			this.imageUrl = imageUrl;
			this.isShowProgressDialog=isShowProgressDialog;
			this.imagePath = imagePath;
			}
		@Override
		protected String doInBackground(Void... params) {
			try{
				URL url = new URL(imageUrl);
				  File f = new File(imagePath);
				  // Creates missing parent directories; a path with no parent makes getParentFile
				  // null, and the resulting exception returns "0".
				  f.getParentFile().mkdirs();
				  System.out.println("....... url file name = "+f.getPath());
			      
			      // only download when the file is not cached yet
			      if (!f.exists()) {
			    	  System.out.println("......... downloading audio for path "+f.getPath());
			    	  Helper.saveUrlToFile(url, f);
			      }
			      
				return "1";
			} catch (Exception e){
				e.printStackTrace();
				return "0";
			}
		}

		@Override
		protected void onPreExecute() {
			try{
			  	// Runs on the UI thread before doInBackground; if the dialog cannot be shown, the
			  	// error is printed and the download still proceeds.
			  	if(isShowProgressDialog){
	                try {	                
	                	progress = new ProgressDialog(context);
	    		        progress.setMessage("Please Wait...");
	    		        progress.setCanceledOnTouchOutside(false);		         
	    	            progress.show();
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }  
			  	}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try{
				  if(progress != null)
	                  progress.dismiss();
				  // On "0" the dialog is closed but no callback is made.
				  if(result.equals("1"))
		              onResponseReceived(result);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		
	public abstract void onResponseReceived(String result);
	
		
	}
