/*
 * Shared data helpers: a data-error toast used by the per-type managers, access to the private
 * preferences file, a check for stored user values, and a full reset of app data in a fixed order.
 */
package com.braneren.bloodpressure.managers.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.database.Database;
import com.braneren.bloodpressure.interfaces.AnalyticsManager;
import com.braneren.bloodpressure.managers.AlertScheduleManager;
import com.braneren.bloodpressure.managers.FallbackServicesApiManager;
import com.braneren.bloodpressure.managers.SharedContextManager;
import com.braneren.bloodpressure.managers.hub.HubDataManager;
import com.braneren.bloodpressure.models.UserValues;
import com.braneren.bloodpressure.models.legacy.LegacyUserValues;
import com.braneren.bloodpressure.models.requests.ToastRequest;
import com.braneren.bloodpressure.toolkits.Debug;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class DataManager
{
	static void showDataError()
	{
		// The message reaches the user only through whichever EventBus subscriber handles
		// ToastRequest.
		EventBus.getDefault().post(new ToastRequest(R.string.data_error));
	}

	public static SharedPreferences getDefaultPreferences()
	{
		return getPreferencesFor(BloodPressureApplication.getAppContext());
	}

	public static SharedPreferences getPreferencesFor(Context context)
	{
		// All preference access here uses the file named preferenceslite in private mode. It is
		// opened on the shared context resolved for the given context, not on that context itself.
		return SharedContextManager.getSharedContext(context)
		                           .getSharedPreferences("preferenceslite", Context.MODE_PRIVATE);
	}

	public static boolean hasStoredUserValues(Context context)
	{
		return areUserValuesStored(getPreferencesFor(context));
	}

	public static boolean areUserValuesStored(SharedPreferences preferences)
	{
		// Values saved only in the legacy format still count as stored.
		return UserValues.areUserValuesDefined(preferences) || LegacyUserValues.areLegacyUserValuesDefined(preferences);
	}

	public static void resetAppData()
	{
		Context context = BloodPressureApplication.getAppContext();

		// A failure to cancel alerts is printed and reported to analytics rather than rethrown, so
		// the rest of the reset still runs.
		try
		{
			AlertScheduleManager.cancelAlerts(context);
		}
		catch (Exception error)
		{
			Debug.printStackTrace(error);
			AnalyticsManager.logException(error);
		}

		// The hub session and hub preferences are cleared before the local database and
		// preferences are removed.
		HubDataManager.clearTokenAndLogout();
		HubDataManager.clearHubPreferences();
		deleteDatabaseFile();
		clearPreferences(context);

		FallbackServicesApiManager.unregister(context);
		BloodPressureApplication.clearDataCache();
	}

	private static void deleteDatabaseFile()
	{
		// The shared database instance is released before its file is looked up and deleted. If no
		// file exists, nothing is deleted.
		Database.releaseInstance();
		File databaseFile = SharedContextManager.getDefaultSharedContext().getDatabasePath("database");

		if (databaseFile.exists())
			databaseFile.delete();
	}

	private static void clearPreferences(Context context)
	{
		// clear then apply empties every key in this one preferences file, and the write is
		// committed asynchronously.
		getPreferencesFor(context).edit().clear().apply();
	}
}
