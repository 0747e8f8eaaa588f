/*
 * Wires the layout's AdMob banner to this activity as its listener and drives the banner's
 * visibility. displayStandardAd either requests an ad or hides the banner, a received ad makes it
 * visible, and opening an ad's full screen is reported as a click under the AdMob tag. loadAdViews
 * must run before any of these, since it assigns the views they use.
 */
package com.braneren.bloodpressure.version.lite.ads;

import android.view.View;

import com.braneren.bloodpressure.R;
import com.braneren.toolkit.UIToolkit;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public abstract class AdListenerActivity extends AdManagerActivity implements AdListener {

    private static final String TRACKING_TAG = "AdMob";

    private AdView adView;
    private View adExtraNotice;

//***
//*** Initialization
//***

    @Override
    protected void loadAdViews() {

        super.loadAdViews();

        adView = (AdView) findViewById(R.id.adView);
        // Registering this activity is what routes onReceiveAd and onPresentScreen back here.
        adView.setAdListener(this);
        adExtraNotice = findViewById(R.id.ad_extra_notice);
    }

//***
//*** Ad Delegate
//***

    protected void displayStandardAd() {

        // When no ad should show, the views are hidden at once and no request is sent.
        if (shouldDisplayAd()) requestStandardAd();
        else setAdVisibility(0);
    }

    private void requestStandardAd() {

        AdRequest adRequest = new AdRequest();
        // Test devices, including the emulator, receive test ads instead of live ones.
        adRequest.addTestDevice(AdRequest.TEST_EMULATOR); // Emulator
        adRequest.addTestDevice("9B4BC60D2536E4211F0D9B904694A406");
        adRequest.addTestDevice("2724FD2B397CD344AA163645FA60476C");

        adView.loadAd(adRequest);
    }

//***
//*** Ad Listeners
//***

    @Override
    public void onReceiveAd(Ad paramAd) {

        setAdVisibility(1);
    }

    @Override
    public void onDismissScreen(Ad paramAd) {

    }

    @Override
    public void onFailedToReceiveAd(Ad paramAd, AdRequest.ErrorCode paramErrorCode) {

    }

    @Override
    public void onLeaveApplication(Ad paramAd) {

    }

    @Override
    public void onPresentScreen(Ad paramAd) {

        reportAdClicked(TRACKING_TAG);
    }

//***
//*** Properties
//***

    // 1 shows the ad views, any other state hides them and stops loading
    @Override
    protected void setAdVisibility(int visibility) {

        super.setAdVisibility(visibility);
        boolean visible = (visibility == 1);
        UIToolkit.setNotGone(adView, visible);
        UIToolkit.setNotGone(adExtraNotice, visible);
        if (!visible) adView.stopLoading();
    }
}
