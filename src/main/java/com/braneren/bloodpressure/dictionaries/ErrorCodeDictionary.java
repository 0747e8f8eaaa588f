/*
 * Turns integer hub error codes into user-facing message strings and classifies some codes.
 * getErrorMessage sends negative codes through a fixed switch of local error strings and positive
 * codes through a resource lookup by name. It falls back to a generic unknown-error string for
 * null, zero, or any code with no match. The two predicates test fixed sets of codes.
 */
package com.braneren.bloodpressure.dictionaries;

import android.content.Context;

import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.R;

public class ErrorCodeDictionary {
	
	public static String getErrorMessage(Integer errorCode) {
		int errorStringId = 0;
		
		if(errorCode != null) {
			if(errorCode < 0) {
				errorStringId = getErrorResourceId(errorCode);
			} else {
				if(errorCode > 0) {
					errorStringId = lookupErrorResourceId(errorCode);
				}
			}
		}
		// Reached for null, zero, negative codes outside -8 to -1, and positive codes with no
		// matching resource, since both helpers return 0 in those cases.
		if(errorStringId == 0) errorStringId = R.string.hub_error_unknown;
		
		return BloodPressureApplication.getAppContext().getString(errorStringId);
	}
	
	private static int lookupErrorResourceId(int errorCode) {
		Context context = BloodPressureApplication.getAppContext();
		String packageName = context.getPackageName();
		// Builds the resource name from the code, e.g. 404 looks up the string hub_error_404;
		// getIdentifier returns 0 when no such resource exists.
		return context.getResources().getIdentifier("hub_error_" + errorCode, "string", packageName);
	}
	
	private static int getErrorResourceId(int errorCode) {
		int errorStringId = 0;
		
		switch(errorCode) {
			case -8:  errorStringId = R.string.hub_complete_logout_notification; break;
			case -7:  errorStringId = R.string.hub_error_database_rollback; break;
			case -6:  errorStringId = R.string.hub_error_empty_download_data; break;
			case -5:  errorStringId = R.string.hub_error_empty_server_response; break;
			case -4:  errorStringId = R.string.hub_error_local_request; break;
			case -3:  errorStringId = R.string.hub_error_local_parsing; break;
			case -2:  errorStringId = R.string.hub_error_local_connection; break;
			case -1:  errorStringId = R.string.hub_error_server_connection; break;
		}
		return errorStringId;
	}
	
	public static boolean isCredentialError(Integer errorCode) {
		return (errorCode != null && (errorCode == 501 || errorCode == 502));
	}
	
	public static boolean isConnectionError(Integer errorCode) {
		return (errorCode != null && (errorCode == -2 || errorCode == 102 || errorCode == 104));
	}
}
