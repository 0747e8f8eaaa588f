package com.braneren.bloodpressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.braneren.bloodpressure.database.DatabaseAlerts;
import com.braneren.bloodpressure.ui.activities.MainActivity;
import com.braneren.bloodpressure.ui.fragments.entries.EntryWeightFragment;
import com.braneren.bloodpressure.toolkits.HashCursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class AlertsTest extends AppTestBase {

    private static final int[] WEEKDAYS = {R.id.weekday_mon, R.id.weekday_tue, R.id.weekday_wed, R.id.weekday_thu,
        R.id.weekday_fri, R.id.weekday_sat, R.id.weekday_sun};

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The alarms set for one alert, earliest first. */
    private static List<ScheduledAlarm> alarmsOf(String alertId) {
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getAction().startsWith(alertId + "_")) {
                found.add(alarm);
            }
        }
        found.sort(null);
        return found;
    }

    /** The ids of the stored alerts, by time. */
    private static List<String> alertIds() {
        List<String> ids = new ArrayList<>();
        try (HashCursor cursor = DatabaseAlerts.queryAlertsByTime()) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString("_id"));
            }
        }
        return ids;
    }

    private static RecyclerView alertList(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.alert_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** A finger tap: down and up, so the view is pressed while its click runs. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private MainActivity openAlerts() {
        MainActivity main = startThroughIntro();
        click(main, R.id.menu_alerts);
        return main;
    }

    @Test
    public void addedAlertSetsItsAlarmFiresNotificationAndOpensEntryOfItsType() throws Exception {
        MainActivity main = openAlerts();
        assertEquals("the default alert", 1, alertIds().size());
        click(main, R.id.add_alert_button);
        View form = dialog(main).getDialog().findViewById(R.id.dialog_time).getRootView();
        TimePicker picker = form.findViewById(R.id.dialog_time);
        picker.setHour(23);
        picker.setMinute(30);
        Calendar now = Calendar.getInstance();
        int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        tap(form.findViewById(WEEKDAYS[today]));
        assertTrue(!((ToggleButton) form.findViewById(WEEKDAYS[today])).isChecked());
        ((Spinner) form.findViewById(R.id.alert_entry_type)).setSelection(2);
        click(form.findViewById(R.id.button_positive));
        waitFor("the new alert", () -> alertIds().size() == 2);
        String id = alertIds().get(1);
        waitFor("its alarm", () -> !alarmsOf(id).isEmpty());

        // Today is left out, so the first alarm is tomorrow at 23:30 with tomorrow's weekday.
        ScheduledAlarm next = alarmsOf(id).get(0);
        Calendar expected = (Calendar) now.clone();
        expected.add(Calendar.DAY_OF_MONTH, 1);
        expected.set(Calendar.HOUR_OF_DAY, 23);
        expected.set(Calendar.MINUTE, 30);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        assertEquals(expected.getTimeInMillis(), next.triggerAtTime);
        assertEquals(id + "_" + (today + 1) % 7, shadowOf(next.operation).getSavedIntent().getAction());

        shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).fireAlarm(next);
        idle();
        List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals(app().getString(R.string.alert_notif_title), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app().getString(R.string.entry_type_weight), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity fromNotification = launch(MainActivity.class, opened);
        assertTrue(fromNotification.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof EntryWeightFragment);
    }
}
