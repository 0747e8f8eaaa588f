/*
 * Warning dialog for hub logout using the upload-related message resource. It sets the refuse
 * outcome for posting and has no fields beyond the base class, so parcelling only delegates.
 */
package com.braneren.bloodpressure.models.confirmations;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.R;

public class HubLogoutConfirmation extends DialogConfirmation
{
    public static final Parcelable.Creator<HubLogoutConfirmation> CREATOR = new Parcelable.Creator<HubLogoutConfirmation>()
    {
        @Override
        public HubLogoutConfirmation createFromParcel(final Parcel source)
        {
            return new HubLogoutConfirmation(source);
        }

        @Override
        public HubLogoutConfirmation[] newArray(final int size)
        {
            return new HubLogoutConfirmation[size];
        }
    };
    
    public HubLogoutConfirmation()
    {
        super(R.string.dialog_title_warning, R.string.hub_logout_upload);
        
        // Overrides the base default of false. cancelable keeps its default of true, unlike in
        // DatabaseUpdateConfirmation.
        this.postOnRefuse = true;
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

    protected HubLogoutConfirmation(final Parcel in)
    {
        super(in);
    }
}
