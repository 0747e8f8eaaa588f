/*
 * Static facade over the hub Retrofit service rooted at AppSettings.baseUrl. Login, registration
 * and password reset run asynchronously through NetworkCallback, which posts results as sticky
 * events. The push token update takes a caller-supplied callback. Fallback, upload and error log
 * upload run synchronously with execute(), return the raw Response and throw IOException on
 * transport errors, so they must be called off the main thread.
 */
package com.braneren.bloodpressure.managers.network;

import androidx.annotation.NonNull;

import com.braneren.bloodpressure.AppSettings;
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

import java.io.IOException;

import retrofit2.Callback;
import retrofit2.Response;

public class HubClient extends NetworkClient {
    private static HubService hubService;


    private static HubService createHubService() {
        return createRetrofit(AppSettings.baseUrl).create(HubService.class);
    }

    private static HubService getHubService() {
        // Created on first use and cached for all later calls.
        if (hubService == null)
            hubService = createHubService();

        return hubService;
    }

    public static void login(@NonNull LoginRequest data) {
        // The request object goes to the callback as well, so a posted error can carry the request
        // that caused it.
        getHubService().requestLogin(data).enqueue(new NetworkCallback<>(LoginResponse.class, data));
    }

    public static void register(@NonNull RegistrationRequest data) {
        getHubService().requestRegistration(data).enqueue(new NetworkCallback<>(RegistrationResponse.class, data));
    }

    public static Response<FallbackResponse> fallback(@NonNull FallbackRequest data) throws IOException {
        // Blocks until the reply arrives; an HTTP error status comes back as a Response whose
        // isSuccessful() is false, not as an exception.
        return getHubService().requestFallback(data).execute();
    }

    public static void updateGcmToken(@NonNull GcmTokenUpdateRequest data, @NonNull Callback<GcmTokenUpdateResponse> callback) {
        // Bypasses NetworkCallback, so no sticky event is posted unless the caller's callback
        // posts one.
        getHubService().requestGcmTokenUpdate(data).enqueue(callback);
    }

    public static void resetPassword(@NonNull PasswordResetRequest data) {
        getHubService().requestPasswordReset(data).enqueue(new NetworkCallback<>(PasswordResetResponse.class, data));
    }

    public static Response<UploadResponse> upload(@NonNull UploadRequest data) throws IOException {
        return getHubService().requestUpload(data).execute();
    }

    public static Response<ErrorLogUploadResponse> uploadErrorLog(@NonNull ErrorLogUploadRequest data) throws IOException {
        return getHubService().requestErrorLogUpload(data).execute();
    }
}
