// Stand-in for the Google Mobile Ads request (com.google.android.gms.ads.AdRequest), written from
// this project's callers (GoogleAdServiceManager): a request without targeting.
package com.google.android.gms.ads;

/**
 * An ad request; it carries nothing.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
