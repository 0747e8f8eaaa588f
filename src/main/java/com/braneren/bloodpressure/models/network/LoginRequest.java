/*
 * Login request: holds an AccessRequest in its exposed login field, shows the login progress label
 * and hands itself to HubClient.login when sent.
 */
package com.braneren.bloodpressure.models.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.managers.network.HubClient;
import com.google.gson.annotations.Expose;

public class LoginRequest extends HubRequest
{
	@Expose private final AccessRequest login;

	public LoginRequest (AccessRequest login)
	{
		this.login = login;
	}

	@Override protected Integer getProgressLabel ()
	{
		return R.string.hub_login_progress;
	}


	@Override public void send ()
	{
		HubClient.login(this);
	}

	@Override public void writeToParcel ( Parcel dest, int flags )
	{
		// The parcel order must match the reading constructor: the superclass auth first, then the
		// login data.
		super.writeToParcel(dest, flags);
		dest.writeParcelable(login, flags);
	}

	protected LoginRequest ( Parcel in )
	{
		super(in);
		login = in.readParcelable(AccessRequest.class.getClassLoader());
	}

	/**
	 * Android uses CREATOR to rebuild instances from a Parcel; it delegates to the protected
	 * constructor, which restores auth and then login.
	 */
	public static final Parcelable.Creator<LoginRequest> CREATOR = new Parcelable.Creator<LoginRequest>()
	{
		@Override public LoginRequest createFromParcel ( Parcel source )
		{
			return new LoginRequest(source);
		}

		@Override public LoginRequest[] newArray ( int size )
		{
			return new LoginRequest[size];
		}
	};
}
