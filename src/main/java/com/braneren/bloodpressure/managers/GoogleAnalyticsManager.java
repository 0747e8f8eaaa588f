package com.braneren.bloodpressure.managers;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.braneren.bloodpressure.interfaces.AnalyticsManagerInterface;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends analytics events to Firebase Analytics. Exceptions are sent as "exception" events.
 */
public class GoogleAnalyticsManager implements AnalyticsManagerInterface {

    private final FirebaseAnalytics firebaseAnalytics;

    public GoogleAnalyticsManager(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void logEvent(String event, @Nullable Bundle params) {
        firebaseAnalytics.logEvent(event, params);
    }

    /**
     * The event carries the exception's class and message under "exception".
     */
    @Override
    public void logException(Exception exception) {
        Bundle params = new Bundle();
        params.putString("exception", exception.toString());
        logEvent("exception", params);
    }
}
