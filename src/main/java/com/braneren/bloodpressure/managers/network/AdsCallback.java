/*
 * Retrofit callback for ads requests that posts one AdsData to the default EventBus per call. A
 * successful response with a body posts that body; a failed request, an error status, a null body
 * or an exception while reading the response posts an empty new AdsData instead, each case logged
 * via Debug.e.
 */
package com.braneren.bloodpressure.managers.network;

import androidx.annotation.NonNull;

import com.braneren.bloodpressure.models.network.AdsData;
import com.braneren.bloodpressure.toolkits.Debug;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsCallback implements Callback<AdsData> {
    private AdsData getAdsData(Response<AdsData> response) {
        try {
            if (response.isSuccessful()) {
                AdsData data = response.body();
                if (data != null)
                    return data;
                else
                    Debug.e("Ads connection received empty ads response data");
            } else
                Debug.e("Ads connection failed with code: " + response.code());
        } catch (Exception e) {
            Debug.e("Ads connection exception: " + e);
        }
        return new AdsData();
    }

    private void postAdsData(AdsData adsData) {
        // Posted non-sticky, so only subscribers registered at that moment receive it.
        EventBus.getDefault().post(adsData);
    }

    @Override
    public void onFailure(@NonNull Call<AdsData> call, @NonNull Throwable t) {
        Debug.e("Ads connection failure: " + t);
        postAdsData(new AdsData());
    }

    @Override
    public void onResponse(@NonNull Call<AdsData> call, @NonNull Response<AdsData> response) {
        postAdsData(getAdsData(response));
    }
}
