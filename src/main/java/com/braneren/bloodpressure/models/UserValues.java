/*
 * Holds the user's weight unit, which is read through the application's data cache and stored as
 * JSON in the default preferences. createInstance tries the JSON value first, then migrates the
 * older LegacyUserValues record, and finally falls back to a new instance set to 1. Every save
 * writes both the JSON and a legacy-format string, so the two preference keys hold the same unit.
 */
package com.braneren.bloodpressure.models;

import android.content.SharedPreferences;

import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.dictionaries.UnitResources;
import com.braneren.bloodpressure.managers.data.DataManager;
import com.braneren.bloodpressure.models.legacy.LegacyUserValues;
import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.gson.GsonToolkit;

public class UserValues
{
	public static final String PREFERENCE_KEY = "baseuservalues";

	// weight unit: 1 = kg, 2 = lb
	private int weightUnit;

	//--------------------------------------------------------------------------------------

	public static int getWeightUnit()
	{
		return getInstance().weightUnit;
	}

	public static int getWeightUnitLabel()
	{
		return UnitResources.getWeightUnit(getWeightUnit());
	}

	public static boolean isKg()
	{
		// Any unit other than 1 counts as not kilograms.
		return getWeightUnit() == 1;
	}

	//------------------------------------------------------------------------------------

	public static UserValues createInstance()
	{
		SharedPreferences preferences = DataManager.getDefaultPreferences();
		UserValues instance = loadCurrentValues(preferences);

		// The order matters: stored JSON wins over legacy data, which is consulted only when the
		// JSON is missing, empty or unreadable.
		if (instance == null) { instance = restoreLegacyValues(preferences); }
		if (instance == null) { instance = new UserValues(); }

		return instance;
	}

	private static UserValues getInstance()
	{
		return BloodPressureApplication.getDataCache().getUserValues();
	}

	//--------------------------------------------------------------------------------------

	public static boolean areUserValuesDefined(SharedPreferences preferences)
	{
		String values = getJsonValues(preferences);
		return Toolkit.isNotEmpty(values);
	}

	private static String getJsonValues(SharedPreferences preferences)
	{
		return preferences.getString(PREFERENCE_KEY, null);
	}

	private static UserValues loadCurrentValues(SharedPreferences preferences)
	{
		String values = getJsonValues(preferences);

		if (Toolkit.isNotEmpty(values))
		{
			try
			{
				// A parse failure is logged and treated as no stored values, which lets
				// createInstance fall back to the legacy record.
				return GsonToolkit.fromJson(values, UserValues.class);
			}
			catch (Exception ex)
			{
				Debug.printStackTrace(ex);
			}
		}

		return null;
	}

	private static UserValues restoreLegacyValues(SharedPreferences preferences)
	{
		LegacyUserValues legacyUserValues = LegacyUserValues.getInstance(preferences);

		if (legacyUserValues != null)
		{
			// The legacy boolean maps to 1 for kilograms and 2 otherwise. Saving right away means
			// the next start finds the JSON and skips this path.
			int units = legacyUserValues.isUnitIsKg() ? 1 : 2;
			UserValues newInstance = new UserValues(units);
			newInstance.saveInstance();
			return newInstance;
		}

		return null;
	}

	//--------------------------------------------------------------------------------------

	private void saveInstance()
	{
		SharedPreferences preferences = DataManager.getDefaultPreferences();

		String jsonValues = GsonToolkit.toJson(this);
		// The same unit is also written in the legacy format under "uservalues".
		String legacyValues = LegacyUserValues.getLegacyPreferenceValue(weightUnit);

		preferences.edit()
				.putString(PREFERENCE_KEY, jsonValues)
				.putString("uservalues", legacyValues)
				.apply();
	}

	public static void updateInstance(int unit)
	{
		// This changes the cached instance itself, so readers see the new unit straight away. The
		// value is stored without any check that it is 1 or 2.
		UserValues instance = getInstance();
		instance.weightUnit = unit;
		instance.saveInstance();
	}

	//--------------------------------------------------------------------------------------

	public UserValues()
	{
		weightUnit = 1;
	}

	public UserValues(int unit)
	{
		this.weightUnit = unit;
	}
}
