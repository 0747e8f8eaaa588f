// Stand-in for the Google Mobile Ads full-screen callback
// (com.google.android.gms.ads.FullScreenContentCallback), written from this project's callers
// (GoogleAdServiceManager).
package com.google.android.gms.ads;

/**
 * Events of a shown full-screen ad; every method does nothing unless overridden.
 */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }
}
