/*
 * Maps a weekday index to its short-name string resource id, with Monday at index 0.
 */
package com.braneren.bloodpressure.dictionaries;

import com.braneren.bloodpressure.R;

public class AlertResources {
	
	public static final int[] weekdayShortNames = new int[]{
		R.string.weekday_short_mon, 
		R.string.weekday_short_tue, 
		R.string.weekday_short_wed, 
		R.string.weekday_short_thu, 
		R.string.weekday_short_fri, 
		R.string.weekday_short_sat,
		R.string.weekday_short_sun
	};
	
	/**
	 * The modulo wraps any non-negative index into the seven entries, e.g. 9 % 7 = 2 gives
	 * Wednesday; a negative index gives a negative remainder and throws.
	 */
	public static int getWeekdayShortName(int index) {
		return weekdayShortNames[index % weekdayShortNames.length];
	}
}
