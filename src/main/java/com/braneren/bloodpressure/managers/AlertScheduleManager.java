/*
 * Turns stored alerts into exact AlarmManager alarms for the next few days, and cancels alarms
 * that should not fire. Each public entry point builds a fresh instance, which captures the
 * current time and weekday. It then sets the suppress, force and day-count switches and loads
 * either every alert row from the database or one Alert. Loading yields a map of PendingIntent to
 * trigger time plus a list of intents that are only cancelled. applySchedule cancels everything
 * collected and, only while alerts are enabled, sets the mapped alarms. The switches must be set
 * before reschedule or rescheduleAlert, because addAlertIntents reads them while it builds the
 * map.
 */
package com.braneren.bloodpressure.managers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.format.DateUtils;

import androidx.annotation.Nullable;

import com.braneren.bloodpressure.database.Database;
import com.braneren.bloodpressure.database.DatabaseAlerts;
import com.braneren.bloodpressure.models.Alert;
import com.braneren.bloodpressure.models.AlertPreferences;
import com.braneren.bloodpressure.receivers.AlertBroadcastReceiver;
import com.braneren.bloodpressure.toolkits.DateToolkit;
import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.Toolkit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AlertScheduleManager
{
    private final AlarmManager alarmManager;
    /**
     * Filled by loadAlerts or loadAlert with one entry per alert and weekday to set; cancelAll and
     * setAlarms both read it, so it must be loaded before applySchedule runs.
     */
    private Set<Map.Entry<PendingIntent, Long>> pendingIntents;
    /**
     * Intents for weekdays that are not set, for switched-off alerts, or for all weekdays while
     * alerts are off; these are only cancelled, never set.
     */
    private final ArrayList<PendingIntent> unscheduledIntents = new ArrayList<>();

    /**
     * Captured once in initTime, so every past-or-future decision in one run compares against the
     * same instant.
     */
    private long nowMillis;
    /**
     * Start of the current day as computed by DateToolkit; every trigger time is an offset from
     * it.
     */
    private long midnightMillis;
    /**
     * Today's weekday, with Monday as 0 and Sunday as 6.
     */
    private int dayOffset;
    /**
     * Number of days ahead, counting today, that get intents; addAlertIntents widens it by one for
     * each day whose time has already passed.
     */
    private int dayCount = 3;

    private final Context context;

    /**
     * Read from AlertPreferences when the instance is built; setAlertsSuppressed overrides it for
     * cancel-only runs.
     */
    private boolean alertsEnabled = AlertPreferences.areAlertsEnabled();
    /**
     * When true, weekdays not set on an alert still get intents; since such days fail the
     * isWeekdaySet check, those intents land in unscheduledIntents and are only cancelled.
     */
    private boolean forceSchedule = false;

    /**
     * AlertScheduleManager
     *
     * @param context the context
     */
    private AlertScheduleManager(final Context context)
    {
        initTime();
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * cancelAlarm
     *
     * @param alarmManager alarmManager instance
     * @param pendingIntent the pendingIntent
     */
    static void cancelAlarm(@Nullable final AlarmManager alarmManager, final PendingIntent pendingIntent)
    {
        // getSystemService can return null, in which case nothing is cancelled.
        if (alarmManager != null)
        {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * cancelAll
     */
    private void cancelAll()
    {
        // The alarms about to be set are cancelled too, so an earlier alarm with the same action
        // is cleared before setAlarms sets it again.
        for (final Map.Entry<PendingIntent, Long> entry : pendingIntents)
        {
            final PendingIntent pendingIntent = entry.getKey();
            cancelAlarm(alarmManager, pendingIntent);
        }

        for (final PendingIntent pendingIntent : unscheduledIntents)
        {
            cancelAlarm(alarmManager, pendingIntent);
        }
    }

    /**
     * cancelAlert
     *
     * @param alert Alert
     */
    public static void cancelAlert(final Alert alert)
    {
        // Suppressed plus forced: every weekday in the three-day range whose time is still ahead
        // gets an intent for this alert. All of them are cancelled and none is set.
        final AlertScheduleManager manager = new AlertScheduleManager();
        manager.setAlertsSuppressed(true);
        manager.setForce(true);
        manager.rescheduleAlert(alert);
    }

    /**
     * cancelAlerts
     *
     * @param context the context
     */
    public static void cancelAlerts(final Context context)
    {
        // Watchdog preferences and its alarm are cleared as well, so no watchdog alarm stays set.
        AlertWatchdogManager.reset();

        // Uses the given context instead of the shared default. It is not forced, so only set
        // weekdays within range get intents and are cancelled.
        final AlertScheduleManager manager = new AlertScheduleManager(context);
        manager.setAlertsSuppressed(true);
        manager.reschedule();
    }

    /**
     * cancelLegacyAlerts
     */
    public static void cancelLegacyAlerts()
    {
        // Forced, suppressed and widened to seven days, so every weekday of every stored alert
        // gets an intent that is cancelled. If today's time has passed, the range grows to eight
        // days and today's weekday is still reached a week ahead.
        final AlertScheduleManager manager = new AlertScheduleManager();
        manager.setAlertsSuppressed(true);
        manager.setForce(true);
        manager.setDayCount(7);
        manager.reschedule();
    }

    /**
     * closeDatabase
     *
     * @param database SQLiteDatabase
     */
    private void closeDatabase(final SQLiteDatabase database)
    {
        if ((database != null) && (database.isOpen()))
        {
            database.close();
        }
    }

    /**
     * loadAlerts
     */
    private void loadAlerts()
    {
        // One AlertDataCache is reused for every row; load reassigns time, id, type and enabled
        // before each addAlertIntents call.
        final AlertDataCache alertData = new AlertDataCache();
        final HashMap<PendingIntent, Long> alertMap = new HashMap<>();
        final SQLiteDatabase database = Database.newReadDatabase();
        final HashCursor cursor = DatabaseAlerts.queryAlerts(database);

        while (cursor.moveToNext())
        {
            alertData.load(cursor);
            addAlertIntents(alertMap, alertData);
        }

        cursor.close();
        closeDatabase(database);
        pendingIntents = alertMap.entrySet();
    }

    /**
     * loadAlert
     *
     * @param alert Alert
     */
    private void loadAlert(final Alert alert)
    {
        // Built from the Alert object, so enabled keeps its default of true. Only the weekday
        // flags and the global switch then decide whether alarms are set.
        final AlertDataCache alertData = new AlertDataCache(alert);
        final HashMap<PendingIntent, Long> alertMap = new HashMap<>();

        addAlertIntents(alertMap, alertData);
        pendingIntents = alertMap.entrySet();
    }

    /**
     * addAlertIntents
     *
     * @param alertMap the input alert map
     * @param alertData the input alert data
     */
    private void addAlertIntents(final HashMap<PendingIntent, Long> alertMap, final AlertDataCache alertData)
    {
        // An alert whose time cannot be read yields no intents at all, not even ones to cancel.
        final Long timeInMillis = alertData.getTimeMillis();

        if (timeInMillis == null)
        {
            return;
        }

        // Example: Wednesday 10:00, alert at 08:00 set for every day, dayCount 3. At i=0,
        // Wednesday 08:00 has passed, so days becomes 4. Then i=1 to 3 give Thursday, Friday and
        // Saturday at 08:00.
        int days = dayCount;
        int i = 0;

        while (i < days)
        {
            final int mappedWeekday = weekdayIndex(i);
            final boolean isWeekdaySet = alertData.isWeekdaySet(mappedWeekday);

            // Unset weekdays are skipped unless forced, and a skipped day does not widen the
            // range.
            if ((!isWeekdaySet) && (!forceSchedule))
            {
                i++;
                continue;
            }

            // Today's midnight, plus the alert's time of day, plus i whole days.
            final long scheduleTime = midnightMillis + timeInMillis + (i * DateUtils.DAY_IN_MILLIS);

            // Past times get no intent, and days is raised by one so the loop still reaches the
            // same number of later days.
            if (scheduleTime > nowMillis)
            {
                // The action joins the alert id and the mapped weekday, so a later run builds an
                // equal PendingIntent and can cancel or replace this one.
                final PendingIntent pendingIntent = alertData.createPendingIntent(context, mappedWeekday);

                // Only set weekdays of a switched-on alert get alarms, and only while alerts are
                // enabled.
                if ((alertsEnabled) && (isWeekdaySet) && (alertData.enabled))
                {
                    alertMap.put(pendingIntent, scheduleTime);
                }
                else
                {
                    unscheduledIntents.add(pendingIntent);
                }
            }
            else
            {
                // the time has already passed, so extend the range by one day
                days++;
            }

            i++;
        }
    }

    /**
     * weekdayIndex
     *
     * @param day int
     * @return int
     */
    private int weekdayIndex(final int day)
    {
        // Example: dayOffset 5 (Saturday) and day 2 give 7 % 7 = 0, which is Monday.
        return (dayOffset + day) % 7;
    }

    /**
     * initTime
     */
    private void initTime()
    {
        final Calendar calendar = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so the offset below gives
        // (2+5)%7=0 for Monday and (1+5)%7=6 for Sunday.
        nowMillis = calendar.getTimeInMillis();
        // Monday maps to 0, Sunday to 6
        dayOffset = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        midnightMillis = DateToolkit.getMidnightMillis(calendar);
    }

    /**
     * reschedule
     */
    private void reschedule()
    {
        loadAlerts();
        applySchedule();
    }

    /**
     * rescheduleAlert
     *
     * @param alert Alert
     */
    private void rescheduleAlert(final Alert alert)
    {
        loadAlert(alert);
        applySchedule();
    }

    /**
     * applySchedule
     */
    private void applySchedule()
    {
        // Cancelling runs even when alerts are disabled; this is how the suppressed entry points
        // remove alarms.
        cancelAll();

        if (!alertsEnabled)
        {
            return;
        }

        setAlarms();
    }

    /**
     * scheduleSingleAlert
     *
     * @param alert the input alert definition
     */
    public static void scheduleSingleAlert(final Alert alert)
    {
        // Forced, so this alert's unset weekdays also get intents, which are cancelled. Its set
        // weekdays get alarms while alerts are enabled.
        final AlertScheduleManager alertScheduleManager = new AlertScheduleManager();
        alertScheduleManager.setForce(true);
        alertScheduleManager.rescheduleAlert(alert);
    }

    /**
     * rescheduleAll
     */
    public static void rescheduleAll()
    {
        // mark the next watchdog check 10 minutes ahead before rescheduling
        AlertWatchdogManager.scheduleShortly();

        final AlertScheduleManager manager = new AlertScheduleManager();
        manager.reschedule();

        // With alerts on, the watchdog is pushed a day ahead. With alerts off, its state and alarm
        // are cleared instead, which also drops the 10-minute mark stored above.
        if (manager.alertsEnabled)
        {
            AlertWatchdogManager.scheduleDaily();
        }
        else
        {
            AlertWatchdogManager.reset();
        }
    }

    /**
     * scheduleAlert
     *
     * @param alert Alert
     */
    public static void scheduleAlert(final Alert alert)
    {
        // Not forced, so only this alert's set weekdays within range get intents.
        final AlertScheduleManager manager = new AlertScheduleManager();
        manager.rescheduleAlert(alert);
    }

    /**
     * setExactAlarm
     *
     * @param alarmManager alarmManager instance
     * @param milliseconds the wall clock time in millis to set the alarm for
     * @param pendingIntent the pendingIntent
     */
    public static void setExactAlarm(@Nullable final AlarmManager alarmManager, final long milliseconds, final PendingIntent pendingIntent)
    {
        if (alarmManager != null)
        {
            try
            {
                // From API 23, setExactAndAllowWhileIdle lets the alarm fire while the device is
                // idle in Doze; older versions use setExact.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, milliseconds, pendingIntent);
                }
                else
                {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, milliseconds, pendingIntent);
                }
            }
            catch (Exception ex)
            {
                // The exception is printed and swallowed, so a loop in the caller goes on to its
                // next alarm.
                Debug.printStackTrace(ex);
            }
        }
    }

    /**
     * setDayCount
     *
     * @param dayCount int
     */
    private void setDayCount(final int dayCount)
    {
        this.dayCount = dayCount;
    }

    /**
     * setAlarms
     */
    private void setAlarms()
    {
        for (final Map.Entry<PendingIntent, Long> entry : pendingIntents)
        {
            final PendingIntent pendingIntent = entry.getKey();
            final Long scheduledTime = entry.getValue();
            setExactAlarm(alarmManager, scheduledTime, pendingIntent);
        }
    }

    /**
     * setForce
     *
     * @param force boolean
     */
    private void setForce(final boolean force)
    {
        forceSchedule = force;
    }

    /**
     * setAlertsSuppressed
     *
     * @param suppressed boolean
     */
    private void setAlertsSuppressed(final boolean suppressed)
    {
        alertsEnabled = !suppressed;
    }

    /**
     * AlertScheduleManager
     */
    private AlertScheduleManager()
    {
        this(SharedContextManager.getDefaultSharedContext());
    }

    /**
     * AlertDataCache
     */
    private static class AlertDataCache
    {
        private String time;
        private String id;
        private Integer type;
        /**
         * Stays true unless load reads a value from the row.
         */
        private boolean enabled = true;
        /**
         * Seven flags indexed Monday=0 to Sunday=6, the same order that weekdayIndex produces.
         */
        private final boolean[] weekdayFlags;

        /**
         * AlertDataCache
         */
        AlertDataCache()
        {
            weekdayFlags = new boolean[7];
        }

        /**
         * formatActionName
         *
         * @param day int
         * @return String
         */
        private String formatActionName(final int day)
        {
            // Example: id "42" and day 3 give the action "42_3".
            return String.format(Toolkit.getDatabaseLocale(), "%s_%d", id, day);
        }

        /**
         * load
         *
         * @param cursor HashCursor
         */
        void load(final HashCursor cursor)
        {
            time = cursor.getString("time");
            id = cursor.getString("_id");
            final String rawSchedule = cursor.getString("weekdays");
            Alert.deserializeWeekdays(weekdayFlags, rawSchedule);
            type = cursor.getInteger("type");
            enabled = cursor.getPrimitiveBoolean("enabled");
        }

        /**
         * createPendingIntent
         *
         * @param context the context
         * @param day int
         * @return PendingIntent
         */
        PendingIntent createPendingIntent(final Context context, final int day)
        {
            final Intent intent = new Intent(context, AlertBroadcastReceiver.class);
            intent.setAction(formatActionName(day));
            // The receiver gets the alert id, plus the entry type when one is present.
            intent.putExtra("id", id);

            if (type != null)
            {
                intent.putExtra("activitytype", type);
            }

            // Request code 0 is shared by all alerts; distinct actions keep the PendingIntents
            // apart, and FLAG_UPDATE_CURRENT refreshes the extras on an existing one.
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        /**
         * getTimeMillis
         *
         * @return long
         */
        Long getTimeMillis()
        {
            if (!Toolkit.isNotEmpty(time))
            {
                return null;
            }

            final String[] tokenizedTime = time.split(":");

            if (tokenizedTime.length >= 2)
            {
                // Only the hour and minute parts are used, with 0 passed to safeIntParse as the
                // fallback. Example: "07:30" gives 7×3,600,000 + 30×60,000 = 27,000,000 ms.
                return (Toolkit.safeIntParse(tokenizedTime[0], 0) * DateUtils.HOUR_IN_MILLIS) + (Toolkit.safeIntParse(tokenizedTime[1], 0) * DateUtils.MINUTE_IN_MILLIS);
            }

            return null;
        }

        /**
         * isWeekdaySet
         *
         * @param day int
         * @return boolean
         */
        boolean isWeekdaySet(final int day)
        {
            return weekdayFlags[day];
        }

        /**
         * AlertDataCache
         *
         * @param alert the input alert
         */
        AlertDataCache(final Alert alert)
        {
            time = alert.getTime();
            id = alert.getId();
            weekdayFlags = alert.getWeekdays();
            type = alert.getEntryType();
        }
    }
}
