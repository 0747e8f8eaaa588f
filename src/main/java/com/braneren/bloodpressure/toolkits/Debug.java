package com.braneren.bloodpressure.toolkits;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.braneren.bloodpressure.BloodPressureApplication;

/**
 * Logging through android.util.Log. The hub log is the trace of Hub calls, uploads and auto
 * uploads; it goes to the log under its own tag and is kept nowhere else.
 */
public class Debug
{
    private static final String TAG = "BloodPressure";
    private static final String HUB_TAG = "BloodPressureHub";

    /**
     * True for a debuggable build.
     */
    public static boolean isDebugMode()
    {
        return (BloodPressureApplication.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void e(String message)
    {
        Log.e(TAG, message);
    }

    public static void i(String message)
    {
        Log.i(TAG, message);
    }

    public static void printStackTrace(Throwable throwable)
    {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    /**
     * Also the HttpLoggingInterceptor logger of debug builds, so it receives every request and
     * response line of the Hub calls.
     */
    public static void saveHubLog(String message)
    {
        Log.i(HUB_TAG, message);
    }
}
