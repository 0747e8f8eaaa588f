/*
 * Holds one reminder alert: an id, a time string, an enabled flag, seven weekday flags and an
 * optional entry type. An alert is built from a database row through HashCursor, passed between
 * Android components as a Parcelable, and turned back into ContentValues for an insert or an
 * update. Weekdays are stored as a seven-character string of '1' and '0', one character per array
 * index. deserializeWeekdays reads that string and serializeWeekdays writes it. The parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.braneren.bloodpressure.models;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.braneren.bloodpressure.toolkits.DateToolkit;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.Toolkit;

public class Alert implements Parcelable {
    
    /**
     * Marks an active day in the stored weekday string; any other character at a position reads as
     * off.
     */
    private static final char WEEKDAY_ON = '1';
    private static final char WEEKDAY_OFF = '0';
    
    /**
     * Stays null until the alert is read from a row or given one with setId, which is what hasId
     * checks.
     */
    private String id = null;
    private String time = null;

    private boolean enabled = true;
    /**
     * Index i here matches character i of the stored string, so the array is expected to hold
     * exactly seven entries.
     */
    private boolean[] weekdays = new boolean[7];
    
    /**
     * Boxed so that an absent type (null) survives both the parcel round trip and ContentValues.
     */
    @Nullable private Integer entryType = null;
    
    
    
        /*******************************************************************/
        /**** Parcelable Methods *******************************************/
        /*******************************************************************/
    
    public static final Creator<Alert> CREATOR = new Creator<Alert>() {
        @Override
        public Alert createFromParcel(Parcel in) {
            return new Alert(in);
        }

        @Override
        public Alert[] newArray(int size) {
            return new Alert[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Reads id, time, entryType, enabled, weekdays: the same order writeToParcel uses, or the
     * values land in the wrong fields.
     */
    protected Alert(Parcel in) {
        id = in.readString();
        time = in.readString();
        // readValue and writeValue carry a null through, which a plain int read and write could
        // not.
        entryType = (Integer)in.readValue(Integer.class.getClassLoader());
        enabled = in.readByte() != 0;
        weekdays = in.createBooleanArray();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(time);
        dest.writeValue(entryType);
        dest.writeByte((byte)(enabled ? 1 : 0));
        dest.writeBooleanArray(weekdays);
    }
    
    
    
        /*********************************/
        /**** Constructor Methods ********/
        /*********************************/
    
    public Alert() {
        // New alerts are active on every day of the week
        weekdays = new boolean[]{true, true, true, true, true, true, true};
    }
    
    public Alert(HashCursor cursor) {
        id = cursor.getString("_id");
        time = cursor.getString("time");
        enabled = cursor.getPrimitiveBoolean("enabled");
        String serializedWeekdays = cursor.getString("weekdays");
        entryType = cursor.getInteger("type");
        // Fills the seven-element array created by the field initializer in place; a null column
        // leaves every day off.
        deserializeWeekdays(weekdays, serializedWeekdays);
    }
    
    
    
        /*******************************/
        /************ Methods **********/
        /*******************************/
    
    public static void deserializeWeekdays(boolean[] output, String weekdaySequence)
    {
        // A non-null sequence must have at least seven characters, since charAt is called up to
        // index 6. For example, "1100000" turns on indexes 0 and 1 only.
        for(int i = 0; i < 7; i++) {
            output[i] = (weekdaySequence != null && weekdaySequence.charAt(i) == WEEKDAY_ON);
        }
    }

    private String serializeWeekdays()
    {
        StringBuilder serializedWeekdays = new StringBuilder();
        // Example: an array with only index 0 true gives "1000000".
        for(int i = 0; i < 7; i++) {
            serializedWeekdays.append((weekdays[i] ? WEEKDAY_ON : WEEKDAY_OFF));
        }
        return serializedWeekdays.toString();
    }
    
    public @Nullable Integer getEntryType() {
        return entryType;
    }

    public String getFormattedTime(Context context) {
        return DateToolkit.getFormattedTime(time, context);
    }
    
    public String getId() {
        return id;
    }
    
    /**
     * Adds enabled=true on top of the update values, so an inserted alert is stored as enabled
     * whatever the field holds. Update values leave enabled out, so an update does not touch the
     * stored flag.
     */
    public ContentValues getInsertContentValues() {
        ContentValues values = getUpdateContentValues();
        values.put("enabled", true);
        return values;
    }
    
    public String getTime() {
        return time;
    }
    
    public ContentValues getUpdateContentValues() {
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("weekdays", serializeWeekdays());
        values.put("type", entryType);
        return values;
    }

    /**
     * Returns the live array, so a caller's changes alter this alert directly.
     */
    public boolean[] getWeekdays() {
        return weekdays;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    /**
     * True only when id is set and Toolkit.isNotEmpty accepts it.
     */
    public boolean hasId() {
        return Toolkit.isNotEmpty(id);
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }
    
    public void setId(String id) {
        this.id = id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setWeekdays(boolean[] weekdays) {
        this.weekdays = weekdays;
    }
    
}
