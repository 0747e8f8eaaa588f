/*
 * Maps an operation code to a medication change: 0 adds, 1 renames, 2 stores the enabled flag and
 * 3 deletes. Unknown codes do nothing, and exceptions become a data-error toast.
 */
package com.braneren.bloodpressure.managers.data;

import com.braneren.bloodpressure.database.DatabaseEntries;
import com.braneren.bloodpressure.database.DatabaseMedications;
import com.braneren.bloodpressure.models.Medication;
import com.braneren.bloodpressure.toolkits.Debug;

public class MedicationDataManager
{
	public static void applyMedicationOperation(int operation, Medication medication)
	{
		try
		{
			switch (operation)
			{
				case 0:
					DatabaseMedications.addMedication(medication);
					break;
				case 2:
					DatabaseMedications.updateMedicationEnabled(medication);
					break;
				case 3:
					DatabaseMedications.deleteMedication(medication);
					break;
				case 4:
					// The medication is unlinked from entries before its row is deleted; if
					// unlinking throws, the row stays.
					DatabaseEntries.unlinkMedication(medication);
					DatabaseMedications.deleteMedication(medication);
					break;
				case 1:
					DatabaseMedications.updateMedicationName(medication);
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
