/*
 * Places Google Mobile Ads views into layouts and runs a self-restarting interstitial cycle.
 * getAdmobAds picks an ad unit and size from a numeric size code and a Default_Ads preference,
 * adds the view to the given container and ties the container's visibility to the load result.
 * getAdmobAdsList does the same for an explicit unit ID. newInterstitialAd only builds and wires
 * an interstitial; loading starts with loadInterstitial, after which a loaded ad is shown and a
 * failed one is replaced by a new ad that is loaded again.
 */
package com.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.zalrira.learnenglish.R;

public class LoadAds {


	public static String str_Network_ID="YOUR_NETWORK_ID";
	/**
	 * Interstitial unit paths chosen by the position argument of newInterstitialAd, so only
	 * positions 0 to 2 are valid; any other value throws ArrayIndexOutOfBoundsException out of
	 * that method.
	 */
	public static String [] DFPAds={
		"/YOUR_NETWORK_ID/YOUR_AD_UNIT_ID_1",
		"/YOUR_NETWORK_ID/YOUR_AD_UNIT_ID_2",
		"/YOUR_NETWORK_ID/YOUR_AD_UNIT_ID_3",
	};
	
public static String [] strArr_interstitial_codes={
	"YOUR_INTERSTITIAL_CODE_1",
	"YOUR_INTERSTITIAL_CODE_2",
	"YOUR_INTERSTITIAL_CODE_3",
};
	
public static Boolean firstentryAdBoolFlag=true;
	
	
/**
 * size is a layout code, not pixels: 0, 50 and 100 give a standard banner, 150 and 200 a 320x110
 * custom size, and 250 a medium rectangle. When Default_Ads is true the unit ID comes from a
 * string resource; otherwise a string resource is used as a preference key and the stored value is
 * the unit ID, so size 50 with the flag false reads the preference named by
 * _bottom_banner_top_Listing.
 */
public static void getAdmobAds(final Context ctx,final ViewGroup ll,final int size)
	{
		System.out.println("Inside getAdMobs.............");
		try
		{
		PublisherAdView adView = new PublisherAdView(ctx);
		
		if(size==0)
		{
			boolean dfpflag=Helper.getBooleanValueFromPrefs(ctx,"Default_Ads");
			if(dfpflag==true)
			{
				System.out.println("Indise Default_Ads true FOR HOME......");
				adView.setAdSizes(AdSize.BANNER);
				adView.setAdUnitId(ctx.getResources().getString(R.string.bottom_banner_Home));
			}
			else
			{
				String getAds=Helper.getStringValuefromPrefs(ctx,ctx.getResources().getString(R.string._bottom_banner_Home));
				adView.setAdSizes(AdSize.BANNER);
				adView.setAdUnitId(getAds);
			}
		}
		else if(size==50)
		{
			boolean dfpflag=Helper.getBooleanValueFromPrefs(ctx,"Default_Ads");
			if(dfpflag==true)
			{
				System.out.println("Indise Default_Ads true......");
				adView.setAdSizes(AdSize.BANNER);
				adView.setAdUnitId(ctx.getResources().getString(R.string.bottom_banner_top_Listing));
			}
			else
			{
				String getAds=Helper.getStringValuefromPrefs(ctx,ctx.getResources().getString(R.string._bottom_banner_top_Listing));
				System.out.println("Indise N/A of bottom banner......");
				adView.setAdSizes(AdSize.BANNER);
				adView.setAdUnitId(getAds);
			}
		}
		else if(size==100)
		{
			boolean dfpflag=Helper.getBooleanValueFromPrefs(ctx,"Default_Ads");
			if(dfpflag==true)
			{
				System.out.println("Indise Default_Ads true......");
				adView.setAdSizes(AdSize.BANNER);
				adView.setAdUnitId(ctx.getResources().getString(R.string.bottom_banner_all));
			}
			else
			{
				String getAds=Helper.getStringValuefromPrefs(ctx,ctx.getResources().getString(R.string._bottom_banner_all));
				System.out.println("Indise N/A of bottom banner......");
				adView.setAdSizes(AdSize.BANNER);
				adView.setAdUnitId(getAds);
			}
		}
		else if(size==150)
		{
			// Codes 150 and 200 have no branch for Default_Ads true; the view gets its 320x110
			// size and a unit only when the flag is false.
			AdSize adSize = new AdSize(320, 110);
			boolean dfpflag=Helper.getBooleanValueFromPrefs(ctx,"Default_Ads");
			if(!dfpflag)
			{
				String getAds=Helper.getStringValuefromPrefs(ctx,ctx.getResources().getString(R.string._2_article_listing));
				System.out.println("Indise N/A of bottom banner......");
				adView.setAdSizes(adSize);
				adView.setAdUnitId(getAds);
			}
		}
		else if(size==200)
		{
			AdSize adSize = new AdSize(320, 110);
			boolean dfpflag=Helper.getBooleanValueFromPrefs(ctx,"Default_Ads");
			if(!dfpflag)
			{
				String getAds=Helper.getStringValuefromPrefs(ctx,ctx.getResources().getString(R.string._5_article_listing));
				System.out.println("Indise N/A of bottom banner......");
				adView.setAdSizes(adSize);
				adView.setAdUnitId(getAds);
			}
		}
		else if(size==250)
		{
			boolean dfpflag=Helper.getBooleanValueFromPrefs(ctx,"Default_Ads");
			if(dfpflag==true)
			{
				System.out.println("Indise Default_Ads true......");
				adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
				adView.setAdUnitId(ctx.getResources().getString(R.string._Listen_to_all));
			}
			else
			{
				String getAds=Helper.getStringValuefromPrefs(ctx,ctx.getResources().getString(R.string._Listen_all));
				System.out.println("Indise N/A of bottom banner......");
				adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
				adView.setAdUnitId(getAds);
			}
		}
				    	        
		    	        // The view is added for every code. The container is shown on a successful
		    	        // load and set to GONE on failure, and any exception during setup is
		    	        // printed and swallowed.
		    	        ll.addView(adView);
		    	        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		    	        // Start loading the ad in the background.
		    	        adView.loadAd(adRequest);
		    	        
			    	         adView.setAdListener(new AdListener()
			    	        {
			        			public void onAdLoaded()
			        			{
			        				super.onAdLoaded();
			        				ll.setVisibility(View.VISIBLE);
			        			}
			        			public void onAdOpened()
			        			{
			        			}
			        			public void onAdFailedToLoad(int errorCode)
			        			{
			        				super.onAdFailedToLoad(errorCode);
			        				ll.setVisibility(View.GONE);
			        			}
			    	        });
			        
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.out.println("Exception is......."+e);
		}
}
		/**
		 * Loads one medium rectangle for the given unit ID into the container. A failed load
		 * leaves the container GONE, and any exception during setup is swallowed without logging.
		 */
		public static void getAdmobAdsList(Context ctx,LinearLayout ll,String id)
		{
			try
			{
				PublisherAdView adViewList1 = new PublisherAdView(ctx);
				
				adViewList1.setAdUnitId(id);
				
				adViewList1.setAdSizes(AdSize.MEDIUM_RECTANGLE);
				
				PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
				ll.addView(adViewList1);
				adViewList1.loadAd(adRequest);
				// Stay hidden until an ad has loaded
				ll.setVisibility(View.GONE);
				adViewList1.setAdListener(new AdListener()
		        {
		   			public void onAdLoaded()
		   			{
		   				ll.setVisibility(View.VISIBLE);
		   				super.onAdLoaded();
					}
		   			public void onAdOpened()
		   			{
		    		}
		   			public void onAdFailedToLoad(int errorCode)
		   			{
		   				super.onAdFailedToLoad(errorCode);
		   			}
		   		});
					        
			}
			
			
			catch(Exception e)
			{
				
			}
	}
		
/**
 * Returns an ad that is wired but not yet requested, so it must be passed to loadInterstitial. Its
 * listener shows the ad as soon as it loads, and on failure builds another ad for the same
 * position and loads it, so each failure issues a new request.
 */
public static InterstitialAd newInterstitialAd(final Context context,final InterstitialAd mInterstitialAd,final int position)
{
	final InterstitialAd interstitialAd = new InterstitialAd(context);
	
	interstitialAd.setAdUnitId(DFPAds[position]);
	interstitialAd.setAdListener(new AdListener() {
		@Override
		public void onAdLoaded()
		{
			 showInterstitial(context,interstitialAd,position);
		}

		@Override
		public void onAdFailedToLoad(int errorCode)
		{
		 // Retry with a fresh ad.
			 goToNextLevel(context,interstitialAd,position);
		}

		@Override
		public void onAdClosed()
		{
		}
		});
		return interstitialAd;
}

/**
 * Sends a request tagged with a request agent; results arrive through the listener set in
 * newInterstitialAd.
 */
public static void loadInterstitial(InterstitialAd mInterstitialAd)
{
	AdRequest adRequest = new AdRequest.Builder()
    .setRequestAgent("android_studio:ad_template").build();
    mInterstitialAd.loadAd(adRequest);
}

/**
 * Shows the ad only when it is non-null and loaded; otherwise it starts a new ad for the same
 * position instead of waiting.
 */
private static void showInterstitial(Context context,InterstitialAd mInterstitialAd,int position)
{
	if (mInterstitialAd != null && mInterstitialAd.isLoaded())
	{
	mInterstitialAd.show();
	}
	else
	{  
		goToNextLevel(context,mInterstitialAd,position);
	}
}

/**
 * The new ad replaces only this method's local reference, so from here on its own listener drives
 * further loads.
 */
private static void goToNextLevel(Context context,InterstitialAd mInterstitialAd,int position)
{
	// Create a new ad and start loading it.
	mInterstitialAd = newInterstitialAd(context,mInterstitialAd,position);
	loadInterstitial(mInterstitialAd);
}
}
