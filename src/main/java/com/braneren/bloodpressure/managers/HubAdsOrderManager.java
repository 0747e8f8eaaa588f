package com.braneren.bloodpressure.managers;

import androidx.annotation.Nullable;

import com.braneren.bloodpressure.managers.hub.HubPreferencesManager;
import com.braneren.bloodpressure.models.network.AdsData;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.gson.GsonToolkit;

/**
 * Keeps the ads order of the last upload response as JSON under "adsOrder" in the "hubdata"
 * preferences, so it is also wiped with the other hub preferences.
 */
public class HubAdsOrderManager {
    /**
     * Returns null when no order has been received since the last reset.
     */
    @Nullable
    public static AdsData getAdsOrder() {
        String json = HubPreferencesManager.getPreferences().getString("adsOrder", null);
        return Toolkit.isNotEmpty(json) ? GsonToolkit.fromJson(json, AdsData.class) : null;
    }

    public static void setAdsOrder(AdsData adsData) {
        HubPreferencesManager.getPreferences().edit().putString("adsOrder", GsonToolkit.toJson(adsData)).apply();
    }

    public static void reset() {
        HubPreferencesManager.getPreferences().edit().remove("adsOrder").apply();
    }
}
