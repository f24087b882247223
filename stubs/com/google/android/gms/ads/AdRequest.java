// Stand-in for the Google Mobile Ads SDK ad request, which is not served here: no ad server, so no ad ever loads.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
