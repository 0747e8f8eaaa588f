package com.braneren.bloodpressure.models.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * Credentials sent under login or registration: either email and password, or a social network
 * id (1 = Facebook) with that network's access token. The unused pair stays null and is omitted.
 */
public class AccessRequest implements Parcelable
{
	@Expose private String email;
	@Expose private String password;
	@Expose private Integer socialNetwork;
	@Expose private String socialToken;

	public AccessRequest (String email, String password)
	{
		this.email = email;
		this.password = password;
	}

	public AccessRequest (int socialNetwork, String socialToken)
	{
		this.socialNetwork = socialNetwork;
		this.socialToken = socialToken;
	}

	@Override public int describeContents ()
	{
		return 0;
	}

	/**
	 * The write order must match the Parcel constructor. writeValue keeps a null network null.
	 */
	@Override public void writeToParcel ( Parcel dest, int flags )
	{
		dest.writeString(this.email);
		dest.writeString(this.password);
		dest.writeValue(this.socialNetwork);
		dest.writeString(this.socialToken);
	}

	protected AccessRequest ( Parcel in )
	{
		this.email = in.readString();
		this.password = in.readString();
		this.socialNetwork = (Integer) in.readValue(Integer.class.getClassLoader());
		this.socialToken = in.readString();
	}

	public static final Parcelable.Creator<AccessRequest> CREATOR = new Parcelable.Creator<AccessRequest>()
	{
		@Override public AccessRequest createFromParcel ( Parcel source )
		{
			return new AccessRequest(source);
		}

		@Override public AccessRequest[] newArray ( int size )
		{
			return new AccessRequest[size];
		}
	};
}
