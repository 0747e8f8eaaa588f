package com.braneren.bloodpressure.models.network;

import com.braneren.bloodpressure.managers.AppVersioningManager;
import com.braneren.bloodpressure.managers.hub.HubDataManager;
import com.braneren.bloodpressure.models.exceptions.FactoryResetException;
import com.braneren.bloodpressure.models.requests.AppLogoutRequest;
import com.braneren.bloodpressure.toolkits.EventBusToolkit;
import com.google.gson.annotations.Expose;

/**
 * An order from the hub inside a response's "commands", e.g. {"command":"logout"}.
 * <ul>
 * <li>"logout": logs out of the hub completely; the response is then handled as failed.</li>
 * <li>"factoryReset": resets all app data and restarts the app, like the settings logout; no
 * event of the response is posted.</li>
 * <li>"updateVersion": stores value as the newest app version code, which makes the app ask for
 * an update.</li>
 * </ul>
 * Unknown commands are ignored.
 */
public class HubCommand
{
	@Expose private String command;
	@Expose private Integer value;

	/**
	 * Returns true when the command logged the user out.
	 */
	public boolean execute () throws FactoryResetException
	{
		if ("logout".equals(command))
		{
			HubDataManager.logout();
			return true;
		}
		else if ("factoryReset".equals(command))
		{
			EventBusToolkit.postSticky(new AppLogoutRequest());
			throw new FactoryResetException();
		}
		else if ("updateVersion".equals(command) && value != null)
		{
			AppVersioningManager.setUpdateVersion(value);
		}
		return false;
	}
}
