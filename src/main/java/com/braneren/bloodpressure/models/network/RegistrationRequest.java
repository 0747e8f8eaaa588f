/*
 * Registration request: holds an AccessRequest in its exposed registration field, shows the
 * registration progress label and hands itself to HubClient.register when sent.
 */
package com.braneren.bloodpressure.models.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.managers.network.HubClient;
import com.google.gson.annotations.Expose;

public class RegistrationRequest extends HubRequest
{
	@Expose private final AccessRequest registration;

	public RegistrationRequest (AccessRequest registration)
	{
		this.registration = registration;
	}

	@Override protected Integer getProgressLabel ()
	{
		return R.string.hub_registration_progress;
	}


	@Override public void send ()
	{
		HubClient.register(this);
	}

	@Override public void writeToParcel ( Parcel dest, int flags )
	{
		super.writeToParcel(dest, flags);
		// Written after the superclass auth; the reading constructor expects this order.
		dest.writeParcelable(registration, 0);
	}

	protected RegistrationRequest ( Parcel in )
	{
		super(in);
		registration = in.readParcelable(AccessRequest.class.getClassLoader());
	}

	/**
	 * Rebuilds requests from a Parcel through the protected constructor, which restores auth and
	 * then the registration data.
	 */
	public static final Parcelable.Creator<RegistrationRequest> CREATOR = new Parcelable.Creator<RegistrationRequest>()
	{
		@Override public RegistrationRequest createFromParcel ( Parcel source )
		{
			return new RegistrationRequest(source);
		}

		@Override public RegistrationRequest[] newArray ( int size )
		{
			return new RegistrationRequest[size];
		}
	};
}
