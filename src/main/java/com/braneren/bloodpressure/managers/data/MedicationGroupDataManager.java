/*
 * Applies a medication group change by code: 0 adds, 1 updates and 2 deletes, and any other code
 * is ignored. A thrown exception is caught and reported as a data-error toast plus a printed stack
 * trace.
 */
package com.braneren.bloodpressure.managers.data;

import com.braneren.bloodpressure.database.DatabaseMedications;
import com.braneren.bloodpressure.models.MedicationGroup;
import com.braneren.bloodpressure.toolkits.Debug;

public class MedicationGroupDataManager
{
	public static void applyMedicationGroupOperation(int operation, MedicationGroup group)
	{
		try
		{
			switch (operation)
			{
				case 0:
					DatabaseMedications.addGroup(group);
					break;
				case 1:
					DatabaseMedications.updateGroup(group);
					break;
				case 2:
					DatabaseMedications.deleteGroup(group);
					break;
			}
		}
		catch (Exception error)
		{
			DataManager.showDataError();
			Debug.printStackTrace(error);
		}
	}
}
