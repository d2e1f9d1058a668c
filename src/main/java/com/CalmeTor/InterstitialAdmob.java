/*
 * Keeps one shared interstitial ad. LoadInt creates it for a context and requests an ad, and its
 * close listener requests the next one, so ShowInt can show a fresh ad on a later call. ShowInt
 * shows only an ad that has finished loading, and ignores any exception, including the one thrown
 * when LoadInt has not run yet.
 */
package com.CalmeTor;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdmob {

	public static InterstitialAd mInterstitialAd;
	public static String intID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	public static String bannerID = "YOUR_ADMOB_BANNER_UNIT_ID";

	public static void LoadInt(Context context)
	{
		mInterstitialAd = new InterstitialAd(context);
		mInterstitialAd.setAdUnitId(intID);
		requestNewInterstitial();
		mInterstitialAd.setAdListener(new AdListener() {
		    @Override
		    public void onAdClosed() {
  		    	requestNewInterstitial();
		    }
		});
	}
	
	public static void ShowInt()
	{ 
		try{
			if (mInterstitialAd.isLoaded()) {
			  mInterstitialAd.show();
			}
		}
		catch(Exception ex)
		{}
	}
	private static void requestNewInterstitial() {
	    AdRequest adRequest = new AdRequest.Builder()
	            .build();

	    mInterstitialAd.loadAd(adRequest);
	  }
}
