/*
 * Saves an alert change to the alerts table and then asks the scheduling service to match it,
 * chosen by an integer operation code. Code 0 inserts and schedules. Code 1 updates and
 * reschedules only if the alert is enabled. Code 2 stores the enabled flag and then schedules or
 * cancels. Code 3 deletes and cancels if the alert was enabled. The database call runs first, so
 * if it throws, nothing is scheduled; the error is shown as a data-error toast.
 */
package com.braneren.bloodpressure.managers.data;

import com.braneren.bloodpressure.database.DatabaseAlerts;
import com.braneren.bloodpressure.models.Alert;
import com.braneren.bloodpressure.services.AlertScheduleService;
import com.braneren.bloodpressure.toolkits.Debug;

public class AlertDataManager
{
	public static void applyAlertOperation(int operation, Alert alert)
	{
		try
		{
			switch (operation)
			{
				case 0:
					DatabaseAlerts.insertAlert(alert);
					AlertScheduleService.requestAlertAction(AlertScheduleService.ACTION_SCHEDULE_ALERT, alert);
					break;
				case 1:
					DatabaseAlerts.updateAlert(alert);

					// A disabled alert is only written; it gets scheduled again through code 2.
					if (alert.isEnabled())
						AlertScheduleService.requestAlertAction(AlertScheduleService.ACTION_RESCHEDULE_ALERT, alert);

					break;
				case 2:
					DatabaseAlerts.updateAlertEnabled(alert);
					AlertScheduleService.requestAlertAction(alert.isEnabled() ?
						                                        AlertScheduleService.ACTION_SCHEDULE_ALERT :
						                                        AlertScheduleService.ACTION_CANCEL_ALERT, alert);
					break;
				case 3:
					DatabaseAlerts.deleteAlert(alert);

					if (alert.isEnabled())
						AlertScheduleService.requestAlertAction(AlertScheduleService.ACTION_CANCEL_ALERT, alert);
			}
		}
		catch (Exception error)
		{
			DataManager.showDataError();
			Debug.printStackTrace(error);
		}
	}
}
