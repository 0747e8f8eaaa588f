package com.braneren.bloodpressure.models.network;

import android.graphics.Bitmap;

import com.braneren.bloodpressure.AdsSettings;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.google.gson.annotations.Expose;

/**
 * The ads configuration from the ads server or from an upload response ("adsOrder"). An empty
 * instance stands for "nothing received": the default network order, no internal banner image, no
 * AdMob preload and no interstitial interval.
 */
public class AdsData
{
	@Expose private String[] adDisplayOrder;
	@Expose private String imageUrl;
	@Expose private String adUrl;
	@Expose private boolean webview;
	@Expose private String trackingTag;
	@Expose private long interstitialInterval;
	@Expose private boolean adMobBanner;

	/**
	 * The loaded banner image; kept in memory only.
	 */
	private transient Bitmap bitmap;

	public AdsData ()
	{
	}

	/**
	 * Never null: without a received order the default networks are used.
	 */
	public String[] getAdDisplayOrder ()
	{
		return adDisplayOrder != null ? adDisplayOrder : AdsSettings.adNetworks;
	}

	public boolean isImageAvailable ()
	{
		return Toolkit.isNotEmpty(imageUrl);
	}

	public String getImageUrl ()
	{
		return imageUrl;
	}

	/**
	 * True once the banner image has been loaded.
	 */
	public boolean readyForDisplay ()
	{
		return bitmap != null;
	}

	public Bitmap getBitmap ()
	{
		return bitmap;
	}

	public void setBitmap (Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	public String getAdUrl ()
	{
		return adUrl;
	}

	public boolean showAdInWebview ()
	{
		return webview;
	}

	public String getTrackingTag ()
	{
		return trackingTag;
	}

	/**
	 * The least time between two interstitials, in milliseconds.
	 */
	public long getInterstitialInterval ()
	{
		return interstitialInterval;
	}

	public boolean isAdMobBannerEnabled ()
	{
		return adMobBanner;
	}
}
