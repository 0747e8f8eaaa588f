/*
 * Builds the high-priority alarm notification for a scheduled reminder. build reads the entry type
 * from the broadcast extras and lets configureAppearance set the icon, the title and the entry
 * label. It then wraps a MainActivity intent carrying that type and the alert id into the tap
 * action through configureContent. Last, applyDefaults applies the sound, vibration and light
 * choices from AlertPreferences. Every member is static, and no state is shared between calls.
 */
package com.braneren.bloodpressure.ui.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.dictionaries.EntryResources;
import com.braneren.bloodpressure.models.AlertPreferences;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.ui.activities.MainActivity;

import java.util.UUID;

public abstract class AlertNotification {

    /**
     * Marks the intent as coming from a notification, and brings an existing MainActivity forward
     * instead of stacking a new one. Request code 1 keeps these intents apart from push
     * notification intents, which use 2.
     */
    private static PendingIntent buildPendingIntent(Context context, Intent intent) {

        intent.putExtra("fromNotification", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return PendingIntent.getActivity(context, 1, intent, 0);
    }

    public static Notification build(Context context, Intent broadcastIntent, int alertId) {

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "bpressolite_alert");
        builder.setPriority  (NotificationCompat.PRIORITY_HIGH);
        builder.setCategory  (NotificationCompat.CATEGORY_ALARM);

        // A missing extra yields Toolkit.UNDEFINED, which is passed unchanged to the label lookup
        // and to the tap intent.
        final int activityType = broadcastIntent.getIntExtra("activitytype", Toolkit.UNDEFINED);
        configureAppearance(context, builder, activityType);

        // Intent equality ignores extras, so the random action makes each alert's intent distinct.
        // Without it, an earlier PendingIntent carrying another alert's id and type could be
        // returned.
        final Intent notificationIntent = new Intent(BloodPressureApplication.getAppContext(), MainActivity.class);
        notificationIntent.setAction  ("notification_" + UUID.randomUUID());
        notificationIntent.putExtra   ("activitytype", activityType);
        notificationIntent.putExtra   ("id"          ,      alertId);

        configureContent(context, builder,   notificationIntent);
        applyDefaults   (builder);

        return builder.build();
    }

    private static String getEntryTypeLabel(Context context, int activityType) {

        return context.getString(EntryResources.getNameResource(activityType));
    }

    /**
     * Collects system-default flags in one int and sets them once at the end. For example,
     * ringtone on with an empty path plus vibration on gives DEFAULT_SOUND | DEFAULT_VIBRATE. A
     * stored ringtone path skips the default sound and plays that URI instead.
     */
    private static void applyDefaults(NotificationCompat.Builder builder) {

        int defaultFlags = 0;

        if (AlertPreferences.isRingtoneEnabled()) {

            final String soundUri = AlertPreferences.getRingtonePath();

            if (Toolkit.isEmpty(soundUri)) {

                defaultFlags |= Notification.DEFAULT_SOUND;

            } else {

                builder.setSound(Uri.parse(soundUri));
            }
        }

        if (AlertPreferences.isVibrationEnabled()) {

            defaultFlags |= Notification.DEFAULT_VIBRATE;
        }

        if (AlertPreferences.areLightsEnabled()) {

            // Green light, on for 150 ms and off for 500 ms. DEFAULT_LIGHTS is never added to the
            // flags, so setDefaults keeps this pattern.
            builder.setLights  (Color.GREEN, 150, 500);
        }

        builder.setDefaults(defaultFlags);
    }

    private static void configureContent(Context context, NotificationCompat.Builder builder, Intent intent) {

        builder.setContentIntent  (buildPendingIntent(context, intent));
        // Auto cancel removes the notification once it is tapped.
        builder.setAutoCancel     (true);
        builder.setWhen           (System.currentTimeMillis());
    }

    private static void configureAppearance(Context context, NotificationCompat.Builder builder, int activityType) {

        // Lollipop and later get the white icon and an accent color; older versions use the plain
        // icon with no color.
        final boolean hasLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        builder.setSmallIcon(hasLollipop ? R.drawable.notification_icon_white : R.drawable.notification_icon);
        builder.setContentTitle(context.getString(R.string.alert_notif_title));
        builder.setContentText (getEntryTypeLabel(context, activityType));

        if (hasLollipop) {

            builder.setColor(ContextCompat.getColor(context, R.color.notification_color));
        }
    }
}
