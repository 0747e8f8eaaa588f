/*
 * Upload request whose payload is an UploadNode snapshot built at construction from the last
 * upload timestamp and the entries, medications, pressure ranges, times of day and medication
 * groups nodes. Only entries and medications receive the full-sync flag; the other three are built
 * the same way in both cases.
 */
package com.braneren.bloodpressure.models.network;

import android.os.Parcel;

import com.braneren.bloodpressure.models.HubUser;
import com.braneren.bloodpressure.models.network.nodes.EntriesNode;
import com.braneren.bloodpressure.models.network.nodes.MedicationGroupsNode;
import com.braneren.bloodpressure.models.network.nodes.MedicationsNode;
import com.braneren.bloodpressure.models.network.nodes.PressureRangesNode;
import com.braneren.bloodpressure.models.network.nodes.TimesOfDayNode;
import com.google.gson.annotations.Expose;

public class UploadRequest extends HubRequest
{
	@Expose private UploadNode upload;

	public UploadRequest (boolean isFullSync)
	{
		upload = new UploadNode(isFullSync);
	}

	@Override public void send ()
	{
	}

	@Override public void writeToParcel ( Parcel dest, int flags )
	{
		super.writeToParcel(dest, flags);
	}

	protected UploadRequest ( Parcel in )
	{
		super(in);
	}

	/**
	 * Each node is fetched once in the constructor from the static getUploadNode helpers, and
	 * nothing in this class refreshes them afterwards.
	 */
	static class UploadNode
	{
		@Expose private Long lastUploadTimestamp;
		@Expose private MedicationsNode medications;
		@Expose private PressureRangesNode pressureRanges;
		@Expose private TimesOfDayNode timeOfDayRanges;
		@Expose private MedicationGroupsNode medicationGroupsData;
		@Expose private EntriesNode entries;

		public UploadNode (boolean fullSync)
		{
			lastUploadTimestamp = HubUser.getLastUploadTimestamp();
			// fullSync reaches only this helper and the medications helper; the remaining nodes
			// are built without it.
			entries = EntriesNode.getUploadNode(fullSync);
			medications = MedicationsNode.getUploadNode(fullSync);
			pressureRanges = PressureRangesNode.getUploadNode();
			timeOfDayRanges = TimesOfDayNode.getUploadNode();
			medicationGroupsData = MedicationGroupsNode.getUploadNode();
		}
	}

	/**
	 * CREATOR rebuilds through the protected constructor, which restores only what HubRequest
	 * wrote.
	 */
	public static final Creator<UploadRequest> CREATOR = new Creator<UploadRequest>()
	{
		@Override public UploadRequest createFromParcel ( Parcel source )
		{
			return new UploadRequest(source);
		}

		@Override public UploadRequest[] newArray ( int size )
		{
			return new UploadRequest[size];
		}
	};

	@Override public int describeContents ()
	{
		return 0;
	}
}
