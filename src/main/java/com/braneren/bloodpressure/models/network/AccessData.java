package com.braneren.bloodpressure.models.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * The account a login or registration gave access to. Only these fields are parcelled; the
 * success flag, error and commands of HubResponse are not.
 */
public class AccessData extends HubResponse implements Parcelable
{
	@Expose private String token;
	@Expose private Long userId;
	@Expose private String email;

	public AccessData ()
	{
	}

	public String getToken ()
	{
		return token;
	}

	public Long getUserId ()
	{
		return userId;
	}

	public String getEmail ()
	{
		return email;
	}

	@Override public int describeContents ()
	{
		return 0;
	}

	/**
	 * Subclasses append their own fields after these. writeValue keeps a null user id null.
	 */
	@Override public void writeToParcel ( Parcel dest, int flags )
	{
		dest.writeString(this.token);
		dest.writeValue(this.userId);
		dest.writeString(this.email);
	}

	protected AccessData ( Parcel in )
	{
		this.token = in.readString();
		this.userId = (Long) in.readValue(Long.class.getClassLoader());
		this.email = in.readString();
	}
}
