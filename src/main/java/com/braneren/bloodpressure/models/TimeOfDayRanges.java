/*
 * Keeps the start times that split a day into time-of-day ranges, both as text in limits and as
 * minutes after midnight in limitsAsMinutes, and turns a range index into a condition on the time
 * column. The static methods work on the instance held by the application's data cache. The
 * constructor reads the semicolon-joined preference value and falls back to
 * AppSettings.timeOfDayStarts when it is absent or empty. Each range runs from its own start,
 * exclusive, to the next start, inclusive, and the last range wraps round to the first. Updates
 * replace the cached limits and rewrite the preference.
 */
package com.braneren.bloodpressure.models;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.braneren.bloodpressure.AppSettings;
import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.managers.data.DataManager;
import com.braneren.bloodpressure.toolkits.DateToolkit;
import com.braneren.bloodpressure.toolkits.Toolkit;

import java.util.ArrayList;
import java.util.Calendar;

public class TimeOfDayRanges
{
	public static final String PREFERENCE_TIME_OF_DAY = "timeofday";

	private String[] limits;
	/**
	 * An empty entry in limits counts as 0 minutes here, the same as midnight.
	 */
	private int[] limitsAsMinutes;

	//-------------------------------------------------------------------------------------------------------

	public static int getRangeCount()
	{
		return AppSettings.timeOfDayStarts.length;
	}

	//-------------------------------------------------------------------------------------------------------

	public static boolean areRangesDefault()
	{
		SharedPreferences preferences = DataManager.getDefaultPreferences();

		// A missing or empty value counts as default. Otherwise the first getRangeCount() stored
		// entries are compared case-insensitively with the AppSettings start times.
		if (preferences.contains(PREFERENCE_TIME_OF_DAY))
		{
			String string = preferences.getString(PREFERENCE_TIME_OF_DAY, null);

			if (Toolkit.isNotEmpty(string))
			{
				String[] split = TextUtils.split(string, ";");

				if (split != null)
				{
					int rangeCount = getRangeCount();

					for (int range = 0; range < rangeCount; range++)
					{
						if (!Toolkit.safeEqualsIgnoreCase(split[range], AppSettings.timeOfDayStarts[range]))
						{
							return false;
						}
					}
				}
			}
		}

		return true;
	}

	//-------------------------------------------------------------------------------------------------------

	public static String getRange(int range)
	{
		return getInstance().limits[range];
	}

	public static Time[] getRangesAsTime()
	{
		String[] ranges = getInstance().limits;
		Time[] times = new Time[ranges.length];

		for (int index = 0; index < times.length; index++)
		{
			// An empty entry produces a Time built with the no-argument constructor instead of
			// being parsed.
			if (Toolkit.isNotEmpty(ranges[index]))
			{
				Calendar calendar = DateToolkit.getTimeCalendarFromString(ranges[index]);
				times[index] = new Time(calendar);
			}
			else
			{
				times[index] = new Time();
			}
		}

		return times;
	}

	//-------------------------------------------------------------------------------------------------------

	public static String getTimeOfDayCondition(Integer index)
	{
		return getInstance().buildTimeOfDayCondition(index);
	}

	//-------------------------------------------------------------------------------------------------------

	private static TimeOfDayRanges getInstance()
	{
		return BloodPressureApplication.getDataCache().getTimeOfDayRanges();
	}

	//-------------------------------------------------------------------------------------------------------

	private String getCondition(int startIndex, int endIndex)
	{
		// A limit of 0 minutes, whether from midnight or from an empty entry, needs no bound on
		// that side. Ending at 0 means up to the end of the day, and starting at 0 means from the
		// start of the day. Both limits being 0 never reaches this method, because
		// buildTimeOfDayCondition handles equal limits first.
		if (limitsAsMinutes[endIndex] == 0)
		{
			return String.format(Toolkit.getDatabaseLocale(), "(time('%s') < time(time))", limits[startIndex]);
		}
		else if (limitsAsMinutes[startIndex] == 0)
		{
			return String.format(Toolkit.getDatabaseLocale(), "(time(time) <= time('%s'))", limits[endIndex]);
		}
		else
		{
			return String.format(Toolkit.getDatabaseLocale(), "(time('%s') < time(time) AND time(time) <= time('%s'))", limits[startIndex], limits[endIndex]);
		}
	}

	public String buildTimeOfDayCondition(@Nullable Integer index)
	{
		String condition = null;

		// A null index yields a null condition.
		if (index != null)
		{
			// The modulo wraps the last range onto the first start, so with four starts index 3
			// pairs with index 0.
			int nextIndex = (index + 1) % limits.length;

			// Equal starts leave an empty range, and the condition then matches no row. A start
			// later than the next one, such as 22:00 followed by 06:00, crosses midnight and is
			// split into an after-start OR up-to-end test.
			if (limitsAsMinutes[index] == limitsAsMinutes[nextIndex])
			{
				condition = "(1 = 0)";
			}
			else if (limitsAsMinutes[index] != 0 && limitsAsMinutes[nextIndex] != 0 && limitsAsMinutes[index] >= limitsAsMinutes[nextIndex])
			{
				// From the start limit to midnight, and from midnight to the next limit.
				String firstHalf = String.format(Toolkit.getDatabaseLocale(), "(time('%s') < time(time))", limits[index]);
				String secondHalf = String.format(Toolkit.getDatabaseLocale(), "(time(time) <= time('%s'))", limits[nextIndex]);
				String format = "(%s OR %s)";

				condition = String.format(Toolkit.getDatabaseLocale(), format, firstHalf, secondHalf);
			}
			else
			{
				condition = getCondition(index, nextIndex);
			}
		}

		return condition;
	}

	//-------------------------------------------------------------------------------------------------------

	private static int getMinutesFromDate(Calendar calendar)
	{
		// Seconds are ignored, so 13:45 becomes 825.
		return (calendar.get(Calendar.HOUR_OF_DAY) * 60) + calendar.get(Calendar.MINUTE);
	}

	//-------------------------------------------------------------------------------------------------------

	private static int[] getLimitsAsMinutes(String[] strings)
	{
		int[] result = new int[strings.length];

		for (int index = 0; index < result.length; index++)
		{
			String limit = strings[index];

			if (Toolkit.isNotEmpty(limit))
			{
				Calendar calendar = DateToolkit.getTimeCalendarFromString(limit);
				result[index] = getMinutesFromDate(calendar);
			}
			else
			{
				result[index] = 0;
			}
		}

		return result;
	}

	private void loadFromPreferences()
	{
		final SharedPreferences preferences = DataManager.getDefaultPreferences();

		// limits stays null when nothing usable is stored, and the constructor checks for that to
		// load the defaults.
		if (preferences.contains(PREFERENCE_TIME_OF_DAY))
		{
			String string = preferences.getString(PREFERENCE_TIME_OF_DAY, null);

			if (Toolkit.isNotEmpty(string))
			{
				limits = TextUtils.split(string, ";");
			}
		}
	}

	private void replaceNulls(String[] strings)
	{
		int index = 0;

		for (String string : strings)
		{
			// Nulls are replaced in place in the caller's array, so the joined preference value
			// carries an empty entry, which getLimitsAsMinutes and getRangesAsTime treat as unset.
			if (string == null)
			{
				strings[index] = "";
			}

			index += 1;
		}
	}

	//-------------------------------------------------------------------------------------------------------

	public static void resetRangesToDefault()
	{
		// Without the stored value, a newly built instance loads AppSettings.timeOfDayStarts, and
		// the cache is told to clear its instance too.
		DataManager.getDefaultPreferences().edit().remove(PREFERENCE_TIME_OF_DAY).apply();
		BloodPressureApplication.getDataCache().clearTimeOfDayRanges();
	}

	public static void updateRanges(@Nullable ArrayList<Time> times)
	{
		// A null list leaves the ranges as they are.
		if (times == null)
		{
			return;
		}

		int size = times.size();
		String[] stringArray = new String[size];
		int[] minutesArray = new int[size];

		for (int index = 0; index < size; index++)
		{
			Time item = times.get(index);
			// The minutes and the text both come from the same Time, so the two arrays stay in
			// step without any reparsing.
			minutesArray[index] = item.getTimeInMinutes();
			stringArray[index] = item.getFormattedTime();
		}

		getInstance().setRanges(stringArray, minutesArray);
	}

	public static void updateRanges(String[] strings)
	{
		// Here the minutes are derived by parsing the strings, and empty ones count as 0.
		int[] minutesArray = getLimitsAsMinutes(strings);
		getInstance().setRanges(strings, minutesArray);
	}

	private void setRanges(String[] strings, int[] minutes)
	{
		replaceNulls(strings);
		// The text is copied into the existing limits array, so the input needs at least
		// limits.length entries, while the minutes array is kept as passed. All the given strings
		// are saved.
		System.arraycopy(strings, 0, limits, 0, limits.length);
		limitsAsMinutes = minutes;
		saveToPreferences(strings);
	}

	private void saveToPreferences(String[] strings)
	{
		String value = TextUtils.join(";", strings);
		DataManager.getDefaultPreferences().edit().putString(PREFERENCE_TIME_OF_DAY, value).apply();
	}

	//-------------------------------------------------------------------------------------------------------

	public TimeOfDayRanges()
	{
		loadFromPreferences();

		if (limits == null)
		{
			limits = Toolkit.copyArray(AppSettings.timeOfDayStarts);
		}

		// The minutes are derived once here and afterwards change only through setRanges.
		limitsAsMinutes = getLimitsAsMinutes(limits);
	}
}
