/*
 * Base type for hub requests: each one builds a HubAuth when constructed, can post a sticky
 * progress dialog event before its subclass-specific send runs, and parcels the auth first, so
 * subclasses write and read their own fields after the superclass call.
 */
package com.braneren.bloodpressure.models.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.models.events.ProgressDialogEvent;
import com.braneren.bloodpressure.toolkits.EventBusToolkit;
import com.google.gson.annotations.Expose;

public abstract class HubRequest implements Parcelable
{
	@Expose private final HubAuth auth;

	public HubRequest ()
	{
		auth = new HubAuth();
	}

	public void requestProgressDialog ()
	{
		// A null label, which is the base default, means no dialog event is posted.
		Integer progressMessageRes = getProgressLabel();

		if (progressMessageRes != null)
			EventBusToolkit.postSticky(new ProgressDialogEvent(progressMessageRes));
	}

	protected Integer getProgressLabel ()
	{
		return null;
	}

	public abstract void send ();

	@Override public int describeContents ()
	{
		return 0;
	}

	@Override public void writeToParcel ( Parcel dest, int flags )
	{
		dest.writeParcelable(auth, flags);
	}

	protected HubRequest ( Parcel in )
	{
		auth = in.readParcelable(HubAuth.class.getClassLoader());
	}
}
