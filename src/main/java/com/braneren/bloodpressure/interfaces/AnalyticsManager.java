/*
 * A static facade that forwards events and exceptions to the analytics implementation returned by
 * BloodPressureApplication, so callers need no instance of their own; event params may be null.
 */
package com.braneren.bloodpressure.interfaces;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.braneren.bloodpressure.BloodPressureApplication;

public class AnalyticsManager
{
    public static void logEvent(String event, @Nullable Bundle params)
    {
        BloodPressureApplication.getAnalyticsManager().logEvent(event, params);
    }

    public static void logException(Exception exception)
    {
        BloodPressureApplication.getAnalyticsManager().logException(exception);
    }
}
