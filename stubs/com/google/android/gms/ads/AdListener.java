// Stand-in for the Google Mobile Ads AdListener: callbacks of an ad; only the close is told.
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * Only onAdClosed exists here; the library's listener also has load, open and failure
     * callbacks.
     */
    public void onAdClosed() {
    }
}
