package com.welnenor.hesaptut.common.util;

import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener {	
		final AdManager owner;		
		
		AdClosedListener(AdManager owner) {
			this.owner = owner;
		}

	     /**
	     * Stores the last showed ad time and requests a new ad
	     */
		@Override
	    public void onAdClosed() {
			// Store the last showed ad time
			long currentTimeInMillis = System.currentTimeMillis();
			// Stored on close, so the five-minute gap in shouldShowAd counts from when the ad was
			// dismissed.
			AppPrefs.putLong(owner.context, AppPrefs.KEY_LAST_AD_TIME, currentTimeInMillis);

			// Request a new ad
			owner.requestAd();
	    }
	}
