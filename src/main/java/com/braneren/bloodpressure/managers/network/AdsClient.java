/*
 * Sends ads requests asynchronously, with results delivered as events through AdsCallback. The
 * AdsService proxy is built on first use and kept in a static field.
 */
package com.braneren.bloodpressure.managers.network;

import androidx.annotation.NonNull;

import com.braneren.bloodpressure.models.network.AdsRequest;

public class AdsClient extends NetworkClient {
    private static AdsService adsService;


    private static AdsService createAdsService() {
        return createRetrofit("http://ads.example/").create(AdsService.class);
    }

    private static AdsService getAdsService() {
        // Built on the first request and reused for every later one.
        if (adsService == null)
            adsService = createAdsService();

        return adsService;
    }

    public static void sendAdsRequest(@NonNull AdsRequest request) {
        getAdsService().requestAds(request).enqueue(new AdsCallback());
    }

}
