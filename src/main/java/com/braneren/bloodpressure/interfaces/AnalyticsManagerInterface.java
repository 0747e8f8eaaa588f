/*
 * The contract for an analytics back end: logging named events with optional params, and logging
 * exceptions.
 */
package com.braneren.bloodpressure.interfaces;

import android.os.Bundle;

import androidx.annotation.Nullable;

public interface AnalyticsManagerInterface {
    void logEvent(String event, @Nullable Bundle params);

    void logException(Exception exception);
}
