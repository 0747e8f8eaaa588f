package com.braneren.bloodpressure.models.network;

import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.braneren.bloodpressure.database.Database;
import com.braneren.bloodpressure.models.network.nodes.ErrorLogNode;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Sends the sync error logs: the rows stored in huberrorlog by earlier syncs, followed by the
 * logs of the current sync that are still only in memory. Sent synchronously through
 * HubClient.uploadErrorLog, so send does nothing, and the logs are not parcelled.
 */
public class ErrorLogUploadRequest extends HubRequest
{
	@Expose private ArrayList<ErrorLogNode> errorLogs;

	public ErrorLogUploadRequest (SQLiteDatabase database, ArrayList<ErrorLogNode> currentLogs)
	{
		errorLogs = new ArrayList<>();

		HashCursor cursor = Database.queryColumnsFrom(database, "huberrorlog", ErrorLogNode.getErrorLogColumns());
		while (cursor.moveToNext())
			errorLogs.add(new ErrorLogNode(cursor));
		cursor.close();

		errorLogs.addAll(currentLogs);
	}

	public boolean hasLogs ()
	{
		return !errorLogs.isEmpty();
	}

	@Override public void send ()
	{
	}

	@Override public void writeToParcel ( Parcel dest, int flags )
	{
		super.writeToParcel(dest, flags);
	}

	protected ErrorLogUploadRequest ( Parcel in )
	{
		super(in);
	}

	public static final Creator<ErrorLogUploadRequest> CREATOR = new Creator<ErrorLogUploadRequest>()
	{
		@Override public ErrorLogUploadRequest createFromParcel ( Parcel source )
		{
			return new ErrorLogUploadRequest(source);
		}

		@Override public ErrorLogUploadRequest[] newArray ( int size )
		{
			return new ErrorLogUploadRequest[size];
		}
	};
}
