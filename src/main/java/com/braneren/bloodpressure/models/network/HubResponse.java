/*
 * Hub reply that is also a sticky event, carrying a success flag, an optional error and server
 * commands; callers run the commands and read the error code to decide on logout or offline mode.
 */
package com.braneren.bloodpressure.models.network;

import com.braneren.bloodpressure.dictionaries.ErrorCodeDictionary;
import com.braneren.bloodpressure.models.events.StickyEvent;
import com.braneren.bloodpressure.models.exceptions.FactoryResetException;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class HubResponse extends StickyEvent
{
	@Expose private boolean success;
	@Expose private HubError error;
	@Expose protected ArrayList<HubCommand> commands;

	public boolean executeCommands () throws FactoryResetException
	{
		boolean loggedOut = false;
		if (commands != null)
		{
			for (HubCommand command : commands)
				loggedOut |= command.execute();
		}
		return loggedOut;
	}

	public HubError getError (HubRequest request)
	{
		// Creates an empty error when the server sent none, so callers always get a non-null
		// HubError tagged with this response class and the request.
		if (error == null) error = new HubError();
		error.setResponseClass(getClass());
		error.setRequest(request);
		return error;
	}

	public Integer getErrorCode ()
	{
		return error != null ? error.getCode() : null;
	}

	public String getErrorMessage ()
	{
		return error != null ? error.getErrorMessage() : null;
	}

	public boolean isOfflineModeRequested ()
	{
		return ErrorCodeDictionary.isCredentialError(getErrorCode());
	}

	public boolean isSuccess ()
	{
		return success;
	}

	public void setCompleteLogout ()
	{
		success = false;
		error = new HubError();
	}
}
