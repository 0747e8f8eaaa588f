/*
 * Base activity that fills a banner area by walking an ordered list of ad network names. Ad data
 * comes from HubAdsOrderManager for logged-in users, or otherwise from an AdsClient request whose
 * AdsData reply arrives over EventBus. onAdDataReceived resets the cursor and calls displayNextAd,
 * which steps through adDisplayOrder. Running past the end of the list tries a service ad once and
 * then hides everything. onResume refreshes ad data at most every 15 minutes. Interstitials are
 * requested one second after an entry operation of type 0 and are throttled by a stored timestamp.
 */
package com.braneren.bloodpressure.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.bloodpressure.AdsSettings;
import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.interfaces.AdServiceManagerInterface;
import com.braneren.bloodpressure.managers.AdServiceManager;
import com.braneren.bloodpressure.managers.HubAdsOrderManager;
import com.braneren.bloodpressure.managers.data.DataManager;
import com.braneren.bloodpressure.managers.network.AdsClient;
import com.braneren.bloodpressure.models.HubUser;
import com.braneren.bloodpressure.models.actions.EntryDataOperationCompleted;
import com.braneren.bloodpressure.models.network.AdsData;
import com.braneren.bloodpressure.models.network.AdsRequest;
import com.braneren.bloodpressure.models.requests.AdActionRequest;
import com.braneren.bloodpressure.models.requests.InterstitialAdRequest;
import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.toolkits.EventBusToolkit;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;
import com.braneren.bloodpressure.ui.fragments.WebviewFragment;
import com.braneren.bloodpressure.ui.views.BannerView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import icepick.State;

public abstract class AdsActivity extends MainBaseActivity {

	private static final String AD_MOB_TRACKING_TAG = "AdMob";
	private static final String INTERSTITIAL_TIMESTAMP_PREFERENCE = "interstitial_timestamp";

	@BindView(R.id.ad_container) View adContainer;
	@BindView(R.id.ads_page_header) View adsTopSpaceView;
	@BindView(R.id.ad_internal_view) BannerView internalAdView;

	/**
	 * Kept across recreation through saved state. The value -1 makes the 15-minute check in
	 * onResume pass, so the next resume fetches ads.
	 */
	@State long lastAdsUpdate = -1;

	private AdsData adsData = new AdsData();
	private AdServiceManagerInterface adServiceManager;
	private String[] adDisplayOrder = AdsSettings.adNetworks;
	/**
	 * Cursor into adDisplayOrder; starting at -1 makes the first displayNextAd show index 0.
	 */
	private int adDisplayPosition = -1;
	/**
	 * Set by requestServiceAd, so the end-of-list fallback requests a service ad at most once per
	 * data load.
	 */
	private boolean adMobDisplayAttempted = false;



	private void displayInternalAd(){

		showInternalAd(true);
		internalAdView.setImageBitmap(adsData.getBitmap());
	}

	private void displayNextAd() {

		// The pre-increment moves the cursor before the bounds check. With two networks,
		// successive calls show index 0, then index 1, and the third call reaches 2 and ends the
		// walk.
		if(++adDisplayPosition >= adDisplayOrder.length) { handleAdDisplayOrderExceeded(); }
		else { displayAd(adDisplayOrder[adDisplayPosition]); }

	}

	private void handleAdDisplayOrderExceeded() {

		// If no service ad was tried for this data, one is requested with animation as a last
		// resort; otherwise the whole ad area is hidden.
		if(!adMobDisplayAttempted) { requestServiceAd(true); }
		else { hideAllAds(); }
	}

	private void hideAllAds(){

		UiToolkit.setVisible(adContainer, false);
		updateSpacingVisibility(false);
	}

	private void initMobileAds(){

		adServiceManager = AdServiceManager.create(this, adContainer);
	}

	private void navigateToWebpage(String url) {

		Uri webpage = Uri.parse(url);
		Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
		startActivity(webIntent);
	}

	private void onAdDataReceived(AdsData adsData) {

		// A null reply is replaced by an empty AdsData so later getters have an object to read.
		// The cursor and fallback flag are reset before the walk restarts.
		if (adsData == null){ adsData = new AdsData(); }
		this.adsData = adsData;
		adDisplayOrder = adsData.getAdDisplayOrder();
		adMobDisplayAttempted = false;
		adDisplayPosition = -1;
		displayNextAd();
	}

	private void showInternalAd(boolean show){

		UiToolkit.setVisible(internalAdView, show);
		updateSpacingVisibility(show);
	}

	private void showServiceAd(boolean show){

		adServiceManager.setAdsEnabled(show);
		updateSpacingVisibility(show);
	}

	private void storeInterstitialAdTimestamp(){

		DataManager.getDefaultPreferences().edit().
				putLong(INTERSTITIAL_TIMESTAMP_PREFERENCE, System.currentTimeMillis()).apply();
	}

	protected void displayAd(String nextNetwork){

		// Both banner kinds are hidden first, so at most the chosen one becomes visible. An
		// unrecognised network name leaves both hidden and does not advance the walk.
		showServiceAd(false);
		showInternalAd(false);

		if("braneren".equalsIgnoreCase(nextNetwork)){

			// For the internal network, a missing image skips to the next network. A bitmap
			// already present is shown at once; otherwise Picasso loads it into internalAdTarget,
			// whose callbacks continue the walk.
			if(adsData.isImageAvailable()){

				if(adsData.readyForDisplay()){ displayInternalAd(); }
				else { Picasso.get().load(adsData.getImageUrl()).into(internalAdTarget); }
			}
			else { displayNextAd(); }

		}
		else if("admob".equalsIgnoreCase(nextNetwork)){ requestServiceAd(false); }

	}

	public void downloadAdData(){

		if (HubUser.isLoggedIn()){ onAdDataReceived(HubAdsOrderManager.getAdsOrder()); }
		else { AdsClient.sendAdsRequest(new AdsRequest(this)); }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		// Set back to -1 after super.onCreate so that the first onResume refreshes ads.
		lastAdsUpdate = -1;
		initMobileAds();
	}

	@Override
	public void onDestroy(){

		adServiceManager.onDestroy();
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AdsData adData) {

		onAdDataReceived(adData);
	}

	@OnClick
	public void onInternalAdClick() {

		String adUrl = adsData.getAdUrl();

		// An empty URL opens nothing, but the click is still tracked below.
		if(Toolkit.isNotEmpty(adUrl)){

			if (adsData.showAdInWebview()){
				addChildFragment(WebviewFragment.newInstance(adUrl));
			}
			else { navigateToWebpage(adUrl); }
		}

		trackButton(adsData.getTrackingTag());
	}

	@Override
	public void onPause() {

		adServiceManager.onPause();
		super.onPause();
	}

	@Override
	protected void onResume(){

		super.onResume();
		long currentTime = System.currentTimeMillis();

		// Refreshes only when more than 15 minutes have passed. With a last update at 0, a current
		// time of 900001 ms triggers a refresh and 900000 does not.
		if(lastAdsUpdate + (15 * android.text.format.DateUtils.MINUTE_IN_MILLIS) < currentTime) {
			lastAdsUpdate = currentTime;
			updateAds();
		}

		adServiceManager.onResume();
	}

	protected void requestInterstitialAd(){

		try {

			if (adServiceManager.isAdLoaded()){

				long timeStoredAd = DataManager.getDefaultPreferences().getLong(INTERSTITIAL_TIMESTAMP_PREFERENCE, 0);
				long currentTime = System.currentTimeMillis();

				// Shows the interstitial when the stored click time is older than the interval or
				// lies in the future. The default of 0 lets the first one through.
				if (timeStoredAd < currentTime - adsData.getInterstitialInterval() || timeStoredAd > currentTime){
					adServiceManager.showInterstitial(this);
				}
			}
		}
		catch (Exception e) {
            Debug.printStackTrace(e);
            Bundle bundle = new Bundle();
            bundle.putString("exception", e.getMessage());
            logAnalyticsEvent("ad", bundle);
		}

	}

	protected void requestServiceAd(boolean animate) {

		adMobDisplayAttempted = true;

		// The AdsData flag decides between loading through the manager and asking it to show a
		// banner; either way the fallback now counts as attempted.
		if (adsData.isAdMobBannerEnabled()){ adServiceManager.loadAd(); }
		else { adServiceManager.showBanner(this, animate); }

	}

	protected void updateAds() {

		downloadAdData();
	}

	protected void updateSpacingVisibility(boolean adVisible) {

		// Shows the ads header while an ad is visible, and the main spacer and header otherwise.
		UiToolkit.setVisible(adsTopSpaceView, adVisible);
		UiToolkit.setVisible(mainTopSpaceView, !adVisible);
		UiToolkit.setVisible(mainPageHeaderView, !adVisible);
	}

    @Override
    public void updateStatusBarHeight() {

        super.updateStatusBarHeight();
        UiToolkit.updateStatusBarHeader(this, adsTopSpaceView);
    }

	@Override
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EntryDataOperationCompleted event){

		super.onEventMainThread(event);

		// Only operation type 0 schedules an interstitial, posted as an InterstitialAdRequest
		// after one second instead of being shown at once.
		if (event.getOperationType() == 0){
			EventBusToolkit.postDelayedEvent(new InterstitialAdRequest(), android.text.format.DateUtils.SECOND_IN_MILLIS);
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(InterstitialAdRequest request){

		requestInterstitialAd();
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdActionRequest request){

		// Banner clicks and interstitial clicks are tracked under the same tag. Only an
		// interstitial click also stores the timestamp that requestInterstitialAd checks, and
		// unknown action ids are ignored.
		switch (request.getActionId()){

			case AdActionRequest.DISPLAY_BANNER_AD: showServiceAd(true); break;
			case AdActionRequest.TRACK_BANNER_AD_CLICK: trackButton(AD_MOB_TRACKING_TAG); break;
			case AdActionRequest.DISPLAY_NEXT_AD: displayNextAd(); break;
			case AdActionRequest.TRACK_INTERSTITIAL_AD_CLICK:
				trackButton(AD_MOB_TRACKING_TAG);
				storeInterstitialAdTimestamp();
			break;

		}

    }



	/**
	 * Kept in a field because Picasso holds targets weakly. A failed load moves on to the next
	 * network, and a loaded bitmap is cached in adsData and shown.
	 */
	private Target internalAdTarget = new Target() {

		@Override
		public void onBitmapFailed(Exception e, Drawable errorDrawable) {

			displayNextAd();
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

			adsData.setBitmap(bitmap);
			displayInternalAd();
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {}

	};

}
