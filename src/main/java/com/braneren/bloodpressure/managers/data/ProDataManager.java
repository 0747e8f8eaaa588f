/*
 * Takes an operation code and a Parcelable and returns without acting on either.
 */
package com.braneren.bloodpressure.managers.data;

import android.os.Parcelable;

public class ProDataManager
{
	public static void applyProOperation(int operation, Parcelable parcel)
	{
	}
}
