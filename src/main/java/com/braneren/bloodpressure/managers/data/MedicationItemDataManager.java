/*
 * Applies a change to one medication group item: 0 adds it, 1 updates its value and 2 deletes it.
 * Adding and deleting post a completion event carrying the code and the item's group id; value
 * updates post nothing. Failures show a data-error toast.
 */
package com.braneren.bloodpressure.managers.data;

import com.braneren.bloodpressure.database.DatabaseMedications;
import com.braneren.bloodpressure.models.MedicationItem;
import com.braneren.bloodpressure.models.actions.MedicationItemDataOperationCompleted;
import com.braneren.bloodpressure.toolkits.Debug;

import org.greenrobot.eventbus.EventBus;

public class MedicationItemDataManager
{
	public static void applyMedicationItemOperation(int operation, MedicationItem item)
	{
		try
		{
			switch (operation)
			{
				case 0:
					DatabaseMedications.addGroupItem(item);
					// The event is posted only after the database call returns, so an add that
					// throws posts no event.
					EventBus.getDefault().post(new MedicationItemDataOperationCompleted(operation, item.getGroupId()));
					break;
				case 2:
					DatabaseMedications.deleteGroupItem(item);
					EventBus.getDefault().post(new MedicationItemDataOperationCompleted(operation, item.getGroupId()));
					break;
				case 1:
					DatabaseMedications.updateItemValue(item);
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
