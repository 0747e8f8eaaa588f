/*
 * Decides when to prompt for an app rating, using one string preference that holds either a date
 * or the marker "-1". The first call to shouldShowRating stores the current date and returns
 * false. Later calls return true once at least three whole days have passed since that date.
 * Nothing is shown while the marker from resetReminder is stored or while MarketToolkit reports
 * pro features hidden. setReminderNow restarts the three-day wait.
 */
package com.braneren.bloodpressure.managers;

import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.braneren.bloodpressure.managers.data.DataManager;
import com.braneren.bloodpressure.toolkits.DateToolkit;
import com.braneren.bloodpressure.toolkits.MarketToolkit;

import java.util.Date;

public class AppRatingManager
{
    /**
     * resetReminder
     */
    public static void resetReminder()
    {
        // shouldShowRating returns false for "-1", so this stops the prompt until setReminderNow
        // stores a date.
        saveReminder(DataManager.getDefaultPreferences(), "-1");
    }

    /**
     * getReminderValue
     *
     * @return String
     */
    private static String getReminderValue()
    {
        final SharedPreferences preferences = DataManager.getDefaultPreferences();

        if (preferences.contains("rateme_reminder"))
        {
            return preferences.getString("rateme_reminder", null);
        }

        return null;
    }

    /**
     * shouldShowRating
     *
     * @return boolean
     */
    public static boolean shouldShowRating()
    {
        // When pro features are hidden, nothing is read or stored and the answer is false.
        if (!MarketToolkit.hideProFeatures())
        {
            final String savedReminderValue = getReminderValue();

            if (savedReminderValue == null)
            {
                // The first call only starts the wait and returns false.
                setReminderNow();
            }
            else if (!"-1".equalsIgnoreCase(savedReminderValue))
            {
                return isReminderDue(savedReminderValue);
            }
        }

        return false;
    }

    /**
     * isReminderDue
     *
     * @param reminderDate String
     * @return boolean
     */
    private static boolean isReminderDue(final String reminderDate)
    {
        final Date now = new Date();
        final Date dateFromString = DateToolkit.getDateFromString(reminderDate);
        final long timeDifference = now.getTime() - dateFromString.getTime();
        // Integer division truncates: 2 days 23 hours gives 2, not due, while 72 hours gives 3,
        // due.
        final int daysActive = (int) (timeDifference / DateUtils.DAY_IN_MILLIS);
        return daysActive >= 3;
    }

    /**
     * saveReminder
     *
     * @param preferences SharedPreferences
     * @param date String
     */
    private static void saveReminder(final SharedPreferences preferences, final String date)
    {
        preferences.edit().putString("rateme_reminder", date).apply();
    }

    /**
     * setReminderNow
     */
    public static void setReminderNow()
    {
        saveReminder(DataManager.getDefaultPreferences(), DateToolkit.getCurrentDate());
    }
}
