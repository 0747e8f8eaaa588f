/*
 * Defines the shared part of every journal entry: id, type code, date, time and note, plus the
 * type codes each subclass returns from getEntryType. An entry is built one of three ways: fresh
 * for a date (current time, then the subclass template hook), from a database row through
 * loadValuesFromCursor, or from a Parcel. getContentValues and writeToParcel emit the same fields
 * back out. Subclasses extend each of these by calling super first and then adding their own
 * columns or parcel values, so base fields come first in a parcel.
 */
package com.braneren.bloodpressure.models.entries;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.toolkits.DateToolkit;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.Toolkit;

public abstract class Entry implements Parcelable {
    private int type;

    private String entryId;
    private String date;
    private String time;

    protected String note;

    public static final int ID_PRESSURE     = 1;
    public static final int ID_MEDICATIONS  = 2;
    public static final int ID_WEIGHT       = 3;
    public static final int ID_NOTE         = 4;
    public static final int ID_EXERCISE     = 5;
    public static final int ID_CHOLESTEROL  = 6;

    /**
     * Both getEntryType and restoreCachedTemplate are overridable and run here before the subclass
     * constructor body, so a subclass field initializer would overwrite whatever the template hook
     * restored.
     */
    public Entry(String date) {
        this.type = getEntryType();
        this.date = date;
        this.time = DateToolkit.getCurrentTime();

        restoreCachedTemplate();
    }

    public ContentValues getContentValues() {
        final ContentValues cv = new ContentValues();

        cv.put("_id", entryId);
        cv.put("type", type);
        cv.put("date", date);
        cv.put("time", time);
        cv.put("note", note);

        return cv;
    }

    public String getDate() {
        return date;
    }

    public String getFormattedDate(Context context) {
        return DateToolkit.getFormattedDate(date, context);
    }

    public String getFormattedTime(Context context) {
        return DateToolkit.getFormattedTime(time, context);
    }

    public String getId() {
        return entryId;
    }

    public String getNote() {
        return note;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    /*
     * Does this entry have a note?
     */
    public boolean hasNote() {
        return (Toolkit.isNotEmpty(note));
    }

    /*
     * Load values from cursor.
     */
    protected void loadValuesFromCursor(HashCursor hc) {
        entryId = hc.getString("_id");
        date = hc.getString("date");
        time = hc.getString("time");
        note = hc.getString("note");

        Integer lType = hc.getInteger("type");
        // A row whose type column is null falls back to the subclass's own code, so type is not
        // left at 0 after loading.
        this.type = (lType == null) ? getEntryType() : lType;
    }

    public void restoreCachedTemplate() {
        /* Override to restore */
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.entryId = id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void storeCachedTemplate() {
        /* Override to store */
    }

    protected abstract int getEntryType();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes, and subclass constructors then continue
     * reading from the same position.
     */
    protected Entry(Parcel in) {
        this.entryId = in.readString();
        this.type = in.readInt();
        this.date = in.readString();
        this.time = in.readString();
        this.note = in.readString();
    }

    /**
     * Unlike the date constructor, no template is restored and the time comes from the row rather
     * than the clock.
     */
    public Entry(HashCursor cursor) {
        loadValuesFromCursor(cursor);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(entryId);
        dest.writeInt(type);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeString(note);
    }
}
