// Stand-in for the Google Mobile Ads interstitial load callback
// (com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback), written from this
// project's callers (GoogleAdServiceManager).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * The outcome of InterstitialAd.load; every method does nothing unless overridden.
 */
public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
