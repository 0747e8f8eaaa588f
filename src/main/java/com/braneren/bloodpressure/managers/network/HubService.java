package com.braneren.bloodpressure.managers.network;

import com.braneren.bloodpressure.models.network.ErrorLogUploadRequest;
import com.braneren.bloodpressure.models.network.ErrorLogUploadResponse;
import com.braneren.bloodpressure.models.network.FallbackRequest;
import com.braneren.bloodpressure.models.network.FallbackResponse;
import com.braneren.bloodpressure.models.network.GcmTokenUpdateRequest;
import com.braneren.bloodpressure.models.network.GcmTokenUpdateResponse;
import com.braneren.bloodpressure.models.network.LoginRequest;
import com.braneren.bloodpressure.models.network.LoginResponse;
import com.braneren.bloodpressure.models.network.PasswordResetRequest;
import com.braneren.bloodpressure.models.network.PasswordResetResponse;
import com.braneren.bloodpressure.models.network.RegistrationRequest;
import com.braneren.bloodpressure.models.network.RegistrationResponse;
import com.braneren.bloodpressure.models.network.UploadRequest;
import com.braneren.bloodpressure.models.network.UploadResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Paths without a leading slash resolve relative to the base URL, which Retrofit requires to end
 * with "/".
 */
interface HubService {
    @POST ("login")
    Call<LoginResponse> requestLogin(
            @Body LoginRequest data
    );

    @POST ("registration")
    Call<RegistrationResponse> requestRegistration(
            @Body RegistrationRequest data
    );

    /**
     * The leading slash makes this path resolve against the host root, ignoring any path in the
     * base URL.
     */
    @POST ("/fallback")
    Call<FallbackResponse> requestFallback(
            @Body FallbackRequest data
    );

    @POST ("gcm-token")
    Call<GcmTokenUpdateResponse> requestGcmTokenUpdate(
            @Body GcmTokenUpdateRequest data
    );

    @POST ("password-reset")
    Call<PasswordResetResponse> requestPasswordReset(
            @Body PasswordResetRequest data
    );

    /**
     * Request and response bodies are converted with the Gson built by NetworkClient.createGson.
     */
    @POST ("upload")
    Call<UploadResponse> requestUpload(
            @Body UploadRequest data
    );

    @POST ("errorlog")
    Call<ErrorLogUploadResponse> requestErrorLogUpload(
            @Body ErrorLogUploadRequest data
    );
}
