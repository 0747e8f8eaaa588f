/*
 * Warning dialog telling the user an update is required. It adds no fields of its own, so its
 * parcel form is exactly the base class's.
 */
package com.braneren.bloodpressure.models.confirmations;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.R;

public class DatabaseUpdateConfirmation extends DialogConfirmation
{
    public static final Parcelable.Creator<DatabaseUpdateConfirmation> CREATOR = new Parcelable.Creator<DatabaseUpdateConfirmation>()
    {
        @Override
        public DatabaseUpdateConfirmation createFromParcel(final Parcel source)
        { 
            return new DatabaseUpdateConfirmation(source); 
        }

        @Override
        public DatabaseUpdateConfirmation[] newArray(final int size)
        {
            return new DatabaseUpdateConfirmation[size];
        }
    };
    
    public DatabaseUpdateConfirmation()
    {
        super(R.string.dialog_title_warning, R.string.update_required);
        
        // Sets the refuse outcome for posting and stops the dialog being dismissed without a
        // choice. These are set after the super call because the base constructors leave them at
        // false and true.
        this.postOnRefuse = true;
        this.cancelable = false;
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
    }

    protected DatabaseUpdateConfirmation(final Parcel in)
    {
        super(in);
    }
}
