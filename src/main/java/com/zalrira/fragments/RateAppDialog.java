/*
 * Asks the user to rate the app and records their answer in preferences through Helper. "Later"
 * stores the current time under LAST_VISIT_APP_TIME and closes the dialog. "Rate now" stores false
 * under RATE_THE_APP_STATUS, closes the dialog and opens this app's store listing. If no app can
 * handle the market link, it opens the web listing instead.
 */
package com.zalrira.fragments;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.zalrira.learnenglish.R;
import com.utils.Constants;
import com.utils.Helper;

public class RateAppDialog extends DialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("Inside on create of Rate Dialog.............."); 
		View rootView = inflater.inflate(R.layout.rate_app, container,false);
		
		Button rateNow=(Button) rootView.findViewById(R.id.btn_rate_now);
		Button rateLater=(Button) rootView.findViewById(R.id.btn_rate_later);
		rateLater.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// The value is the current epoch time in milliseconds, written before the dialog
			// closes.
			Helper.setLongValueinPrefs(getActivity(),Constants.LAST_VISIT_APP_TIME,System.currentTimeMillis());
		    getDialog().dismiss();	
			}
		});
		
		
		rateNow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is saved before the dialog closes and the store opens.
				Helper.setBooleanValueinPrefs(v.getContext(), Constants.RATE_THE_APP_STATUS,false);
			getDialog().dismiss();
				// The market: scheme is handled by a store app, and the package name points it at
				// this app's own listing.
				Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				// FLAG_ACTIVITY_NO_HISTORY keeps the store screen out of the back stack once the
				// user leaves it.
				goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

				try {
				    startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
				    // Reached when no activity handles market: URIs; the same package id is then
				    // opened as a web URL.
				    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
				}
				
			
			}
		});
		// The title bar has to be removed before the dialog's content is set, so this runs before
		// the view is returned.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		 return rootView;
	}

}
