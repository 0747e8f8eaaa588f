package com.braneren.bloodpressure;

import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;

import com.braneren.bloodpressure.models.Alert;
import com.braneren.bloodpressure.models.entries.Entry;

/**
 * App-wide defaults.
 */
public class AppSettings
{
    /**
     * Entry types in display order: 1 pressure, 2 medication, 3 weight, 4 note, 5 exercise,
     * 6 cholesterol.
     */
    public static final int[] entryTypes = { Entry.ID_PRESSURE, Entry.ID_MEDICATIONS, Entry.ID_WEIGHT, Entry.ID_NOTE, Entry.ID_EXERCISE, Entry.ID_CHOLESTEROL };

    /**
     * Entry types offered in the entry filter.
     */
    public static final int[] filterEntryTypes = { Entry.ID_PRESSURE, Entry.ID_MEDICATIONS, Entry.ID_WEIGHT, Entry.ID_NOTE, Entry.ID_EXERCISE, Entry.ID_CHOLESTEROL };

    /**
     * Upper limits, one per pressure range from too low to hypertension stage 2. The first two
     * are exclusive, the others inclusive; stage 3 has none because that range is open-ended.
     */
    public static final float[] systolicLimits = { 90f, 110f, 120f, 139f, 159f, 179f };
    public static final float[] diastolicLimits = { 60f, 70f, 80f, 89f, 99f, 109f };

    /**
     * Start times of morning, day, evening and night.
     */
    public static final String[] timeOfDayStarts = { "06:00", "12:00", "18:00", "22:00" };

    /**
     * {min, max} windows in ms for the randomised auto upload: after a data change, as an
     * offline retry, and for the regular upload.
     */
    public static final long[] changeUploadWindow = { DateUtils.MINUTE_IN_MILLIS, 5 * DateUtils.MINUTE_IN_MILLIS };
    public static final long[] retryUploadWindow = { 15 * DateUtils.MINUTE_IN_MILLIS, DateUtils.HOUR_IN_MILLIS };
    public static final long[] regularUploadWindow = { 12 * DateUtils.HOUR_IN_MILLIS, DateUtils.DAY_IN_MILLIS };

    /**
     * Hub server address, ending with "/". Set with the system property hub.baseUrl; the default
     * is a Hub server on this machine. Read once, when the first Hub call is made.
     */
    public static String baseUrl = System.getProperty("hub.baseUrl", "http://127.0.0.1:8765/");

    /**
     * A new database starts with one morning pressure reminder on every day of the week.
     */
    public static void insertDefaultAlert(SQLiteDatabase database)
    {
        Alert alert = new Alert();
        alert.setTime("08:00");
        alert.setEntryType(Entry.ID_PRESSURE);
        database.insert("alerts", null, alert.getInsertContentValues());
    }
}
