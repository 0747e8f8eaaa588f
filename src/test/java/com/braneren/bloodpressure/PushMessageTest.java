/*
 * Sends data messages to FcmService and inspects what it posts. message() builds the data map, and
 * receive() creates the service through Robolectric, delivers a RemoteMessage and runs the looper.
 * Notifications are looked up in the shadow NotificationManager by the tag Toolkit.md5 of the
 * message text and the id 1021. A message without a time must post at once, with a tap intent that
 * views its url. A message with an HH:mm time must post nothing yet and schedule an alarm. Sending
 * that alarm's PendingIntent must then post a notification that opens MainActivity.
 */
package com.braneren.bloodpressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.braneren.bloodpressure.services.FcmService;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.ui.activities.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Push messages as Firebase Cloud Messaging hands them to FcmService: shown at once, or at their
 * notification_time through the alarm and AlertBroadcastReceiver.
 */
public class PushMessageTest extends AppTestBase {

    /**
     * JUnit creates a new instance for each test, so these fields are set up again for every test
     * method.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void messageShowsNotificationThatOpensItsUrl() {
        receive(message("News", "Drink more water", "http://example.com/news", null));

        Notification notification = shadowOf(notifications).getNotification(Toolkit.md5("Drink more water"), 1021);
        assertNotNull(notification);
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Drink more water", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent returns the intent wrapped by the notification's PendingIntent, which is
        // what a tap would send.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("http://example.com/news", tap.getDataString());
    }

    @Test
    public void timedMessageIsScheduledAndShownWhenItsAlarmFires() throws Exception {
        // One hour ahead keeps the HH:mm time after the current moment.
        long inAnHour = System.currentTimeMillis() + 3_600_000L;
        // Locale.US keeps the digits ASCII. The formatter uses the default time zone, as the
        // service must do to arrive at the same instant.
        String time = new SimpleDateFormat("HH:mm", Locale.US).format(inAnHour);
        receive(message("Reminder", "Measure now", null, time));

        String tag = Toolkit.md5("Measure now");
        // Nothing is posted yet, because a timed message only schedules an alarm.
        assertNull(shadowOf(notifications).getNotification(tag, 1021));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        // HH:mm drops the seconds, so the trigger time is the instant truncated to the whole
        // minute. For example, 3_723_500 ms becomes 3_720_000 ms.
        assertEquals(inAnHour / 60_000L * 60_000L, alarm.getTriggerAtMs());
        PendingIntent operation = alarm.operation;
        assertEquals("ALARM_PUSH_NOTIFICATION", shadowOf(operation).getSavedIntent().getAction());

        // send() delivers the broadcast, and running the looper lets its receiver post the
        // notification.
        operation.send();
        idle();
        Notification notification = shadowOf(notifications).getNotification(tag, 1021);
        assertNotNull(notification);
        assertEquals("Reminder", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Measure now", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private static Map<String, String> message(String title, String text, String url, String time) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("message", text);
        // Absent optional values are left out of the map rather than stored as null.
        if (url != null) {
            data.put("url", url);
        }
        if (time != null) {
            data.put("notification_time", time);
        }
        return data;
    }

    /** As the messaging platform does: the manifest's service gets the message. */
    private static void receive(Map<String, String> data) {
        // create() runs onCreate. Each message gets a new service instance.
        FcmService service = Robolectric.buildService(FcmService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        idle();
    }
}
