package com.braneren.bloodpressure.models.network;

import android.os.Parcel;

/**
 * Asks the hub for all of the user's medications. Carries only auth; sent synchronously through
 * HubClient.fallback, so send does nothing.
 */
public class FallbackRequest extends HubRequest
{
	public FallbackRequest ()
	{
	}

	@Override public void send ()
	{
	}

	@Override public void writeToParcel ( Parcel dest, int flags )
	{
		super.writeToParcel(dest, flags);
	}

	protected FallbackRequest ( Parcel in )
	{
		super(in);
	}

	public static final Creator<FallbackRequest> CREATOR = new Creator<FallbackRequest>()
	{
		@Override public FallbackRequest createFromParcel ( Parcel source )
		{
			return new FallbackRequest(source);
		}

		@Override public FallbackRequest[] newArray ( int size )
		{
			return new FallbackRequest[size];
		}
	};
}
