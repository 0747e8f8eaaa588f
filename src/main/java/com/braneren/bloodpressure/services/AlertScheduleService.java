/*
 * Runs alert scheduling work requested through static helpers. Each helper packs an action name
 * and an integer request code (plus an Alert for single-alert work) into an Intent. startService
 * delivers the intent, and executeIntentAction routes it by action to AlertScheduleManager or
 * AlertWatchdogManager. Before Android O the intent starts this IntentService; from O on it runs
 * on a new thread under a class-wide lock. Both paths hold a wake lock while the action runs.
 */
package com.braneren.bloodpressure.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import androidx.annotation.NonNull;

import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.managers.AlertScheduleManager;
import com.braneren.bloodpressure.managers.AlertWatchdogManager;
import com.braneren.bloodpressure.models.Alert;
import com.braneren.bloodpressure.models.AlertPreferences;
import com.braneren.bloodpressure.toolkits.Toolkit;

public class AlertScheduleService extends IntentService {
    /**
     * Codes 100 and 102 are read only for the alerts action, and 103 to 105 only for the
     * single-alert action. A code sent with the other action matches no case and does nothing.
     */
    public static final int ACTION_RESCHEDULE_ALERTS = 100;
    public static final int ACTION_CANCEL_LEGACY_ALERTS = 102;
    public static final int ACTION_RESCHEDULE_ALERT = 103;
    public static final int ACTION_SCHEDULE_ALERT = 104;
    public static final int ACTION_CANCEL_ALERT = 105;

    /**
     * These are the intent action names that executeIntentAction matches case-insensitively.
     */
    private static final String WATCHDOG_ACTION = "watchdogAction";
    private static final String ALERTS_ACTION = "alertsAction";
    private static final String ALERT_ACTION = "alertAction";

    public AlertScheduleService() {
        super(AlertScheduleService.class.getName());
    }

    public static void requestAlertRescheduleAction() {
        sendAlertsActionRequest(ACTION_RESCHEDULE_ALERTS);
    }

    public static void requestLegacyAlertCancellationAction() {
        sendAlertsActionRequest(ACTION_CANCEL_LEGACY_ALERTS);
    }

    public static void requestAlertAction(int actionRequest, Alert primaryActionData) {
        // Single-alert requests are dropped entirely while alerts are disabled. The reschedule,
        // legacy-cancel and watchdog requests have no such check.
        if (AlertPreferences.areAlertsEnabled()) {
            final Context appContext = BloodPressureApplication.getAppContext();
            Intent intent = new Intent(appContext, AlertScheduleService.class);
            intent.setAction(ALERT_ACTION);
            intent.putExtra("actionRequest", actionRequest);
            intent.putExtra("primaryActionData", primaryActionData);
            startService(appContext, intent);
        }
    }

    public static void requestWatchdogVerification() {
        final Context appContext = BloodPressureApplication.getAppContext();
        Intent intent = new Intent(appContext, AlertScheduleService.class);
        intent.setAction(WATCHDOG_ACTION);
        startService(appContext, intent);
    }

    /**
     * The request code is read back with getIntExtra and a default of -1.
     */
    private static void sendAlertsActionRequest(Integer actionRequest) {
        final Context appContext = BloodPressureApplication.getAppContext();
        Intent intent = new Intent(appContext, AlertScheduleService.class);
        intent.setAction(ALERTS_ACTION);
        intent.putExtra("actionRequest", actionRequest);
        startService(appContext, intent);
    }

    public static void startService(final Context context, final Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs the action on a worker thread instead of starting the service
            new Thread(() -> {
                // Locking on the class object lets only one action run at a time across these
                // threads, though waiting threads are not guaranteed to run in request order.
                synchronized (AlertScheduleService.class) {
                    final PowerManager.WakeLock wakeLock = Toolkit.acquireWakeLock(context, AlertScheduleService.class.getName());
                    executeIntentAction(intent);
                    Toolkit.releaseWakeLock(wakeLock);
                }
            }).start();
        } else {
            // Older versions hand the intent to the system, which queues it for onHandleIntent on
            // this service's worker thread.
            context.startService(intent);
        }
    }

    @Override protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final Context context = this;

            final PowerManager.WakeLock wakeLock = Toolkit.acquireWakeLock(context, AlertScheduleService.class.getName());
            executeIntentAction(intent);
            Toolkit.releaseWakeLock(wakeLock);
        }
    }

    private static void executeIntentAction(@NonNull Intent intent) {
        String action = intent.getAction();

        if (ALERT_ACTION.equalsIgnoreCase(action) || ALERTS_ACTION.equalsIgnoreCase(action)) {
            int actionRequest = intent.getIntExtra("actionRequest", -1);

            // -1 is the default for a missing request code, so such intents do nothing.
            if (actionRequest != -1) {
                if (ALERT_ACTION.equalsIgnoreCase(action)) {
                    Alert primaryActionData = intent.getParcelableExtra("primaryActionData");
                    handleAlertAction(actionRequest, primaryActionData);
                } else {
                    handleAlertsAction(actionRequest);
                }
            }
        } else if (WATCHDOG_ACTION.equalsIgnoreCase(action)) {
            // The watchdog action carries no extras and reads none.
            AlertWatchdogManager.check();
        }
    }

    private static void handleAlertAction(int actionRequest, Alert primaryActionData) {
        // A missing Alert makes every code a no-op. Unknown codes fall through the switch without
        // effect.
        if (primaryActionData != null) {
            switch (actionRequest) {
                case ACTION_RESCHEDULE_ALERT:
                    AlertScheduleManager.scheduleSingleAlert(primaryActionData);
                    break;
                case ACTION_SCHEDULE_ALERT:
                    AlertScheduleManager.scheduleAlert(primaryActionData);
                    break;
                case ACTION_CANCEL_ALERT:
                    AlertScheduleManager.cancelAlert(primaryActionData);
                    break;
            }
        }
    }

    private static void handleAlertsAction(int actionRequest) {
        switch (actionRequest) {
            case ACTION_RESCHEDULE_ALERTS:
                AlertScheduleManager.rescheduleAll();
                break;
            case ACTION_CANCEL_LEGACY_ALERTS:
                AlertScheduleManager.cancelLegacyAlerts();
                break;
        }
    }
}
