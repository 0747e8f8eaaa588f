/*
 * Converts weights between kilograms and pounds by fixed multipliers and also returns a factor as
 * a string chosen by the kg flag.
 */
package com.braneren.bloodpressure.toolkits;

public class UnitToolkit {

	public static String getWeightMultiplier(boolean kg){

		return kg ? "0.45359237" : "2.20462262";
	}

	public static float kgToPound(float kg){

		return kg * 2.2046225F;
	}

	public static float poundToKg(float pound){

		return pound * 0.45359236F;
	}

}
