/*
 * Login reply that adds nothing to AccessData; it exists as its own Parcelable type so it can be
 * recreated through its own CREATOR.
 */
package com.braneren.bloodpressure.models.network;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginResponse extends AccessData
{
	public LoginResponse ()
	{
	}

	@Override public void writeToParcel ( Parcel dest, int flags )
	{
		// Only the superclass fields are written, so the parcel layout is exactly that of
		// AccessData.
		super.writeToParcel(dest, flags);
	}

	protected LoginResponse ( Parcel in )
	{
		super(in);
	}

	public static final Parcelable.Creator<LoginResponse> CREATOR = new Parcelable.Creator<LoginResponse>()
	{
		@Override public LoginResponse createFromParcel ( Parcel source )
		{
			return new LoginResponse(source);
		}

		@Override public LoginResponse[] newArray ( int size )
		{
			return new LoginResponse[size];
		}
	};
}
