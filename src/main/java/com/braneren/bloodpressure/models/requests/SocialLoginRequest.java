/*
 * Dialog confirmation that adds an integer login mode and passes through a Parcel along with its
 * base class state.
 */
package com.braneren.bloodpressure.models.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.models.confirmations.DialogConfirmation;

public class SocialLoginRequest extends DialogConfirmation
{
    public final int mode;

    public SocialLoginRequest(int mode)
    {
        this.mode = mode;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // The base class fields are written first and mode last; the Parcel constructor must read
        // them back in the same order.
        super.writeToParcel(parcel, flags);
        parcel.writeInt(mode);
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<SocialLoginRequest> CREATOR = new Parcelable.Creator<SocialLoginRequest>()
    {
        @Override
        public SocialLoginRequest createFromParcel(Parcel parcel)
        {
            return new SocialLoginRequest(parcel);
        }

        @Override
        public SocialLoginRequest[] newArray(int size)
        {
            return new SocialLoginRequest[size];
        }
    };

    protected SocialLoginRequest(Parcel parcel)
    {
        super(parcel);
        // Reads mode after super(parcel) has read the base class fields, matching the write order
        // in writeToParcel.
        this.mode = parcel.readInt();
    }
}
