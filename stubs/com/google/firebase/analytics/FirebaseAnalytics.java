// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), written from
// this project's callers (GoogleAnalyticsManager). It keeps nothing and sends nothing; events are
// only written to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * One instance per process; logEvent writes the event and its parameters to the log.
 */
public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "event " + name + ": " + params);
    }
}
