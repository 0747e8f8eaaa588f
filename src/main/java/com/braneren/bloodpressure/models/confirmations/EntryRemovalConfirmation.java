/*
 * Carries the entry whose removal the user is asked to confirm and lets callers check whether a
 * given entry id is the one pending. The entry travels through a Parcel after the base fields.
 */
package com.braneren.bloodpressure.models.confirmations;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.entries.Entry;
import com.braneren.bloodpressure.toolkits.Toolkit;

public class EntryRemovalConfirmation extends DialogConfirmation
{
    public static final Parcelable.Creator<EntryRemovalConfirmation> CREATOR = new Parcelable.Creator<EntryRemovalConfirmation>()
    {
        @Override
        public EntryRemovalConfirmation createFromParcel(final Parcel source)
        {
            return new EntryRemovalConfirmation(source);
        }

        @Override
        public EntryRemovalConfirmation[] newArray(final int size)
        {
            return new EntryRemovalConfirmation[size];
        }
    };
    
    private final Entry entry;
    
    public EntryRemovalConfirmation(final Entry entry)
    {
        super(R.string.event_remove_title, R.string.event_remove_text);
        
        this.entry = entry;
    }
    
    public Entry getEntry()
    {
        return this.entry;
    }
    
    /**
     * Null when no entry was supplied, which keeps this method and matchesEntryId from
     * dereferencing a missing entry.
     */
    public String getEntryId()
    {
        return this.entry != null ? this.entry.getId() : null;
    }
    
    public boolean matchesEntryId(final String entryId)
    {
        // Delegates to Toolkit.safeEquals with the caller's id first. With no entry held, the
        // comparison is against null.
        return Toolkit.safeEquals(entryId, this.getEntryId());
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        super.writeToParcel(dest, flags);
        
        // Read back in the same position by the Parcel constructor below.
        dest.writeParcelable(this.entry, flags);
    }

    protected EntryRemovalConfirmation(final Parcel in)
    {
        super(in);

        this.entry = in.readParcelable(Entry.class.getClassLoader());
    }
}
