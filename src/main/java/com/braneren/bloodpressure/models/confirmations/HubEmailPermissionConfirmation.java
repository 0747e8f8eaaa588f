/*
 * Error dialog about a missing email permission. It keeps the int passed in as resolutionFlow
 * under the name mode, exposed both as a public final field and through getMode, and parcels it
 * after the base fields.
 */
package com.braneren.bloodpressure.models.confirmations;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.R;

public class HubEmailPermissionConfirmation extends DialogConfirmation
{
    public static final Parcelable.Creator<HubEmailPermissionConfirmation> CREATOR = new Parcelable.Creator<HubEmailPermissionConfirmation>()
    {
        @Override
        public HubEmailPermissionConfirmation createFromParcel(final Parcel source)
        {
            return new HubEmailPermissionConfirmation(source);
        }

        @Override
        public HubEmailPermissionConfirmation[] newArray(final int size)
        {
            return new HubEmailPermissionConfirmation[size];
        }
    };
    
    public final int mode;
    
    public HubEmailPermissionConfirmation(final int resolutionFlow)
    {
        super(R.string.dialog_title_error, R.string.hub_missing_email_permission);
        
        // Stored unchanged with no validation, and any int round-trips through the Parcel.
        this.mode = resolutionFlow;
    }
    
    public int getMode()
    {
        return this.mode;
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
        
        // Must stay the last write so it lines up with the read in the Parcel constructor.
        dest.writeInt(this.mode);
    }

    protected HubEmailPermissionConfirmation(final Parcel in)
    {
        super(in);
        
        this.mode = in.readInt();
    }
}
