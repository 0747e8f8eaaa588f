package com.braneren.bloodpressure;

import android.app.Application;
import android.content.Context;

import com.braneren.bloodpressure.database.Database;
import com.braneren.bloodpressure.interfaces.AnalyticsManagerInterface;
import com.braneren.bloodpressure.managers.AppVersioningManager;
import com.braneren.bloodpressure.managers.FallbackServicesApiManager;
import com.braneren.bloodpressure.models.DataCache;

/**
 * Keeps the application context, the shared data cache and the analytics manager for the static
 * helpers of the app.
 */
public class BloodPressureApplication extends Application
{
    private static BloodPressureApplication instance;
    private static DataCache dataCache = new DataCache();
    private static AnalyticsManagerInterface analyticsManager;

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
    }

    public static Context getAppContext()
    {
        return instance.getApplicationContext();
    }

    public static DataCache getDataCache()
    {
        return dataCache;
    }

    /**
     * Replaces the cache, so every cached object is built again from the stored data on next use.
     */
    public static void clearDataCache()
    {
        dataCache = new DataCache();
    }

    /**
     * Created on first use.
     */
    public static synchronized AnalyticsManagerInterface getAnalyticsManager()
    {
        if (analyticsManager == null)
        {
            analyticsManager = FallbackServicesApiManager.createAnalyticsManager(getAppContext());
        }
        return analyticsManager;
    }

    /**
     * Called after the stored data was replaced underneath the running app (a data transfer).
     * The open database is released so the new file is read, the cached values are dropped, and
     * the version upgrades run for the preferences that came with the data.
     */
    public static void refreshApplicationState()
    {
        Database.releaseInstance();
        clearDataCache();
        AppVersioningManager.checkVersionUpgrade();
    }
}
