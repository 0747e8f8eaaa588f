/*
 * Generic Retrofit callback for hub calls that turns outcomes into sticky events. A response body
 * is posted itself when isSuccess() holds, otherwise the error that getError builds from the
 * cached request is posted. Transport failure, an HTTP error status, a missing body and an
 * exception map to error codes -2, -1, -3 and 0, each posted as a HubError carrying the response
 * class and the request.
 */
package com.braneren.bloodpressure.managers.network;

import androidx.annotation.NonNull;

import com.braneren.bloodpressure.models.exceptions.FactoryResetException;
import com.braneren.bloodpressure.models.network.HubError;
import com.braneren.bloodpressure.models.network.HubRequest;
import com.braneren.bloodpressure.models.network.HubResponse;
import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.toolkits.EventBusToolkit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkCallback<T extends HubResponse> implements Callback<T> {
    private final Class<T> responseClass;
    private final HubRequest requestCache;

    public NetworkCallback(Class<T> responseClass, HubRequest request) {
        this.responseClass = responseClass;
        this.requestCache = request;
    }


    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        handleErrorCode(-2, t);
    }

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        try {
            if (response.isSuccessful()) {
                T hubResponse = response.body();
                if (hubResponse != null) {
                    try {
                        // Commands in the response run first; when executeCommands returns true,
                        // the response is flagged for complete logout before it is posted.
                        if (hubResponse.executeCommands())
                            hubResponse.setCompleteLogout();

                        EventBusToolkit.postSticky(hubResponse.isSuccess() ? hubResponse : hubResponse.getError(requestCache));

                    } catch (FactoryResetException ignored) {
                    }
                } else
                    handleErrorCode(-3, null);
            } else
                handleErrorCode(-1, null);

        } catch (Exception e) {
            Debug.printStackTrace(e);
            // Any exception outside the FactoryResetException case, including one from posting,
            // ends up as error code 0.
            handleErrorCode(0, e);
        }
    }


    private void handleErrorCode(int errorCode, Throwable t) {
        HubError error = new HubError(errorCode, responseClass, requestCache);
        Debug.e("Connection Error: [" + errorCode + "] " + t);
        EventBusToolkit.postSticky(error);
    }
}
