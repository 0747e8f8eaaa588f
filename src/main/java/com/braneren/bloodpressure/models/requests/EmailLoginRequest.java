package com.braneren.bloodpressure.models.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.models.confirmations.DialogConfirmation;

/**
 * Carries the typed email and password through the terms dialog, which posts it back once the
 * terms are accepted.
 */
public class EmailLoginRequest extends DialogConfirmation
{
    private final String email;
    private final String password;

    public EmailLoginRequest(String email, String password)
    {
        this.email = email;
        this.password = password;
    }

    public String getEmail()
    {
        return email;
    }

    public String getPassword()
    {
        return password;
    }

    /**
     * Superclass fields are written first, then email and password. The Parcel constructor must
     * read them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        super.writeToParcel(parcel, flags);
        parcel.writeString(email);
        parcel.writeString(password);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Parcelable.Creator<EmailLoginRequest> CREATOR = new Parcelable.Creator<EmailLoginRequest>()
    {
        @Override
        public EmailLoginRequest createFromParcel(Parcel parcel)
        {
            return new EmailLoginRequest(parcel);
        }

        @Override
        public EmailLoginRequest[] newArray(int size)
        {
            return new EmailLoginRequest[size];
        }
    };

    protected EmailLoginRequest(Parcel parcel)
    {
        super(parcel);
        this.email = parcel.readString();
        this.password = parcel.readString();
    }
}
