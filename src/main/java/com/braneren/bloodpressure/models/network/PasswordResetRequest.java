/*
 * Password reset request: the email is wrapped in a nested PasswordResetData so it is serialized
 * as a nested object holding the email, the reset progress label is shown, and send hands the
 * request to HubClient.resetPassword. Both the outer request and the wrapper are Parcelable, with
 * the outer one writing the auth before the wrapper.
 */
package com.braneren.bloodpressure.models.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.managers.network.HubClient;
import com.google.gson.annotations.Expose;

public class PasswordResetRequest extends HubRequest
{
	@Expose private PasswordResetData passwordReset;

	public PasswordResetRequest (String email)
	{
		passwordReset = new PasswordResetData(email);
	}

	/**
	 * Unlike the other requests, this override is public, so outside code can read the label
	 * directly.
	 */
	@Override public Integer getProgressLabel ()
	{
		return R.string.hub_password_reset_progress;
	}


	@Override public void send ()
	{
		HubClient.resetPassword(this);
	}

	@Override public void writeToParcel ( Parcel dest, int flags )
	{
		super.writeToParcel(dest, flags);
		// Written after the superclass auth, matching the order in which the Parcel constructor
		// reads them.
		dest.writeParcelable(this.passwordReset, flags);
	}

	protected PasswordResetRequest ( Parcel in )
	{
		super(in);
		this.passwordReset = in.readParcelable(PasswordResetData.class.getClassLoader());
	}

	public static final Parcelable.Creator<PasswordResetRequest> CREATOR = new Parcelable.Creator<PasswordResetRequest>()
	{
		@Override public PasswordResetRequest createFromParcel ( Parcel source )
		{
			return new PasswordResetRequest(source);
		}

		@Override public PasswordResetRequest[] newArray ( int size )
		{
			return new PasswordResetRequest[size];
		}
	};

	/**
	 * Package-private holder whose only state is the email; it parcels just that string, so a null
	 * email round-trips as null.
	 */
	static class PasswordResetData implements Parcelable
	{
		@Expose private final String email;

		public PasswordResetData (String email)
		{
			this.email = email;
		}

		@Override public int describeContents ()
		{
			return 0;
		}

		@Override public void writeToParcel ( Parcel dest, int flags )
		{
			dest.writeString(this.email);
		}

		protected PasswordResetData ( Parcel in )
		{
			this.email = in.readString();
		}

		public static final Parcelable.Creator<PasswordResetData> CREATOR = new Parcelable.Creator<PasswordResetData>()
		{
			@Override public PasswordResetData createFromParcel ( Parcel source )
			{
				return new PasswordResetData(source);
			}

			@Override public PasswordResetData[] newArray ( int size )
			{
				return new PasswordResetData[size];
			}
		};
	}
}
