/*
 * Turns system and app broadcasts into alert work. Package replacement, boot (including any action
 * ending in .QUICKBOOT_POWERON) and the watchdog action each ask AlertScheduleService to
 * reschedule all alerts. The delayed push action shows a push notification built from its
 * parcelled data. Any other intent carrying an "id" extra shows an alert notification. Exceptions
 * are caught and logged.
 */
package com.braneren.bloodpressure.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braneren.bloodpressure.managers.NotificationChannelManager;
import com.braneren.bloodpressure.services.AlertScheduleService;
import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.ui.notifications.AlertNotification;
import com.braneren.bloodpressure.ui.notifications.PushNotification;

public class AlertBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String intentAction = intent.getAction();

            if (Intent.ACTION_MY_PACKAGE_REPLACED.equalsIgnoreCase(intentAction)) {
                requestReschedule();
            } else if (Intent.ACTION_BOOT_COMPLETED.equalsIgnoreCase(intentAction) || (intentAction != null && intentAction.endsWith(".QUICKBOOT_POWERON"))) {
                requestReschedule();
            } else if ("ALARM_WATCHDOG".equalsIgnoreCase(intentAction)) {
                requestReschedule();
            } else if ("ALARM_PUSH_NOTIFICATION".equalsIgnoreCase(intentAction)) {
                showPushNotification(context, intent);
            } else if (intent.hasExtra("id")) {
                showAlertNotification(context, intent);
            }
        } catch (Exception exception) {
            Debug.printStackTrace(exception);
        }
    }

    private void requestReschedule() {
        AlertScheduleService.requestAlertRescheduleAction();
    }

    private void showAlertNotification(Context context, Intent intent) {
        int notificationId = getNotificationId(intent);
        Notification notification = AlertNotification.build(context, intent, notificationId);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // The alert channel is created just before each post, so the notification always has
            // its channel registered first.
            NotificationChannelManager.createAlertChannel(context, notificationManager);
            notificationManager.notify(notificationId, notification);
        }
    }

    private void showPushNotification(Context context, Intent intent) {
        PushNotification.NotificationData notificationData = intent.getParcelableExtra("notificationData");

        // A push intent without its parcelled data shows nothing.
        if (notificationData != null) {
            Debug.i(">> FCM - Displaying delayed notification");

            Notification notification = PushNotification.build(context, notificationData);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                NotificationChannelManager.createPushChannel(context, notificationManager);
                // The message hash is the tag and 1021 is the id. Push notifications with
                // different hashes stay separate, while one with the same hash replaces the
                // earlier one. The tag also keeps them apart from an untagged alert notification
                // whose id is 1021.
                notificationManager.notify(notificationData.getMessageHash(), 1021, notification);
            }
        }
    }

    private int getNotificationId(Intent intent) {
        // An absent or unparsable "id" falls back to 0. For example, "5" gives 1026, and a bad
        // value gives 1021.
        int alertId = Toolkit.safeIntParse(intent.getStringExtra("id"), 0);
        return alertId + 1021;
    }
}
