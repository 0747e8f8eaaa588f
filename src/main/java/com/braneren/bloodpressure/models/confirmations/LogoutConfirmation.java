/*
 * Logout confirmation built from the settings logout title and text resources. Every flag is left
 * at the base defaults and it has no fields of its own, so its Parcel form is just the base
 * class's.
 */
package com.braneren.bloodpressure.models.confirmations;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.R;

public class LogoutConfirmation extends DialogConfirmation
{
    public static final Parcelable.Creator<LogoutConfirmation> CREATOR = new Parcelable.Creator<LogoutConfirmation>()
    {
        @Override
        public LogoutConfirmation createFromParcel(final Parcel source)
        {
            return new LogoutConfirmation(source);
        }

        @Override
        public LogoutConfirmation[] newArray(final int size)
        {
            return new LogoutConfirmation[size];
        }
    };
    
    public LogoutConfirmation()
    {
        // Title and message both come from resources, so getText resolves the text only when it is
        // given a Context.
        super(R.string.settings_logout, R.string.settings_logout_text);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        super.writeToParcel(dest, flags);
    }

    protected LogoutConfirmation(final Parcel in)
    {
        super(in);
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
}
