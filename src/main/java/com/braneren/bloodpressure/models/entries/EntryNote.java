/*
 * Represents a note-only entry: it adds no fields, so storage and parceling use just the base id,
 * type, date, time and note, and it reports the note type code.
 */
package com.braneren.bloodpressure.models.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.toolkits.HashCursor;

public class EntryNote extends Entry {
    public EntryNote(String date) {
        super(date);
    }

    @Override
    public int getEntryType() {
        return ID_NOTE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing extra is written, so the Parcel constructor reads only the base fields.
        super.writeToParcel(dest, flags);
    }

    public EntryNote(HashCursor cursor) {
        super(cursor);
    }

    protected EntryNote(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<EntryNote> CREATOR = new Parcelable.Creator<EntryNote>() {
        @Override
        public EntryNote createFromParcel(Parcel source) {
            return new EntryNote(source);
        }

        @Override
        public EntryNote[] newArray(int size) {
            return new EntryNote[size];
        }
    };
}
