package com.braneren.bloodpressure.managers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.braneren.bloodpressure.interfaces.AdServiceManagerInterface;
import com.braneren.bloodpressure.models.requests.AdActionRequest;
import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.toolkits.EventBusToolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;
import com.braneren.bloodpressure.ui.activities.AdsActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Google Mobile Ads banner in the activity's ad container, plus one interstitial kept loaded.
 * Banner and interstitial events reach the activity as AdActionRequests.
 */
public class GoogleAdServiceManager implements AdServiceManagerInterface {

    /**
     * Google's sample test units.
     */
    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    private final AdsActivity activity;
    private final AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * The banner is added to the layout hidden; it is shown through setAdsEnabled once it has
     * loaded.
     */
    public GoogleAdServiceManager(AdsActivity activity, View layout) {
        this.activity = activity;
        adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BANNER_AD_UNIT_ID);
        adView.setAdListener(bannerListener);
        UiToolkit.setVisible(adView, false);
        ((ViewGroup) layout).addView(adView);
        loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        InterstitialAd.load(activity, INTERSTITIAL_AD_UNIT_ID, new AdRequest.Builder().build(), interstitialLoadCallback);
    }

    @Override
    public void loadAd() {
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onDestroy() {
        adView.destroy();
    }

    @Override
    public void onPause() {
        adView.pause();
    }

    @Override
    public void onResume() {
        adView.resume();
    }

    /**
     * True while an interstitial is loaded and not yet shown.
     */
    @Override
    public boolean isAdLoaded() {
        return interstitialAd != null;
    }

    @Override
    public void setAdsEnabled(boolean enable) {
        UiToolkit.setVisible(adView, enable);
    }

    /**
     * Requests a banner like loadAd. With animate, the banner fades in when it is first drawn.
     */
    @Override
    public void showBanner(AdsActivity activity, boolean animate) {
        if (animate) {
            adView.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
        }
        loadAd();
    }

    /**
     * An interstitial is shown once; the next one is requested straight away.
     */
    @Override
    public void showInterstitial(Activity activity) {
        interstitialAd.show(activity);
        interstitialAd = null;
        loadInterstitialAd();
    }

    private final AdListener bannerListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            EventBusToolkit.postSticky(new AdActionRequest(AdActionRequest.DISPLAY_BANNER_AD));
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            Debug.e("Banner ad failed to load: " + loadAdError.getMessage());
            EventBusToolkit.postSticky(new AdActionRequest(AdActionRequest.DISPLAY_NEXT_AD));
        }

        // Opening the banner's full-screen content counts as a click.
        @Override
        public void onAdOpened() {
            EventBusToolkit.postSticky(new AdActionRequest(AdActionRequest.TRACK_BANNER_AD_CLICK));
        }
    };

    private final FullScreenContentCallback interstitialCallback = new FullScreenContentCallback() {
        // Showing the interstitial counts as a click and starts the interval to the next one.
        @Override
        public void onAdShowedFullScreenContent() {
            EventBusToolkit.postSticky(new AdActionRequest(AdActionRequest.TRACK_INTERSTITIAL_AD_CLICK));
        }
    };

    private final InterstitialAdLoadCallback interstitialLoadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(InterstitialAd ad) {
            ad.setFullScreenContentCallback(interstitialCallback);
            interstitialAd = ad;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            Debug.e("Interstitial ad failed to load: " + loadAdError.getMessage());
        }
    };
}
