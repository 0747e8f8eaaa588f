// Stand-in for the Google Mobile Ads banner listener (com.google.android.gms.ads.AdListener),
// written from this project's callers (GoogleAdServiceManager).
package com.google.android.gms.ads;

/**
 * Banner events; every method does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdOpened() {
    }
}
