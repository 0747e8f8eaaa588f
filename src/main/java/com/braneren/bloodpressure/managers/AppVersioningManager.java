/*
 * Tracks the installed version code in preferences to run one-time upgrade steps, and manages a
 * pending app-update notice. checkVersionUpgrade compares the stored version with the running one.
 * When the stored one is lower, it runs each step whose threshold that version falls below, then
 * stores the new code. setUpdateVersion records an available version and posts a sticky event.
 * checkForUpdate later drops that record once the installed version has caught up; until then it
 * shows AppUpdateDialog at most once per 24 hours.
 */
package com.braneren.bloodpressure.managers;

import android.content.SharedPreferences;
import android.text.format.DateUtils;

import androidx.fragment.app.FragmentActivity;

import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.managers.data.DataManager;
import com.braneren.bloodpressure.managers.hub.HubInterfaceManager;
import com.braneren.bloodpressure.models.PressureRanges;
import com.braneren.bloodpressure.models.TimeOfDayRanges;
import com.braneren.bloodpressure.models.requests.AppUpdateRequest;
import com.braneren.bloodpressure.services.AlertScheduleService;
import com.braneren.bloodpressure.toolkits.EventBusToolkit;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.ui.dialogs.AppUpdateDialog;

public class AppVersioningManager
{
    /**
     * applyRangeDefaults
     */
    private static void applyRangeDefaults()
    {
        // Only ranges that differ from their defaults are marked as changed for the hub.
        if (!PressureRanges.areRangesDefault())
        {
            HubInterfaceManager.markRangesChanged();
        }

        if (!TimeOfDayRanges.areRangesDefault())
        {
            HubInterfaceManager.markTimeOfDayChanged();
        }
    }

    /**
     * getSavedVersion
     *
     * @param preferences SharedPreferences
     * @return int
     */
    private static int getSavedVersion(final SharedPreferences preferences)
    {
        // 0 when nothing is stored, which is below every threshold in runUpgrades.
        return preferences.getInt("appversion", 0);
    }

    /**
     * runUpgrades
     *
     * @param savedVersion int
     */
    private static void runUpgrades(final int savedVersion)
    {
        // The steps are separate ifs, not else-ifs: a saved version of 12 runs both steps, while
        // 15 runs only the legacy alert cancellation.
        if (savedVersion < 14)
        {
            applyRangeDefaults();
        }

        if (savedVersion < 16)
        {
            AlertScheduleService.requestLegacyAlertCancellationAction();
        }
    }

    /**
     * setUpdateVersion
     *
     * @param version int
     */
    public static void setUpdateVersion(final int version)
    {
        DataManager.getDefaultPreferences().edit().putInt("appupdateversion", version).apply();
        // Posted sticky, so a subscriber that registers later still receives the request.
        EventBusToolkit.postSticky(new AppUpdateRequest());
    }

    /**
     * saveCurrentVersion
     */
    public static void saveCurrentVersion()
    {
        saveVersion(DataManager.getDefaultPreferences(), Toolkit.getAppVersionCode(BloodPressureApplication.getAppContext()));
    }

    /**
     * saveVersion
     *
     * @param preferences SharedPreferences
     * @param versionCode int
     */
    private static void saveVersion(final SharedPreferences preferences, final int versionCode)
    {
        preferences.edit().putInt("appversion", versionCode).apply();
    }

    /**
     * checkForUpdate
     *
     * @param activity FragmentActivity
     */
    public static void checkForUpdate(final FragmentActivity activity)
    {
        final SharedPreferences preferences = DataManager.getDefaultPreferences();

        if (preferences.contains("appupdateversion"))
        {
            int updateVersion = preferences.getInt("appupdateversion", -1);
            int appVersion = Toolkit.getAppVersionCode(BloodPressureApplication.getAppContext());

            if (updateVersion <= appVersion)
            {
                // the installed version is already up to date, so the pending update info is dropped
                preferences.edit()
                        .remove("appupdateversion")
                        .remove("appupdatetimestamp")
                        .apply();
            }
            else
            {
                long nextUpdateTimestamp = preferences.getLong("appupdatetimestamp", -1);
                long nowTimestamp = System.currentTimeMillis();

                // The dialog shows when no next time is stored or that time has passed, and the
                // next allowed showing moves 24 hours ahead. Example: shown at 09:00 today, it can
                // appear again at the first check after 09:00 tomorrow.
                if ((nextUpdateTimestamp == -1) || (nextUpdateTimestamp <= nowTimestamp))
                {
                    nextUpdateTimestamp = nowTimestamp + DateUtils.DAY_IN_MILLIS;
                    preferences.edit().putLong("appupdatetimestamp", nextUpdateTimestamp).apply();
                    AppUpdateDialog.newInstance().show(activity);
                }
            }
        }
    }

    /**
     * checkVersionUpgrade
     */
    public static void checkVersionUpgrade()
    {
        final SharedPreferences preferences = DataManager.getDefaultPreferences();
        final int savedVersion = getSavedVersion(preferences);
        final int versionCode = Toolkit.getAppVersionCode(BloodPressureApplication.getAppContext());
        // Only an upgrade runs steps; an equal or lower saved version leaves preferences
        // untouched.
        final boolean appVersionIsNewer = savedVersion < versionCode;

        if (appVersionIsNewer)
        {
            runUpgrades(savedVersion);
            // Saved after the steps, so an exception in a step leaves the old version stored and
            // the steps run again on the next check.
            saveVersion(preferences, versionCode);
        }
    }
}
