/*
 * Handles the sync broadcast by logging whether it came from boot or from any other action (logged
 * as an auto update), then asks AutoUploadManager to check for an upload, which runs for every
 * action.
 */
package com.braneren.bloodpressure.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braneren.bloodpressure.managers.AutoUploadManager;
import com.braneren.bloodpressure.toolkits.Debug;

public class HubBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Debug.saveHubLog("Sync broadcast received");

        try {
            Debug.saveHubLog("Sync broadcast type: " + (Intent.ACTION_BOOT_COMPLETED.equalsIgnoreCase(intent.getAction()) ? "BOOT" : "Auto update"));
            AutoUploadManager.checkAutoUpload();
        } catch (Exception exception) {
            Debug.printStackTrace(exception);
        }
    }
}
