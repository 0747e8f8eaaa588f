/*
 * Retrofit definition of the single ads call: a POST of the request as body to the ads base URL
 * with the query app=bp, answered with AdsData.
 */
package com.braneren.bloodpressure.managers.network;

import com.braneren.bloodpressure.models.network.AdsData;
import com.braneren.bloodpressure.models.network.AdsRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface AdsService {
    @POST ("?app=bp")
    Call<AdsData> requestAds(
            @Body AdsRequest data
    );
}
