/*
 * Registration reply built on AccessData with an extra loginRequired flag: when the flag is set,
 * the token and user id getters return null, so the response yields no credentials and callers
 * check isLoginRequired.
 */
package com.braneren.bloodpressure.models.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class RegistrationResponse extends AccessData
{
	@Expose private boolean loginRequired;

	public RegistrationResponse ()
	{
	}

	@Override public String getToken ()
	{
		// Example: with loginRequired true this returns null even if the server sent a token; with
		// false it passes through whatever AccessData holds.
		return !loginRequired ? super.getToken() : null;
	}

	@Override public Long getUserId ()
	{
		return !loginRequired ? super.getUserId() : null;
	}

	@Override public int describeContents ()
	{
		return 0;
	}

	public boolean isLoginRequired ()
	{
		return loginRequired;
	}

	@Override public void writeToParcel ( Parcel dest, int flags )
	{
		super.writeToParcel(dest, flags);
		// The boolean is stored as one byte, 1 or 0, after the superclass fields, and the
		// constructor reads any nonzero byte as true.
		dest.writeByte(this.loginRequired ? (byte) 1 : (byte) 0);
	}

	protected RegistrationResponse ( Parcel in )
	{
		super(in);
		this.loginRequired = in.readByte() != 0;
	}

	public static final Parcelable.Creator<RegistrationResponse> CREATOR = new Parcelable.Creator<RegistrationResponse>()
	{
		@Override public RegistrationResponse createFromParcel ( Parcel source )
		{
			return new RegistrationResponse(source);
		}

		@Override public RegistrationResponse[] newArray ( int size )
		{
			return new RegistrationResponse[size];
		}
	};
}
