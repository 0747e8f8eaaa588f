/*
 * Keeps an hour and a minute as plain ints and converts them to and from minutes since midnight,
 * "HH:mm" strings, Calendar fields and Parcel data. The stored string from getFormattedTime() can
 * be read back by the String constructor.
 */
package com.braneren.bloodpressure.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.braneren.bloodpressure.toolkits.Toolkit;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Hour and minute of a day. Stored as "HH:mm".
 */
public class Time implements Parcelable, Serializable
{
    /**
     * A fixed ID keeps instances serialised earlier readable as long as the two int fields stay
     * the same.
     */
    private static final long serialVersionUID = 1L;

    private int hour;
    private int minute;

    /**
     * Midnight.
     */
    public Time()
    {
        this(0, 0);
    }

    /**
     * From minutes since midnight, e.g. 75 gives 01:15.
     */
    public Time(int minutesOfDay)
    {
        // Integer division gives the hour and the remainder gives the minute, e.g. 615 gives 615 /
        // 60 = 10 and 615 % 60 = 15, so 10:15.
        this(minutesOfDay / 60, minutesOfDay % 60);
    }

    public Time(int hour, int minute)
    {
        setTime(hour, minute);
    }

    /**
     * Parses "HH:mm"; a one-digit hour such as "9:30" is read too.
     */
    public Time(String time)
    {
        String[] parts = time.split(":");
        // Input without ":" throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
        // NumberFormatException.
        setTime(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
    }

    public Time(Calendar calendar)
    {
        this(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    public int getHour()
    {
        return hour;
    }

    public int getMinute()
    {
        return minute;
    }

    public int getTimeInMinutes()
    {
        // This is the reverse of the int constructor: 10:15 gives 10 * 60 + 15 = 615.
        return hour * 60 + minute;
    }

    public void setTime(int hour, int minute)
    {
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * The stored form, e.g. "07:05".
     */
    public String getFormattedTime()
    {
        return String.format(Toolkit.getDatabaseLocale(), "%02d:%02d", hour, minute);
    }

    /**
     * The display form in the user's 12/24-hour setting. The calendar is only a helper: its hour
     * and minute are overwritten.
     */
    public String getFormattedTime(Calendar calendar, Context context)
    {
        // Only the hour and the minute are replaced, and the date part comes from whatever the
        // passed calendar holds.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return DateFormat.getTimeFormat(context).format(calendar.getTime());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order must match the Parcel constructor below: hour, then minute.
        dest.writeInt(hour);
        dest.writeInt(minute);
    }

    protected Time(Parcel in)
    {
        hour = in.readInt();
        minute = in.readInt();
    }

    public static final Parcelable.Creator<Time> CREATOR = new Parcelable.Creator<Time>()
    {
        @Override
        public Time createFromParcel(Parcel source)
        {
            return new Time(source);
        }

        @Override
        public Time[] newArray(int size)
        {
            return new Time[size];
        }
    };
}
