// Stand-in for the Google Mobile Ads load error (com.google.android.gms.ads.LoadAdError), written
// from this project's callers (GoogleAdServiceManager): the error's message.
package com.google.android.gms.ads;

/**
 * Why a load failed. The stand-ins only ever fail with "no fill".
 */
public class LoadAdError {

    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
