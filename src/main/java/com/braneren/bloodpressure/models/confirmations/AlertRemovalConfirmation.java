/*
 * Carries the alert a user is asked to confirm removing, together with the base dialog's title and
 * message resources, so the pending alert survives being written to a Parcel and rebuilt from it.
 */
package com.braneren.bloodpressure.models.confirmations;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.Alert;

public class AlertRemovalConfirmation extends DialogConfirmation
{
    /**
     * Each subclass declares its own CREATOR so that unparcelling through this class rebuilds an
     * AlertRemovalConfirmation with its alert, not a plain base confirmation.
     */
    public static final Parcelable.Creator<AlertRemovalConfirmation> CREATOR = new Parcelable.Creator<AlertRemovalConfirmation>()
    {
        @Override
        public AlertRemovalConfirmation createFromParcel(final Parcel source)
        {
            return new AlertRemovalConfirmation(source);
        }

        @Override
        public AlertRemovalConfirmation[] newArray(final int size)
        {
            return new AlertRemovalConfirmation[size];
        }
    };
    
    private final Alert alert;
    
    public AlertRemovalConfirmation(final Alert alert)
    {
        super(R.string.alert_remove_title, R.string.alert_remove_text);
        
        this.alert = alert;
    }
    
    public Alert getAlert()
    {
        return this.alert;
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
        
        // Appended after the base fields, and the Parcel constructor reads it back in the same
        // position, so the two orders must stay in step.
        dest.writeParcelable(this.alert, flags);
    }

    protected AlertRemovalConfirmation(final Parcel in)
    {
        super(in);

        this.alert = in.readParcelable(Alert.class.getClassLoader());
    }
}
