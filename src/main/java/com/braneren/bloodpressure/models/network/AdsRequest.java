/*
 * Gets the screen density and the language code once, when it is constructed. The two exposed
 * final fields form the JSON sent, so the values never change after construction.
 */
package com.braneren.bloodpressure.models.network;

import android.app.Activity;

import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;
import com.google.gson.annotations.Expose;

/**
 * Describes this device to the ads server, e.g. {"dpi":"hdpi","language":"en_US"}.
 */
public class AdsRequest
{
	@Expose private final String dpi;
	@Expose private final String language;

	public AdsRequest (Activity activity)
	{
		dpi = UiToolkit.getScreenDensity(activity);
		language = Toolkit.getLanguageCode();
	}
}
