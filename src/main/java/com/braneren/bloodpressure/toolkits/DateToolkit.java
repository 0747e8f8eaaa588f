package com.braneren.bloodpressure.toolkits;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates are stored as "yyyy-MM-dd", times as "HH:mm", and both together as "yyyy-MM-dd HH:mm".
 * Date components are {year, zero-based month, day}, as DatePicker uses them. Stored forms always
 * use the database locale; display forms follow the user's locale and settings.
 */
public class DateToolkit
{
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String TIME_FORMAT = "HH:mm";
    private static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm";
    private static final String FULL_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat createFormat(String pattern)
    {
        return new SimpleDateFormat(pattern, Toolkit.getDatabaseLocale());
    }

    /**
     * Null when the text does not match the pattern.
     */
    private static Date parse(String pattern, String value)
    {
        try
        {
            return createFormat(pattern).parse(value);
        }
        catch (ParseException e)
        {
            Debug.printStackTrace(e);
            return null;
        }
    }

    //---------------------------------------------------------------------------------------------

    public static String getCurrentDate()
    {
        return getDateStringFromDate(new Date());
    }

    public static String getCurrentTime()
    {
        return createFormat(TIME_FORMAT).format(new Date());
    }

    /**
     * With seconds, e.g. "2024-03-01 08:15:00".
     */
    public static String getCurrentDatetime()
    {
        return getFormattedDatetime(new Date());
    }

    public static String getDateStringFromDate(Date date)
    {
        return createFormat(DATE_FORMAT).format(date);
    }

    /**
     * With seconds, for logs and records.
     */
    public static String getFormattedDatetime(Date date)
    {
        return createFormat(FULL_DATETIME_FORMAT).format(date);
    }

    /**
     * The date the given days and months before today, e.g. (0, 1) is one month ago.
     */
    public static String getPastDate(int days, int months)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -months);
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return getDateStringFromDate(calendar.getTime());
    }

    //---------------------------------------------------------------------------------------------

    /**
     * Midnight at the start of the date.
     */
    public static Date getDateFromString(String date)
    {
        return parse(DATE_FORMAT, date);
    }

    public static Date getDatetimeFromString(String datetime)
    {
        return parse(DATETIME_FORMAT, datetime);
    }

    /**
     * Today at the given "HH:mm" time, with no seconds; a null time (a new alert) keeps the current
     * time.
     */
    public static Calendar getTimeCalendarFromString(String time)
    {
        Calendar calendar = Calendar.getInstance();
        Date parsedTime = time != null ? parse(TIME_FORMAT, time) : null;

        if (parsedTime != null)
        {
            Calendar timeCalendar = Calendar.getInstance();
            timeCalendar.setTime(parsedTime);
            calendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
        }

        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    //---------------------------------------------------------------------------------------------

    public static int[] getCurrentDateComponents()
    {
        return getDateComponents(Calendar.getInstance());
    }

    public static int[] getDateComponentsFromString(String date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDateFromString(date));
        return getDateComponents(calendar);
    }

    private static int[] getDateComponents(Calendar calendar)
    {
        return new int[]{
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        };
    }

    /**
     * Midnight at the start of the day the components name.
     */
    public static long getDatetimeFromDateComponents(int[] dateComponents)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(dateComponents[0], dateComponents[1], dateComponents[2]);
        resetCalendarTime(calendar);
        return calendar.getTimeInMillis();
    }

    //---------------------------------------------------------------------------------------------

    /**
     * Whole days from the date to today; a date 120 days back gives 120.
     */
    public static int daysSinceDate(String date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDateFromString(date));
        // Rounded, so a daylight saving change between the dates does not lose a day.
        return Math.round((float) (getMidnightToday() - calendar.getTimeInMillis()) / DateUtils.DAY_IN_MILLIS);
    }

    /**
     * Midnight at the start of the calendar's day. The calendar itself is not changed.
     */
    public static long getMidnightMillis(Calendar calendar)
    {
        Calendar midnight = (Calendar) calendar.clone();
        resetCalendarTime(midnight);
        return midnight.getTimeInMillis();
    }

    public static long getMidnightToday()
    {
        return getMidnightMillis(Calendar.getInstance());
    }

    public static void resetCalendarTime(Calendar calendar)
    {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    //---------------------------------------------------------------------------------------------

    /**
     * The user's medium date format, e.g. "Mar 1, 2024".
     */
    public static String getFormattedDate(String date, Context context)
    {
        return DateFormat.getMediumDateFormat(context).format(getDateFromString(date));
    }

    /**
     * The user's numeric date format, e.g. "3/1/2024".
     */
    public static String getShortFormattedDate(String date, Context context)
    {
        return DateFormat.getDateFormat(context).format(getDateFromString(date));
    }

    /**
     * The user's 12/24-hour time format.
     */
    public static String getFormattedTime(String time, Context context)
    {
        return DateFormat.getTimeFormat(context).format(getTimeCalendarFromString(time).getTime());
    }
}
