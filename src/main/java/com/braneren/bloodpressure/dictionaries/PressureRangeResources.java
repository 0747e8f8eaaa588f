/*
 * Holds the colours, short names and full names of blood-pressure ranges, loaded from app
 * resources once in the constructor, plus a static table of seven range icons. The static getters
 * take the shared instance from the application's data cache and index its arrays. They therefore
 * need that cache to supply an instance and an index within each array's size. The icon getter
 * reads only the static table and needs no instance.
 */
package com.braneren.bloodpressure.dictionaries;

import android.content.res.Resources;
import android.content.res.TypedArray;

import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.R;

public class PressureRangeResources {
	
	private final int[] rangeColors;
	private final String[] rangeNames;
	private final String[] rangeFullNames;
	
	/**
	 * Indexed by the same range index as the other getters, from 0 to 6.
	 */
	private static final int[] rangeIconResources = new int[] {
		R.drawable.pressure_icon_tl,
		R.drawable.pressure_icon_ln,
		R.drawable.pressure_icon_n,
		R.drawable.pressure_icon_ph,
		R.drawable.pressure_icon_h1,
		R.drawable.pressure_icon_h2,
		R.drawable.pressure_icon_h3
	};
	
	public PressureRangeResources() {
		Resources resources = BloodPressureApplication.getAppContext().getResources();
		
		this.rangeColors = loadRangeColors(resources);
		this.rangeNames = resources.getStringArray(R.array.pressure_ranges);
		this.rangeFullNames = resources.getStringArray(R.array.pressure_ranges_full);
	}
	
	public static PressureRangeResources getCurrent() {
		return BloodPressureApplication.getDataCache().getPressureRangeResources();
	}
	
	public static int getRangeColor(int index) {
		return getCurrent().rangeColors[index];
	}
	
	/**
	 * Reads each item as a colour, with 0 as the default when an item has no colour value, then
	 * recycles the typed array, which must not be read afterwards.
	 */
	private int[] loadRangeColors(Resources resources) {
		TypedArray colors = resources.obtainTypedArray(R.array.pressure_range_colors);
		int[] rangeColors = new int[colors.length()];
		
		for(int i = 0; i < rangeColors.length; ++i) {
			rangeColors[i] = colors.getColor(i, 0);
		}
		colors.recycle();
		
		return rangeColors;
	}
	
	public static int getRangeIcon(int index) {
		return rangeIconResources[index];
	}
	
	public static String getRangeName(int index) {
		return getCurrent().rangeNames[index];
	}
	
	public static String getRangeFullName(int index) {
		return getCurrent().rangeFullNames[index];
	}
}
