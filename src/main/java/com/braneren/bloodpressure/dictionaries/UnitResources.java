/*
 * Maps unit indexes to string resource ids for weight, cholesterol and triglyceride units; each
 * getter indexes its own array directly, so the index must lie within that array.
 */
package com.braneren.bloodpressure.dictionaries;

import com.braneren.bloodpressure.R;

public class UnitResources {
	
	/**
	 * Slot 0 is the undefined unit, so weight indexes 1 and 2 are kg and pound.
	 */
	private static final int[] weightUnitIds = new int[] {
		R.string.unit_undefined,
		R.string.wizard_unit_weight_kg, 
		R.string.wizard_unit_weight_pound
	};
	
	private static final int[] cholesterolUnitIds = new int[] {
		R.string.unit_cholesterol_mmol,	//C
		R.string.unit_cholesterol_mg, 
	};
	
	private static final int[] triglycerideUnitIds = new int[] {
		R.string.unit_cholesterol_mmol_tri,	//Tri
		R.string.unit_cholesterol_g_tri, 
		R.string.unit_cholesterol_mg_tri, 
	};
	
	public static int getCholesterolUnit(int index) {
		return cholesterolUnitIds[index];
	}
	
	public static int getTriglycerideUnit(int index) {
		return triglycerideUnitIds[index];
	}
	
	public static int getWeightUnit(int index) {
		return weightUnitIds[index];
	}
}
