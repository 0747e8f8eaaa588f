/*
 * Supplies time-of-day names from a string array resource and four static icon ids; the names live
 * in an instance provided by the application's data cache.
 */
package com.braneren.bloodpressure.dictionaries;

import android.content.res.Resources;

import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.R;

public class TimeOfDayResources {

	private final String[] timeOfDayNames;
	
	public static final int[] timeOfDayIcons = new int[] {
		R.drawable.time_of_day_morning, 
		R.drawable.time_of_day_day,
		R.drawable.time_of_day_evening,
		R.drawable.time_of_day_night
	};

	public TimeOfDayResources() {
		Resources resources = BloodPressureApplication.getAppContext().getResources();
		
		this.timeOfDayNames = resources.getStringArray(R.array.time_of_day);
	}
	
	public static TimeOfDayResources getCurrent() {
		return BloodPressureApplication.getDataCache().getTimeOfDayResources();
	}
	
	public static int getTimeOfDayIcon(int index) {
		return timeOfDayIcons[index];
	}
	
	public static String getTimeOfDayName(int index) {
		// Names are read one slot past the icon index, so icon index 0 pairs with name index 1,
		// and the array must hold at least index + 2 items.
		return getCurrent().timeOfDayNames[index + 1];
	}
}
