package com.braneren.bloodpressure.dictionaries;

import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.R;

/**
 * Icon and labels of each entry type. Types run from 1 to 6 (pressure, medication, weight, note,
 * exercise, cholesterol), so type 1 reads index 0 of every array.
 */
public class EntryResources {
	
	private static final int[] iconResources = new int[] {
		R.drawable.entry_icon_pressure,
		R.drawable.entry_icon_medication,
		R.drawable.entry_icon_weight,
		R.drawable.entry_icon_note,
		R.drawable.entry_icon_exercise,
		R.drawable.entry_icon_cholesterol
	};
	
	private static final int[] nameResources = new int[] {
		R.string.entry_type_pressure,
		R.string.entry_type_medication,
		R.string.entry_type_weight,
		R.string.entry_type_note,
		R.string.entry_type_exercise,
		R.string.entry_type_cholesterol
	};
	
	/**
	 * Titles of a new entry.
	 */
	private static final int[] titleResources = new int[] {
		R.string.entry_title_pressure,
		R.string.entry_title_medication,
		R.string.entry_title_weight,
		R.string.entry_title_note,
		R.string.entry_title_exercise,
		R.string.entry_title_cholesterol
	};
	
	/**
	 * Titles of an existing entry being edited.
	 */
	private static final int[] editTitleResources = new int[] {
		R.string.entry_title_edit_pressure,
		R.string.entry_title_edit_medication,
		R.string.entry_title_edit_weight,
		R.string.entry_title_edit_note,
		R.string.entry_title_edit_exercise,
		R.string.entry_title_edit_cholesterol
	};
	
	private static String getString(int resourceId) {
		return BloodPressureApplication.getAppContext().getString(resourceId);
	}
	
	public static int getIconResource(int type) {
		return iconResources[type - 1];
	}
	
	public static int getNameResource(int type) {
		return nameResources[type - 1];
	}
	
	public static String getName(int type) {
		return getString(getNameResource(type));
	}
	
	public static int getTitleResource(int type) {
		return titleResources[type - 1];
	}
	
	/**
	 * newEntry true gives the title of a new entry, as on the entry templates; false the title of
	 * an entry being edited.
	 */
	public static String getTitle(int type, boolean newEntry) {
		return getString(newEntry ? titleResources[type - 1] : editTitleResources[type - 1]);
	}
}
