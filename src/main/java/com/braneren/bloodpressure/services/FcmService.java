package com.braneren.bloodpressure.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.managers.NotificationChannelManager;
import com.braneren.bloodpressure.managers.hub.HubPreferencesManager;
import com.braneren.bloodpressure.managers.network.HubClient;
import com.braneren.bloodpressure.models.HubUser;
import com.braneren.bloodpressure.models.network.GcmTokenUpdateRequest;
import com.braneren.bloodpressure.models.network.GcmTokenUpdateResponse;
import com.braneren.bloodpressure.receivers.AlertBroadcastReceiver;
import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.ui.notifications.PushNotification;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives push messages and keeps the hub informed of this device's push token. A message with a
 * notification_time is shown at that time of day through AlertBroadcastReceiver; any other message
 * is shown at once.
 */
public class FcmService extends FirebaseMessagingService {

    /**
     * Sends the current push token to the hub after a login.
     */
    public static void updateToken() {
        sendToken(FirebaseMessaging.getInstance().getToken());
    }

    /**
     * After a hub logout the token the hub knows belongs to the old user: it is dropped here and in
     * FCM, so the next login registers a fresh one.
     */
    public static void resetToken() {
        HubPreferencesManager.clearGcmToken();
        FirebaseMessaging.getInstance().deleteToken();
    }

    /**
     * Stops push messages to this device when all app data is reset.
     */
    public static void unregister() {
        FirebaseMessaging.getInstance().deleteToken();
    }

    /**
     * Only a logged-in user's token is sent, and only when the hub does not have it yet; it is
     * stored once the hub accepted it.
     */
    private static void sendToken(final String token) {
        if (HubUser.isLoggedIn() && Toolkit.isNotEmpty(token) && !HubPreferencesManager.matchesGcmToken(token)) {
            HubClient.updateGcmToken(new GcmTokenUpdateRequest(token), new Callback<GcmTokenUpdateResponse>() {
                @Override
                public void onResponse(@NonNull Call<GcmTokenUpdateResponse> call, @NonNull Response<GcmTokenUpdateResponse> response) {
                    GcmTokenUpdateResponse tokenResponse = response.body();

                    if (response.isSuccessful() && tokenResponse != null && tokenResponse.isSuccess()) {
                        HubPreferencesManager.setGcmToken(token);
                    } else {
                        Debug.e(">> FCM - Token update refused: " + response.code());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GcmTokenUpdateResponse> call, @NonNull Throwable t) {
                    Debug.e(">> FCM - Token update failed: " + t);
                }
            });
        }
    }

    @Override
    public void onNewToken(String token) {
        sendToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        if (!data.isEmpty()) {
            Context context = BloodPressureApplication.getAppContext();
            PushNotification.NotificationData notificationData = new PushNotification.NotificationData(data);

            if (notificationData.hasNotificationTime()) {
                scheduleNotification(context, notificationData);
            } else {
                showNotification(context, notificationData);
            }
        }
    }

    private static void showNotification(Context context, PushNotification.NotificationData notificationData) {
        Debug.i(">> FCM - Displaying notification");

        Notification notification = PushNotification.build(context, notificationData);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            NotificationChannelManager.createPushChannel(context, notificationManager);
            notificationManager.notify(notificationData.getMessageHash(), 1021, notification);
        }
    }

    /**
     * Each message gets its own alarm, keyed by its hash, so a repeated message replaces its
     * earlier alarm.
     */
    private static void scheduleNotification(Context context, PushNotification.NotificationData notificationData) {
        Debug.i(">> FCM - Scheduling notification");

        Intent intent = new Intent(context, AlertBroadcastReceiver.class);
        intent.setAction("ALARM_PUSH_NOTIFICATION");
        intent.putExtra("notificationData", notificationData);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationData.getMessageHash().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, notificationData.getNextTriggerTime(), pendingIntent);
        }
    }
}
