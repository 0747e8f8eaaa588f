/*
 * Turns a remote push payload into a notification. NotificationData picks a localized title and
 * message from a string map, hashes the message, keeps an optional URL and time of day, and
 * survives Parcel round trips. build turns that data into an expandable-text notification with all
 * system defaults. configureContentIntent sets a tap action that opens the URL when one is given,
 * or MainActivity otherwise. getNextTriggerTime and hasNotificationTime serve callers that
 * schedule the notification for a time of day.
 */
package com.braneren.bloodpressure.ui.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.toolkits.DateToolkit;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.ui.activities.MainActivity;

import java.util.Locale;
import java.util.Map;

public class PushNotification {

    public static Notification build(Context context, NotificationData data) {

        final String message = data.getMessage  ();

        final boolean hasLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "bpressolite_push")
                    .setSmallIcon(hasLollipop ? R.drawable.notification_icon_white : R.drawable.notification_icon)
                    .setContentTitle(data.getTitle      (context))
                    .setContentText (message)
                    .setWhen        (System.currentTimeMillis())
                    .setAutoCancel  (true)
                    .setDefaults    (NotificationCompat.DEFAULT_ALL)
                    .setCategory    (NotificationCompat.CATEGORY_MESSAGE);

        if (hasLollipop) {

            builder.setColor(ContextCompat.getColor(context, R.color.notification_color));
        }

        // BigTextStyle lets a long message expand past a single line.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));

        configureContentIntent(context, builder, data.getUrl());

        return builder.build();
    }

    /**
     * Request code 2 keeps these intents apart from alert notifications, which use 1. The same
     * flags bring an existing MainActivity forward rather than stacking another.
     */
    private static PendingIntent buildPendingIntent(Context context, Intent intent) {

        intent.putExtra("fromNotification", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return PendingIntent.getActivity(context, 2, intent, 0);
    }

    private static void configureContentIntent(Context context, NotificationCompat.Builder builder, String url) {

        // A non-empty url opens in whatever app handles ACTION_VIEW for it; a null or empty url
        // makes the tap open MainActivity.
        final Intent urlIntent = Toolkit.isNotEmpty(url)
                               ? new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                               : new Intent(BloodPressureApplication.getAppContext(), MainActivity.class);

        builder.setContentIntent(buildPendingIntent(context, urlIntent));
    }

    public static class NotificationData implements Parcelable {

        private final String title;
        private String message;
        private final String url;
        private final String messageHash;
        private final String notificationTime;

        /**
         * Reads the fields in exactly the order writeToParcel writes them. Changing one order
         * without the other silently swaps values between fields.
         */
        NotificationData(Parcel in) {

            title            = in.readString();
            message          = in.readString();
            url              = in.readString();
            messageHash      = in.readString();
            notificationTime = in.readString();
        }

        public NotificationData(Map<String, String> notificationData) {

            // Takes the first two characters of the default locale as the suffix of translated
            // keys; for example "de_DE" gives "de".
            final String appLangCode = Locale.getDefault().toString().substring(0, 2);

            title   = resolveTitle(notificationData, appLangCode);
            // Message lookup order: "message_de" if non-empty, else "message", else an empty
            // string. The message is therefore never null, and md5 always receives a string.
            message = notificationData.get("message_" + appLangCode);

            if (!Toolkit.isNotEmpty(message)) {

                message = notificationData.get("message");
            }

            if (message == null) {

                message = "";
            }

            messageHash      = Toolkit.md5(message);
            url              = notificationData.get("url");
            notificationTime = notificationData.get("notification_time");
        }

        /**
         * Returns the translated "title_<lang>" only when a non-empty base "title" exists and the
         * translation is non-empty too. With no base title the result is null even if a
         * translation exists, and getTitle then falls back to the default alert title.
         */
        private String resolveTitle(Map<String, String> notificationData, String appLangCode) {

            String resolvedTitle = notificationData.get("title");

            if (Toolkit.isNotEmpty(resolvedTitle)) {

                final String titleTranslation = notificationData.get("title_" + appLangCode);

                if (Toolkit.isNotEmpty(titleTranslation)) {

                    resolvedTitle = titleTranslation;
                }

            } else {

                resolvedTitle = null;
            }

            return resolvedTitle;
        }

        String getMessage() {

            return message;
        }

        public String getMessageHash() {

            return messageHash;
        }

        /**
         * Converts notification_time to a moment in millis. A moment at or before now is pushed
         * one day ahead: a parse result 1 000 ms in the past becomes 86 399 000 ms in the future.
         * hasNotificationTime tells whether the payload gave a time at all.
         */
        public long getNextTriggerTime() {

            long triggerTime = DateToolkit.getTimeCalendarFromString(notificationTime).getTimeInMillis();

            if (triggerTime <= System.currentTimeMillis()) {

                // one day later
                triggerTime += DateUtils.DAY_IN_MILLIS;
            }

            return triggerTime;
        }

        String getTitle(Context context) {

            // A null title, from a payload without a base title, shows the app's alert title
            // string.
            return title != null ? title : context.getString(R.string.alert_notif_title);
        }

        String getUrl() {

            return url;
        }

        public boolean hasNotificationTime() {

            return Toolkit.isNotEmpty(notificationTime);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must stay identical to the read order in the Parcel constructor.
            dest.writeString (title);
            dest.writeString (message);
            dest.writeString (url);
            dest.writeString (messageHash);
            dest.writeString (notificationTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets the framework rebuild NotificationData whenever it is read from a Parcel, including
         * arrays of it.
         */
        public static final Creator<NotificationData> CREATOR = new Creator<NotificationData>() {

            @Override
            public NotificationData createFromParcel(Parcel in) {
                return new NotificationData(in);
            }

            @Override
            public NotificationData[] newArray(int size) {

                return new NotificationData[size];
            }
        };
    }
}
