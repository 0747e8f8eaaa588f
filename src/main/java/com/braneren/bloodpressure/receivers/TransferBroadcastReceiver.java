/*
 * Resets all app data when the broadcast's "targetVersion" extra equals 2. A missing extra reads
 * as -1 and, like any other value, does nothing. Exceptions are only logged.
 */
package com.braneren.bloodpressure.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braneren.bloodpressure.managers.data.DataManager;
import com.braneren.bloodpressure.toolkits.Debug;

public class TransferBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            int targetVersion = intent.getIntExtra("targetVersion", -1);

            if (targetVersion == 2) {
                DataManager.resetAppData();
            }
        } catch (Exception exception) {
            Debug.printStackTrace(exception);
        }
    }
}
