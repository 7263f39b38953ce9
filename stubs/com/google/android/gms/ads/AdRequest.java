// Stand-in for the Google Mobile Ads AdRequest: an empty request; nothing is sent anywhere.
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    public static class Builder {

        /**
         * Takes no settings here, unlike the library's builder.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
