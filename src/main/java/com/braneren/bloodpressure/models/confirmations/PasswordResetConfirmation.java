/*
 * Password reset warning that stores the email it concerns and a message already filled in with
 * that email. Both the formatted text and the email are parcelled, with the email after the base
 * fields.
 */
package com.braneren.bloodpressure.models.confirmations;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.R;

public class PasswordResetConfirmation extends DialogConfirmation
{
    public static final Parcelable.Creator<PasswordResetConfirmation> CREATOR = new Parcelable.Creator<PasswordResetConfirmation>()
    {
        @Override
        public PasswordResetConfirmation createFromParcel(final Parcel source)
        {
            return new PasswordResetConfirmation(source);
        }

        @Override
        public PasswordResetConfirmation[] newArray(final int size)
        {
            return new PasswordResetConfirmation[size];
        }
    };
    
    private final String email;
    
    public PasswordResetConfirmation(final Context context, final String email)
    {
        // Formats the resource with the email as its argument at construction time. The text is
        // therefore fixed in the context's language at that point, and getText returns this
        // literal text while it is non-empty.
        super(R.string.dialog_title_warning, context.getString(R.string.hub_password_reset_confirmation, email));
        
        this.email = email;
    }
    
    public String getEmail()
    {
        return this.email;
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
        
        dest.writeString(this.email);
    }

    protected PasswordResetConfirmation(final Parcel in)
    {
        super(in);

        this.email = in.readString();
    }
}
