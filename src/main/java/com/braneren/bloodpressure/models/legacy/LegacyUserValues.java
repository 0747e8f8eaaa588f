package com.braneren.bloodpressure.models.legacy;

import android.content.SharedPreferences;

import com.braneren.bloodpressure.toolkits.Toolkit;

/**
 * User values of the old format: the "uservalues" preference holds only the weight unit, as
 * "true" for kg and "false" for lb.
 */
public class LegacyUserValues
{
    private static final String PREFERENCE_KEY = "uservalues";

    private final boolean unitIsKg;

    private LegacyUserValues(boolean unitIsKg)
    {
        this.unitIsKg = unitIsKg;
    }

    public static boolean areLegacyUserValuesDefined(SharedPreferences preferences)
    {
        return Toolkit.isNotEmpty(preferences.getString(PREFERENCE_KEY, null));
    }

    /**
     * Null when no legacy value is stored.
     */
    public static LegacyUserValues getInstance(SharedPreferences preferences)
    {
        String value = preferences.getString(PREFERENCE_KEY, null);
        return Toolkit.isNotEmpty(value) ? new LegacyUserValues(Boolean.parseBoolean(value)) : null;
    }

    /**
     * Weight unit 1 is kg, any other unit is lb.
     */
    public static String getLegacyPreferenceValue(int weightUnit)
    {
        return String.valueOf(weightUnit == 1);
    }

    public boolean isUnitIsKg()
    {
        return unitIsKg;
    }
}
