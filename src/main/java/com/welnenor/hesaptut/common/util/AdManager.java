package com.welnenor.hesaptut.common.util;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.welnenor.hesaptut.R;

public class AdManager {

  /** An interstitial ad. */
  private InterstitialAd interstitialAd;
   		
  // context
  Context context = null;
	/**
	 * Constructs a new AdManager
	 */
  public AdManager(Context context) {
	  this.context = context; 
	  // context must be assigned before setUpAd, which reads the ad unit id through it.
	  setUpAd();
  }
  
  /**
	 * Instantiates a <code>InterstitialAd</code> object, creates and sets an
	 * AdListener for it, and loads an interstitial ads.
	 */
	private void setUpAd() {		
		// Get the unit id
		String interstitialAdUnitId = context.getString(R.string.interstitial_ad_unit_id); 
		
		// Create the interstitial ad
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(interstitialAdUnitId);
		
		// The listener holds this manager so that closing an ad can store the time and request the
		// next ad.
		interstitialAd.setAdListener(new AdClosedListener(this));
		
		// Request the ad
		requestAd();
	}
	
	/**
	 * Request an interstitial ad
	 */
	final void requestAd() {
		// Create the request for the interstitial ad
		AdRequest adRequest = new AdRequest.Builder().build();
		
		// Ad the request to the interstitial ad
		interstitialAd.loadAd(adRequest);
	}
	
	private Boolean shouldShowAd() {
		long lastShowedTimeInMillis = AppPrefs.getLong(context, AppPrefs.KEY_LAST_AD_TIME);
		// getLong gives 0 when no time was stored yet, so the first check always passes.
		long timeElapsed = System.currentTimeMillis() - lastShowedTimeInMillis;
	
		// At least five minutes since the last stored ad time
		if (timeElapsed >= 5 * 60 * 1000) {
			return true;
		}
		
		return false;
	}
	
	/*
	 * Show an ad if the min rotation time is elapsed
	 */
	public void showAd() {
		// The time is stored when the ad is closed, not here, so repeated calls before a close may
		// show again.
		if (shouldShowAd()) {
			interstitialAd.show();
		}
	}
}
