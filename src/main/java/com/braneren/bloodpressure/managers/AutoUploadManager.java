/*
 * Schedules uploads to the hub for a logged-in user, using an alarm to HubBroadcastReceiver and a
 * stored next-upload time. checkAutoUpload first honours a pending immediate request. Otherwise,
 * if auto upload is on, it sets a first time, starts a due upload, or re-arms the alarm for the
 * stored time. Delays are random within a window chosen by mode: 1 and 3 each select their own
 * window from AppSettings, and any other value selects the regular one. Without internet, an
 * upload request is stored as an immediate request and retried in mode 3. Each step is written to
 * the hub log.
 */
package com.braneren.bloodpressure.managers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.braneren.bloodpressure.AppSettings;
import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.managers.hub.HubInterfaceManager;
import com.braneren.bloodpressure.managers.hub.HubPreferencesManager;
import com.braneren.bloodpressure.models.HubUser;
import com.braneren.bloodpressure.receivers.HubBroadcastReceiver;
import com.braneren.bloodpressure.toolkits.DateToolkit;
import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.toolkits.Toolkit;

import java.util.Date;
import java.util.Random;

public class AutoUploadManager
{
    /**
     * checkAutoUpload
     */
    public static void checkAutoUpload()
    {
        // Exceptions are logged and not rethrown, so a failed check does not reach the caller.
        try
        {
            Debug.saveHubLog("Auto upload: check (" + HubUser.isLoggedIn() + "/" + HubPreferencesManager.isAutoUploadEnabled() + "/" + HubPreferencesManager.getNextAutoUploadTime() + " <= " + System.currentTimeMillis() + " )");

            if (HubUser.isLoggedIn())
            {
                // A pending immediate request replaces the regular schedule for this check.
                if (!trySyncNow())
                {
                    if (HubPreferencesManager.isAutoUploadEnabled())
                    {
                        processSchedule();
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Debug.saveHubLog("Auto upload: exception (" + ex + ")");
            Debug.printStackTrace(ex);
        }
    }

    /**
     * cancelAlarm
     */
    private static void cancelAlarm()
    {
        Debug.saveHubLog("Auto upload: alarm cancelled");

        final Context context = BloodPressureApplication.getAppContext();
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null)
        {
            final PendingIntent pendingIntent = createPendingIntent(context);
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * computeNextTime
     *
     * @param type int
     * @return long
     */
    private static long computeNextTime(final int type)
    {
        long now = System.currentTimeMillis();
        // Example: a window of 1 to 2 hours gives a time between now+1h and now+2h.
        return now + randomDelay(type);
    }

    /**
     * createPendingIntent
     *
     * @param context Context
     * @return PendingIntent
     */
    @SuppressWarnings("WrongConstant")
    private static PendingIntent createPendingIntent(final Context context)
    {
        final Intent intent = new Intent(context, HubBroadcastReceiver.class);
        intent.setAction("autoUploadSyncRequest");
        // The fixed action and request code give the same PendingIntent each time, so cancel and
        // set act on the one upload alarm.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    /**
     * randomDelay
     *
     * @param type int
     * @return long
     */
    private static long randomDelay(final int type)
    {
        final long[] range = getRange(type);
        // range[0] is the smallest delay and range[1] the largest; nextDouble lies in [0, 1), so
        // the result never reaches range[1].
        final long delta = range[1] - range[0];
        final Random random = new Random();
        return range[0] + (long) (delta * random.nextDouble());
    }

    /**
     * getRange
     *
     * @param type int
     * @return long[]
     */
    private static long[] getRange(final int type)
    {
        // Mode 1 maps to changeUploadWindow, 3 to retryUploadWindow, and any other to
        // regularUploadWindow.
        switch (type)
        {
            case 1:
                return AppSettings.changeUploadWindow;

            case 3:
                return AppSettings.retryUploadWindow;

            default:
                return AppSettings.regularUploadWindow;
        }
    }

    /**
     * processSchedule
     */
    private static void processSchedule()
    {
        Long scheduledTime = HubPreferencesManager.getNextAutoUploadTime();

        if (scheduledTime == null)
        {
            // With no stored time yet, mode 2 schedules within the regular window.
            scheduleUpload(2);
        }
        else if (scheduledTime <= System.currentTimeMillis())
        {
            Debug.saveHubLog("Auto upload: requested");
            // A due time starts an upload in mode 1.
            requestUpload(1);
        }
        else
        {
            // A future time only re-arms the alarm for it.
            setAlarm(scheduledTime);
        }
    }

    /**
     * trySyncNow
     *
     * @return boolean
     */
    private static boolean trySyncNow()
    {
        Integer immediateSyncRequestType = HubPreferencesManager.getImmediateUploadRequest();

        // A mode 1 request is honoured only while auto upload is enabled; any other mode runs
        // regardless.
        if ((immediateSyncRequestType != null) && ((immediateSyncRequestType != 1) || (HubPreferencesManager.isAutoUploadEnabled())))
        {
            Debug.saveHubLog("Auto upload: immediate sync requested for mode " + immediateSyncRequestType);
            requestUpload(immediateSyncRequestType);
            return true;
        }

        return false;
    }

    /**
     * disable
     */
    public static void disable()
    {
        Debug.saveHubLog("Auto upload: disabled");
        // Only the flag and the alarm change; the stored next-upload time stays.
        HubPreferencesManager.setAutoUploadEnabled(false);
        cancelAlarm();
    }

    /**
     * enable
     */
    public static void enable()
    {
        Debug.saveHubLog("Auto upload: enabled");
        // The flag is set first because scheduleRequest checks it.
        HubPreferencesManager.setAutoUploadEnabled(true);
        scheduleRequest(2);
    }

    /**
     * scheduleRequest
     *
     * @param type int
     */
    public static void scheduleRequest(final int type)
    {
        Debug.saveHubLog("Auto upload: scheduling request for mode " + type + " (logged in: " + HubUser.isLoggedIn() + " / auto upload enabled: " + HubPreferencesManager.isAutoUploadEnabled() + ")");

        // Does nothing when logged out or when auto upload is off.
        if ((HubUser.isLoggedIn()) && (HubPreferencesManager.isAutoUploadEnabled()))
        {
            scheduleUpload(type);
        }
    }

    /**
     * scheduleUpload
     *
     * @param type int
     */
    private static void scheduleUpload(final int type)
    {
        // Example: a stored time 1 hour away and a new time 5 hours away keep the stored one,
        // while a new time 30 minutes away replaces it. A stored time that has already passed is
        // always kept, since any new time is later.
        long scheduledTime = computeNextTime(type);
        Long existingScheduledTime = HubPreferencesManager.getNextAutoUploadTime();

        // A stored time earlier than the new one is kept, and the alarm is set for it.
        if ((existingScheduledTime != null) && (scheduledTime > existingScheduledTime))
        {
            Debug.saveHubLog("Auto upload: schedule has not been changed " + existingScheduledTime + " (" + DateToolkit.getFormattedDatetime(new Date(existingScheduledTime)) + ")");
            scheduledTime = existingScheduledTime;
        }
        else
        {
            Debug.saveHubLog("Auto upload: scheduled at " + scheduledTime + " (" + DateToolkit.getFormattedDatetime(new Date(scheduledTime)) + ")");
            HubPreferencesManager.setNextAutoUploadTime(scheduledTime);
        }

        setAlarm(scheduledTime);
    }

    /**
     * setAlarm
     *
     * @param scheduledTime long
     */
    private static void setAlarm(final long scheduledTime)
    {
        Debug.saveHubLog("Auto upload: alarm set for " + scheduledTime + " (" + DateToolkit.getFormattedDatetime(new Date(scheduledTime)) + ")");
        final Context context = BloodPressureApplication.getAppContext();
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null)
        {
            final PendingIntent pendingIntent = createPendingIntent(context);
            alarmManager.cancel(pendingIntent);
            // RTC, not RTC_WAKEUP, so the alarm does not wake the device and is delivered once it
            // is awake.
            alarmManager.set(AlarmManager.RTC, scheduledTime, pendingIntent);
        }
    }

    /**
     * requestUpload
     *
     * @param type int
     */
    private static void requestUpload(final int type)
    {
        if (Toolkit.isInternetEnabled())
        {
            Debug.saveHubLog("Auto upload (mode: " + type + "): requested");
            HubInterfaceManager.startSynchronization(type);
        }
        else
        {
            Debug.saveHubLog("Auto upload (mode: " + type + "): internet is disabled");
            // The mode is stored for trySyncNow to pick up on a later check, and a retry is
            // scheduled within the mode 3 window.
            HubPreferencesManager.setImmediateUploadRequest(type);
            scheduleRequest(3);
        }
    }

}
