/*
 * Stores the systolic and diastolic upper limits that sort a blood pressure reading into one of
 * seven ranges, and turns those limits into filter expressions over parameter1 and parameter2. The
 * static methods all work on the instance that the application's data cache returns. The
 * constructor fills that instance from the default preferences, and each side falls back on its
 * own to the AppSettings limits when nothing is stored. There are six limits per side, one for
 * each range from TOO_LOW to HYPERTENSION_STAGE_2, and HYPERTENSION_STAGE_3 covers everything
 * above them. updateRanges overwrites the cached limits and persists them as semicolon-joined
 * strings.
 */
package com.braneren.bloodpressure.models;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.braneren.bloodpressure.AppSettings;
import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.managers.data.DataManager;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;

public class PressureRanges
{
	/**
	 * Range codes double as indices into the limit arrays and rise with the pressure, which
	 * calculateRange and buildRangeCondition rely on.
	 */
	public static final int TOO_LOW = 0;
	public static final int LOW_NORMAL = 1;
	public static final int NORMAL = 2;
	public static final int PREHYPERTENSION = 3;
	public static final int HYPERTENSION_STAGE_1 = 4;
	public static final int HYPERTENSION_STAGE_2 = 5;
	public static final int HYPERTENSION_STAGE_3 = 6;

	private static final String KEY_RANGES_SYSTOLIC = "rangessystolic";
	private static final String KEY_RANGES_DIASTOLIC = "rangesdiastolic";

	/**
	 * Ranges below this index use a strict < test against their limits and the others use <=, both
	 * in calculateRange and in the generated conditions.
	 */
	private static final int LOWER_INCLUSION_LIMIT = 2;
	private static final int[] RANGES = { TOO_LOW, LOW_NORMAL, NORMAL, PREHYPERTENSION, HYPERTENSION_STAGE_1, HYPERTENSION_STAGE_2 };
	/**
	 * This is also the number of limits stored per side, since the top range needs none.
	 */
	private static final int MAXIMUM_RANGE = HYPERTENSION_STAGE_3;

	private float[] systolicRanges;
	private float[] diastolicRanges;

	//-------------------------------------------------------------------------------------------------------

	public static int getRangeCount()
	{
		return MAXIMUM_RANGE;
	}

	//-------------------------------------------------------------------------------------------------------

	public static boolean areRangesDefault()
	{
		SharedPreferences preferences = DataManager.getDefaultPreferences();
		String systolicString = preferences.getString(KEY_RANGES_SYSTOLIC, null);
		String diastolicString = preferences.getString(KEY_RANGES_DIASTOLIC, null);

		// The strings are compared only when both are stored, and a missing or empty string on
		// either side counts as default without the other side being checked.
		if (Toolkit.isNotEmpty(systolicString) && Toolkit.isNotEmpty(diastolicString))
		{
			float[] storedSystolic = parseRangeArray(systolicString);
			float[] storedDiastolic = parseRangeArray(diastolicString);
			int rangeCount = getRangeCount();

			for (int range = 0; range < rangeCount; range++)
			{
				if (storedSystolic[range] != AppSettings.systolicLimits[range] || storedDiastolic[range] != AppSettings.diastolicLimits[range])
				{
					return false;
				}
			}
		}

		return true;
	}

	//-------------------------------------------------------------------------------------------------------

	public static float getSystolicForRange(int range)
	{
		// The index must lie between 0 and getRangeCount() - 1, because HYPERTENSION_STAGE_3 has
		// no limit of its own.
		return getInstance().systolicRanges[range];
	}

	public static float[] getSystolicRangesCopy()
	{
		return Toolkit.copyArray(getInstance().systolicRanges);
	}

	public static float getDiastolicForRange(int range)
	{
		return getInstance().diastolicRanges[range];
	}

	public static float[] getDiastolicRangesCopy()
	{
		return Toolkit.copyArray(getInstance().diastolicRanges);
	}

	//-------------------------------------------------------------------------------------------------------

	public static int getRange(Float systolic, Float diastolic)
	{
		return getInstance().calculateRange(systolic, diastolic);
	}

	public static String getRangeCondition(int range)
	{
		return getInstance().buildRangeCondition(range);
	}

	//-------------------------------------------------------------------------------------------------------

	private static PressureRanges getInstance()
	{
		return BloodPressureApplication.getDataCache().getPressureRanges();
	}

	//-------------------------------------------------------------------------------------------------------

	private int calculateRange(Float systolic, Float diastolic)
	{
		// A reading that lacks either value is reported as TOO_LOW.
		if (systolic == null || diastolic == null) { return TOO_LOW; }

		// The first range whose limits both values stay under wins, so the higher value decides.
		// For example, if NORMAL allowed 120 and 80, a reading of 119/85 fails NORMAL on the
		// diastolic side and moves on to PREHYPERTENSION.
		for (int index : RANGES)
		{
			if (index < LOWER_INCLUSION_LIMIT)
			{
				if (systolic < systolicRanges[index] && diastolic < diastolicRanges[index])
				{
					return index;
				}
			}
			else
			{
				if (systolic <= systolicRanges[index] && diastolic <= diastolicRanges[index])
				{
					return index;
				}
			}
		}

		return HYPERTENSION_STAGE_3;
	}

	private String buildRangeCondition(int range)
	{
		// A reading belongs to a range when it lies inside that range's area but not inside the
		// area directly below it. Only the neighbouring area is excluded, so this matches
		// calculateRange only while the limits do not drop from one range to the next.
		switch (range)
		{
			case TOO_LOW:
			{
				return getAreaCondition(range, false);
			}
			case HYPERTENSION_STAGE_3:
			{
				// This matches everything outside the inclusive HYPERTENSION_STAGE_2 area. No
				// locale is passed because this format adds no numbers.
				String condition = getAreaCondition(HYPERTENSION_STAGE_2, true);
				String format = "NOT %s";

				return String.format(format, condition);
			}
			default:
			{
				// For NORMAL (2) this gives ((parameter1 <= s2 AND parameter2 <= d2) AND NOT
				// (parameter1 < s1 AND parameter2 < d1)), where s and d are the stored limits.
				// From PREHYPERTENSION upward, both parts use <=.
				boolean includeCurrent = range >= LOWER_INCLUSION_LIMIT;
				// the lower range uses the inclusion it has as a main range
				boolean includeLower = range > LOWER_INCLUSION_LIMIT;
				String mainRange = getAreaCondition(range, includeCurrent);
				String lowerRange = getAreaCondition(range - 1, includeLower);
				String format = "(%s AND NOT %s)";

				return String.format(Toolkit.getDatabaseLocale(), format, mainRange, lowerRange);
			}
		}
	}

	private String getAreaCondition(int range, boolean inclusive)
	{
		float systolicLimit = systolicRanges[range];
		float diastolicLimit = diastolicRanges[range];
		String operator = (inclusive ? "<=" : "<");
		String format = "(parameter1 %s %1.2f AND parameter2 %s %1.2f)";

		// The limits are written with two decimals under the locale from
		// Toolkit.getDatabaseLocale() rather than the default locale.
		return String.format(Toolkit.getDatabaseLocale(), format, operator, systolicLimit, operator, diastolicLimit);
	}

	//-------------------------------------------------------------------------------------------------------

	private void loadSystolicRanges(final SharedPreferences preferences)
	{
		String value = preferences.getString(KEY_RANGES_SYSTOLIC, null);

		// A missing or empty stored string makes this side fall back to the AppSettings limits,
		// whatever the diastolic side holds.
		if (Toolkit.isNotEmpty(value))
		{
			systolicRanges = parseRangeArray(value);
		}
		else
		{
			systolicRanges = Toolkit.copyArray(AppSettings.systolicLimits);
		}
	}

	private void loadDiastolicRanges(final SharedPreferences preferences)
	{
		String value = preferences.getString(KEY_RANGES_DIASTOLIC, null);

		if (Toolkit.isNotEmpty(value))
		{
			diastolicRanges = parseRangeArray(value);
		}
		else
		{
			diastolicRanges = Toolkit.copyArray(AppSettings.diastolicLimits);
		}
	}

	//-------------------------------------------------------------------------------------------------------

	private static float[] parseRangeArray(String string)
	{
		// The stored string needs at least getRangeCount() semicolon-separated entries. Only the
		// first six are read, and each goes through Toolkit.safeFloatParse with 0 as the fallback
		// argument.
		String[] split = TextUtils.split(string, ";");
		float[] result = new float[getRangeCount()];

		for (int index = 0; index < result.length; index++)
		{
			result[index] = Toolkit.safeFloatParse(split[index], 0f);
		}

		return result;
	}

	private String serializeRanges(float[] ranges)
	{
		String[] serialized = new String[ranges.length];
		int index = 0;

		for (float range : ranges)
		{
			serialized[index++] = UiToolkit.getSystemFormattedDecimal(range);
		}

		// The values are joined with ';', the separator that parseRangeArray splits on.
		return TextUtils.join(";", serialized);
	}

	//-------------------------------------------------------------------------------------------------------

	public static void resetRangesToDefault()
	{
		DataManager.getDefaultPreferences()
				.edit()
				.remove(KEY_RANGES_SYSTOLIC)
				.remove(KEY_RANGES_DIASTOLIC)
				.apply();

		// With the keys removed, a newly constructed instance loads the AppSettings limits, and
		// the cache is told to clear its pressure ranges too.
		BloodPressureApplication.getDataCache().clearPressureRanges();
	}

	public static void updateRanges(float[] systolic, float[] diastolic)
	{
		getInstance().setRanges(systolic, diastolic);
	}

	private void setRanges(float[] systolic, float[] diastolic)
	{
		// Both strings are built before the arrays change. The cached arrays are then overwritten
		// in place, so each input needs at least as many entries as the current arrays; any extra
		// entries are saved but not used.
		String systolicString = serializeRanges(systolic);
		String diastolicString = serializeRanges(diastolic);

		System.arraycopy(systolic, 0, systolicRanges, 0, systolicRanges.length);
		System.arraycopy(diastolic, 0, diastolicRanges, 0, diastolicRanges.length);

		saveToPreferences(systolicString, diastolicString);
	}

	private void saveToPreferences(String systolic, String diastolic)
	{
		DataManager.getDefaultPreferences()
				.edit()
				.putString(KEY_RANGES_SYSTOLIC, systolic)
				.putString(KEY_RANGES_DIASTOLIC, diastolic)
				.apply();
	}

	//-------------------------------------------------------------------------------------------------------

	public PressureRanges()
	{
		final SharedPreferences preferences = DataManager.getDefaultPreferences();

		loadSystolicRanges(preferences);
		loadDiastolicRanges(preferences);
	}
}
