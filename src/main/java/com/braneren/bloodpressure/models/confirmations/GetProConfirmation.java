/*
 * Dialog offering the pro upgrade, a login, or both, depending on market settings and on whether a
 * login option is allowed. It records whether that option was offered and whether the user picked
 * it. Both flags are appended after the base fields when parcelled.
 */
package com.braneren.bloodpressure.models.confirmations;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.toolkits.MarketToolkit;

public class GetProConfirmation extends DialogConfirmation
{
    private final boolean loginOptionEnabled;
    private boolean loginOptionSelected;
    
    public static final Parcelable.Creator<GetProConfirmation> CREATOR = new Parcelable.Creator<GetProConfirmation>()
    {
        @Override
        public GetProConfirmation createFromParcel(final Parcel source)
        {
            return new GetProConfirmation(source);
        }

        @Override
        public GetProConfirmation[] newArray(final int size)
        {
            return new GetProConfirmation[size];
        }
    };
    
    /**
     * Static because it runs inside the super call, before any instance state exists. When
     * MarketToolkit.hideProFeatures() is false, the message is the pro-or-login text with login
     * enabled and the pro-only text without it. When it is true, the login text is chosen whatever
     * the argument.
     */
    private static int getDialogMessage(final boolean isLoginOptionEnabled)
    {
        return !MarketToolkit.hideProFeatures() ? isLoginOptionEnabled ? R.string.get_pro_or_login_message 
                                                                       : R.string.get_pro_message
                                                : R.string.get_login_message;
    }
    
    public GetProConfirmation(final boolean isLoginOptionEnabled)
    {
        // Uses the message-only base constructor, so the title stays the default app name.
        super(getDialogMessage(isLoginOptionEnabled));
        
        this.loginOptionEnabled = isLoginOptionEnabled;
    }
    
    public GetProConfirmation(final String text)
    {
        super(text);
        
        this.loginOptionEnabled = false;
    }
    
    public boolean isLoginOptionEnabled()
    {
        return this.loginOptionEnabled;
    }
    
    public boolean isLoginOptionSelected()
    {
        return this.loginOptionSelected;
    }
    
    public void setLoginOptionSelected()
    {
        this.loginOptionSelected = true;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        super.writeToParcel(dest, flags);
        
        dest.writeByte(this.loginOptionEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.loginOptionSelected ? (byte) 1 : (byte) 0);
    }

    protected GetProConfirmation(final Parcel in)
    {
        super(in);
        
        this.loginOptionEnabled = in.readByte() != 0;
        this.loginOptionSelected = in.readByte() != 0;
    }
}
