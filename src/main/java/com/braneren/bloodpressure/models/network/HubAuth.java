package com.braneren.bloodpressure.models.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.managers.database.DatabaseUuidManager;
import com.braneren.bloodpressure.models.HubUser;
import com.google.gson.annotations.Expose;

/**
 * Credentials sent as "auth" in every hub request: the stored user id and token, both null while
 * logged out, and the uuid of this database, which tells the hub which device is syncing. The
 * values are taken when the request is built.
 */
public class HubAuth implements Parcelable
{
	@Expose private final String token;
	@Expose private final Long userId;
	@Expose private final String uuid;

	public HubAuth ()
	{
		token = HubUser.getToken();
		userId = HubUser.getUserId();
		uuid = DatabaseUuidManager.getDatabaseUuid();
	}

	@Override public int describeContents ()
	{
		return 0;
	}

	@Override public void writeToParcel ( Parcel dest, int flags )
	{
		dest.writeString(this.token);
		dest.writeValue(this.userId);
		dest.writeString(this.uuid);
	}

	protected HubAuth ( Parcel in )
	{
		this.token = in.readString();
		this.userId = (Long) in.readValue(Long.class.getClassLoader());
		this.uuid = in.readString();
	}

	public static final Parcelable.Creator<HubAuth> CREATOR = new Parcelable.Creator<HubAuth>()
	{
		@Override public HubAuth createFromParcel ( Parcel source )
		{
			return new HubAuth(source);
		}

		@Override public HubAuth[] newArray ( int size )
		{
			return new HubAuth[size];
		}
	};
}
