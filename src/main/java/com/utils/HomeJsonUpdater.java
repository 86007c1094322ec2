/*
 * Background service that, for each intent it receives, fetches the home tabs JSON from
 * Constants.HOME_JSON_URL through WebService.POST and overwrites the app-private file
 * Constants.HOME_JSON_FILE_NAME with the reply. IntentService handles intents one at a time on a
 * worker thread, so the network and file work stay off the main thread.
 */
package com.utils;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class HomeJsonUpdater extends IntentService {

	public HomeJsonUpdater() {
		
		// The string passed up names the worker thread.
		super("xyz");
		
	}

	@Override
	protected void onHandleIntent(Intent arg0) {
		System.out.println("........... HomeJsonUpdater on handle intent");
		updateHomeTabsJsonFile();
	}
	
	private void updateHomeTabsJsonFile() {
		
		try{
		    String url = Constants.HOME_JSON_URL;
		    // If the request fails (POST returns null) or throws, the write is skipped and the
		    // previous file stays as it was.
		    String mResponse =  WebService.POST(url);	
		    System.out.println("........... mResponse = "+mResponse);
		    if (mResponse != null)
		    	WriteJson(mResponse, Constants.HOME_JSON_FILE_NAME);
		    
	    }catch(Exception e){
	    	e.printStackTrace();
	    } 
		
	}
	
	
	private void WriteJson(String fileContent, String fileName) {
		System.out.println("inside write file ");
		FileOutputStream fileout= null;
		try {
			// MODE_PRIVATE replaces any previous content rather than appending.
			fileout=openFileOutput(fileName, MODE_PRIVATE);
			OutputStreamWriter outputWriter = new OutputStreamWriter(fileout);
			outputWriter.write(fileContent);
			outputWriter.close();
			Log.e("TAG", "file overwrite");
			System.out.println("file writed to ");
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
		 	try {
		 		fileout.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		 }
	}

}
