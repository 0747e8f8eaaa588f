/*
 * Keeps a daily watchdog alarm that triggers a full alert reschedule when one is due. Two
 * preferences drive it: the next time a reschedule is due, and the wall-clock time the watchdog
 * alarm was last set. AlertScheduleManager.rescheduleAll marks the next update 10 minutes ahead,
 * then calls scheduleDaily or reset. check compares the stored times with now and does one of
 * three things: clears everything, asks AlertScheduleService for a reschedule, or re-arms the
 * alarm. The alarm is a broadcast to AlertBroadcastReceiver with its own fixed action.
 */
package com.braneren.bloodpressure.managers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.braneren.bloodpressure.managers.data.DataManager;
import com.braneren.bloodpressure.models.AlertPreferences;
import com.braneren.bloodpressure.receivers.AlertBroadcastReceiver;
import com.braneren.bloodpressure.services.AlertScheduleService;

public class AlertWatchdogManager
{
    /**
     * reset
     */
    public static void reset()
    {
        clearPreferences();
        cancelWatchdog();
    }

    /**
     * clearPreferences
     */
    private static void clearPreferences()
    {
        // With both keys removed, getNextUpdate returns -1, which check treats as no schedule.
        DataManager.getDefaultPreferences().edit()
                .remove("nextAlertWatchdogUpdate")
                .remove("lastAlertWatchdogSchedule")
                .apply();
    }

    /**
     * getNextUpdate
     *
     * @return long
     */
    private static long getNextUpdate()
    {
        return DataManager.getDefaultPreferences().getLong("nextAlertWatchdogUpdate", -1L);
    }

    /**
     * createWatchdogIntent
     *
     * @param context the context
     * @return PendingIntent
     */
    private static PendingIntent createWatchdogIntent(final Context context)
    {
        final Intent intent = new Intent(context, AlertBroadcastReceiver.class);
        intent.setAction("ALARM_WATCHDOG");
        // Same receiver and request code 0 as the alert intents, but the fixed action keeps this
        // PendingIntent separate from them.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * isStale
     *
     * @return boolean
     */
    private static boolean isStale()
    {
        final long lastSchedule = DataManager.getDefaultPreferences().getLong("lastAlertWatchdogSchedule", -1L);
        // Stale once more than an hour has passed since the last arming; e.g. an alarm set at
        // 09:00 is stale after 10:00. With nothing stored, -1 plus an hour is long past, so it
        // counts as stale.
        return lastSchedule + DateUtils.HOUR_IN_MILLIS < System.currentTimeMillis();
    }

    /**
     * scheduleShortly
     */
    public static void scheduleShortly()
    {
        // Only stores the time; no alarm is set here. If the reschedule that follows does not
        // finish, a later check after this time requests another reschedule.
        saveNextUpdate(System.currentTimeMillis() + (10 * DateUtils.MINUTE_IN_MILLIS));
    }

    /**
     * cancelWatchdog
     */
    private static void cancelWatchdog()
    {
        final Context context = SharedContextManager.getDefaultSharedContext();
        final PendingIntent pendingIntent = createWatchdogIntent(context);
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        AlertScheduleManager.cancelAlarm(alarmManager, pendingIntent);
    }

    /**
     * scheduleWatchdog
     *
     * @param milliseconds the wall clock time in millis to set the alarm for
     */
    private static void scheduleWatchdog(final long milliseconds)
    {
        final Context context = SharedContextManager.getDefaultSharedContext();
        final PendingIntent pendingIntent = createWatchdogIntent(context);
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancel then set keeps a single watchdog alarm, and saveLastSchedule records when it was
        // armed.
        AlertScheduleManager.cancelAlarm(alarmManager, pendingIntent);
        AlertScheduleManager.setExactAlarm(alarmManager, milliseconds, pendingIntent);
        saveLastSchedule();
    }

    /**
     * saveNextUpdate
     *
     * @param milliseconds the wall clock time in millis
     */
    private static void saveNextUpdate(final long milliseconds)
    {
        DataManager.getDefaultPreferences().edit().putLong("nextAlertWatchdogUpdate", milliseconds).apply();
    }

    /**
     * saveLastSchedule
     */
    private static void saveLastSchedule()
    {
        DataManager.getDefaultPreferences().edit().putLong("lastAlertWatchdogSchedule", System.currentTimeMillis()).apply();
    }

    /**
     * scheduleDaily
     */
    public static void scheduleDaily()
    {
        // The stored next-update time and the alarm share this value, exactly 24 hours from now.
        final long nextUpdateTime = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS;
        saveNextUpdate(nextUpdateTime);
        scheduleWatchdog(nextUpdateTime);
    }

    /**
     * check
     */
    public static void check()
    {
        final long nextUpdateTime = getNextUpdate();
        final boolean alertsEnabled = AlertPreferences.areAlertsEnabled();

        if (!alertsEnabled)
        {
            if (nextUpdateTime != -1)
            {
                // alerts are disabled, so there is nothing to watch
                reset();
            }
        }
        else if ((nextUpdateTime == -1) || (nextUpdateTime < System.currentTimeMillis()) || (nextUpdateTime > System.currentTimeMillis() + (DateUtils.DAY_IN_MILLIS * 2)))
        {
            // Reached when no time is stored, when it has passed, or when it lies more than two
            // days ahead, e.g. three days ahead after the system clock moved back.
            AlertScheduleService.requestAlertRescheduleAction();
        }
        else if (isStale())
        {
            // might be a redundant call to the alarm manager, but scheduling the watchdog cancels it first anyways
            // this makes sure the watchdog is always correct at the next specified time
            scheduleWatchdog(nextUpdateTime);
        }
    }
}
