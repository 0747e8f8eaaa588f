/*
 * Declares what an ad provider implementation must supply: loading, lifecycle callbacks, an enable
 * switch, a loaded check, and banner and interstitial display.
 */
package com.braneren.bloodpressure.interfaces;

import android.app.Activity;

import com.braneren.bloodpressure.ui.activities.AdsActivity;

public interface AdServiceManagerInterface {
    void loadAd();

    void onDestroy();

    void onPause();

    void onResume();

    boolean isAdLoaded();

    void setAdsEnabled(boolean enable);

    void showBanner(AdsActivity activity, boolean animate);

    void showInterstitial(Activity activity);
}
