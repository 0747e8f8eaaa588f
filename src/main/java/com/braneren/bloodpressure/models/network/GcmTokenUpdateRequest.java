package com.braneren.bloodpressure.models.network;

import android.os.Parcel;

import com.google.gson.annotations.Expose;

/**
 * Registers the device's push token with the hub user. Sent by FcmService through
 * HubClient.updateGcmToken with its own callback, so send does nothing.
 */
public class GcmTokenUpdateRequest extends HubRequest
{
	@Expose private final String gcmToken;

	public GcmTokenUpdateRequest (String gcmToken)
	{
		this.gcmToken = gcmToken;
	}

	@Override public void send ()
	{
	}

	@Override public void writeToParcel ( Parcel dest, int flags )
	{
		super.writeToParcel(dest, flags);
		dest.writeString(this.gcmToken);
	}

	protected GcmTokenUpdateRequest ( Parcel in )
	{
		super(in);
		this.gcmToken = in.readString();
	}

	public static final Creator<GcmTokenUpdateRequest> CREATOR = new Creator<GcmTokenUpdateRequest>()
	{
		@Override public GcmTokenUpdateRequest createFromParcel ( Parcel source )
		{
			return new GcmTokenUpdateRequest(source);
		}

		@Override public GcmTokenUpdateRequest[] newArray ( int size )
		{
			return new GcmTokenUpdateRequest[size];
		}
	};
}
