/*
 * Robolectric tests that drive the alerts screen of MainActivity through its views and check the
 * results in three places: the rows from DatabaseAlerts, the alarms in the shadow AlarmManager,
 * and the notifications shown. Each test starts from one default alert, whose alarm the tests
 * expect at the next 08:00, and the boot test finds it under id "1". An alarm's action is the
 * alert id, an underscore and a weekday index with Monday as 0, so alarmsOf finds an alert's
 * alarms by prefix. Waits poll until the asynchronous scheduling has happened.
 */
package com.braneren.bloodpressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.braneren.bloodpressure.database.DatabaseAlerts;
import com.braneren.bloodpressure.models.Alert;
import com.braneren.bloodpressure.receivers.AlertBroadcastReceiver;
import com.braneren.bloodpressure.ui.activities.MainActivity;
import com.braneren.bloodpressure.ui.fragments.entries.EntryWeightFragment;
import com.braneren.bloodpressure.toolkits.HashCursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

public class AlertsTest extends AppTestBase {

    /**
     * Weekday toggles indexed Monday 0 to Sunday 6, the same index used in alarm actions.
     */
    private static final int[] WEEKDAYS = {R.id.weekday_mon, R.id.weekday_tue, R.id.weekday_wed, R.id.weekday_thu,
        R.id.weekday_fri, R.id.weekday_sat, R.id.weekday_sun};

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    }

    /** The alarms set for one alert, earliest first. */
    private static List<ScheduledAlarm> alarmsOf(String alertId) {
        // The underscore in the prefix keeps alert "1" from matching the alarms of alert "10".
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getAction().startsWith(alertId + "_")) {
                found.add(alarm);
            }
        }
        // A null comparator sorts by the alarms' natural ordering.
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

    /** A finger tap: down and up, so the view is pressed while its click runs. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // The up event comes 20 ms after the down, both at (1, 1) inside the view.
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
        // Only the default alert exists before the add.
        assertEquals("the default alert", 1, alertIds().size());
        click(main, R.id.add_alert_button);
        View form = form(main);
        TimePicker picker = form.findViewById(R.id.dialog_time);
        picker.setHour(23);
        picker.setMinute(30);
        Calendar now = Calendar.getInstance();
        // Maps Calendar's Sunday 1 to Saturday 7 onto the Monday-based index, for example Sunday
        // (1 + 5) % 7 = 6 and Monday (2 + 5) % 7 = 0.
        int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Tapping today's toggle turns it off, which the next line checks, so today gets no alarm.
        tap(form.findViewById(WEEKDAYS[today]));
        assertFalse(((ToggleButton) form.findViewById(WEEKDAYS[today])).isChecked());
        ((Spinner) form.findViewById(R.id.alert_entry_type)).setSelection(2); // weight, type 3
        click(form.findViewById(R.id.button_positive));
        waitFor("the new alert", () -> alertIds().size() == 2);
        // Rows are ordered by time, so the new 23:30 alert follows the default at 08:00.
        String id = alertIds().get(1);
        waitFor("its alarm", () -> !alarmsOf(id).isEmpty());
        // The form closes after the save, and the first row is checked only once it has gone.
        waitFor("the form to close", () -> !form.isAttachedToWindow());
        assertEquals(app().getString(R.string.entry_type_weight),
            ((TextView) row(main, 1).findViewById(R.id.entry_type)).getText().toString());

        // Today is left out, so the first alarm is tomorrow at 23:30 with tomorrow's weekday.
        ScheduledAlarm next = alarmsOf(id).get(0);
        Calendar expected = (Calendar) now.clone();
        expected.add(Calendar.DAY_OF_MONTH, 1);
        expected.set(Calendar.HOUR_OF_DAY, 23);
        expected.set(Calendar.MINUTE, 30);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        assertEquals(expected.getTimeInMillis(), next.triggerAtTime);
        // The action names tomorrow's weekday index, for example today Sunday 6 gives (6 + 1) % 7
        // = 0, Monday.
        assertEquals(id + "_" + (today + 1) % 7, shadowOf(next.operation).getSavedIntent().getAction());

        // Firing the alarm runs its PendingIntent, which is expected to post exactly one
        // notification.
        shadowOf(alarmManager()).fireAlarm(next);
        idle();
        List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals(app().getString(R.string.alert_notif_title), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app().getString(R.string.entry_type_weight), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the notification's content intent records the started activity, which the next
        // line reads back.
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Launching MainActivity with that intent is expected to open the weight entry page, type
        // 3.
        MainActivity fromNotification = launch(MainActivity.class, opened);
        assertTrue(fromNotification.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof EntryWeightFragment);
    }

    /** The first row's view in the alert list. */
    private static View row(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.alert_recycler_view);
        // Waits until the list has laid out more than position children, so getChildAt finds one.
        waitFor("row " + position, () -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    private static View form(MainActivity main) {
        // The root view of the open dialog, found through its time picker.
        return dialog(main).getDialog().findViewById(R.id.dialog_time).getRootView();
    }

    /** Today or tomorrow at the time, whichever comes first. */
    private static long nextAt(int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // A time now or past moves to tomorrow: at 09:00 nextAt(8, 0) is tomorrow's 08:00, at
        // 07:00 it is today's.
        if (at.getTimeInMillis() <= System.currentTimeMillis()) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        return at.getTimeInMillis();
    }

    @Test
    public void tappingAlertEditsItAndMovesItsAlarm() {
        MainActivity main = openAlerts();
        String id = alertIds().get(0);
        waitFor("the default alert's alarm", () -> !alarmsOf(id).isEmpty());
        assertEquals(nextAt(8, 0), alarmsOf(id).get(0).triggerAtTime);

        click(row(main, 0));
        View form = form(main);
        // The edit title tells this form apart from the add form.
        assertEquals(app().getString(R.string.alert_edit), ((TextView) form.findViewById(R.id.dialog_title)).getText().toString());
        ((TimePicker) form.findViewById(R.id.dialog_time)).setHour(23);
        click(form.findViewById(R.id.button_positive));
        // Only the hour changes, so the alarm moves to the next 23:00.
        waitFor("the alarm at 23:00", () -> alarmsOf(id).get(0).triggerAtTime == nextAt(23, 0));
        // The stored time is read back as "23:00".
        assertEquals("23:00", alertTime(id));
    }

    private static String alertTime(String id) {
        try (HashCursor cursor = DatabaseAlerts.queryAlertsByTime()) {
            while (cursor.moveToNext()) {
                if (id.equals(cursor.getString("_id"))) {
                    return cursor.getString("time");
                }
            }
        }
        return null;
    }

    @Test
    public void alertCheckboxCancelsAndSetsItsAlarm() {
        MainActivity main = openAlerts();
        String id = alertIds().get(0);
        waitFor("the default alert's alarm", () -> !alarmsOf(id).isEmpty());

        // A real touch sequence on the row's checkbox turns the alert off.
        tap(row(main, 0).findViewById(R.id.alert_enabled));
        waitFor("the alarm cancelled", () -> alarmsOf(id).isEmpty());
        try (HashCursor cursor = DatabaseAlerts.queryAlertsByTime()) {
            // The default alert is the only row, so the first row is its row.
            cursor.moveToFirst();
            assertFalse(cursor.getPrimitiveBoolean("enabled"));
        }

        tap(row(main, 0).findViewById(R.id.alert_enabled));
        waitFor("the alarm set again", () -> !alarmsOf(id).isEmpty());
        // Turning it back on sets the alarm at the next 08:00 again.
        assertEquals(nextAt(8, 0), alarmsOf(id).get(0).triggerAtTime);
    }

    @Test
    public void alertIsDeletedAfterConfirmingFromLongPressOrFromItsDialog() {
        MainActivity main = openAlerts();
        String first = alertIds().get(0);
        waitFor("the default alert's alarm", () -> !alarmsOf(first).isEmpty());

        assertTrue(row(main, 0).performLongClick());
        // The negative button cancels the delete, and the alert stays.
        click(dialog(main).getDialog().findViewById(R.id.button_negative));
        assertEquals(1, alertIds().size());
        assertTrue(row(main, 0).performLongClick());
        click(dialog(main).getDialog().findViewById(R.id.button_positive));
        waitFor("the alert deleted", () -> alertIds().isEmpty());
        // Deleting the alert also cancels its alarms.
        assertTrue(alarmsOf(first).isEmpty());
        waitFor("the empty list", () -> main.findViewById(R.id.alert_view_empty).getVisibility() == View.VISIBLE);

        click(main, R.id.add_alert_button);
        // An alert saved with the form's initial values, only to test the delete from its edit
        // dialog.
        click(form(main).findViewById(R.id.button_positive));
        waitFor("the new alert", () -> alertIds().size() == 1);
        String second = alertIds().get(0);
        waitFor("its alarm", () -> !alarmsOf(second).isEmpty());
        click(row(main, 0));
        // The secondary button of the edit dialog deletes, after its own confirmation.
        View delete = form(main).findViewById(R.id.button_secondary);
        assertEquals(View.VISIBLE, delete.getVisibility());
        click(delete);
        click(dialog(main).getDialog().findViewById(R.id.button_positive));
        waitFor("the alert deleted", () -> alertIds().isEmpty());
        assertTrue(alarmsOf(second).isEmpty());
    }

    @Test
    public void addingPastFiftyAlertsIsRefused() {
        for (int i = 1; i <= 50; i++) {
            Alert alert = new Alert();
            alert.setTime("09:00");
            DatabaseAlerts.insertAlert(alert);
        }
        MainActivity main = openAlerts();
        // The 50 inserted alerts plus the default make 51.
        assertEquals(51, alertIds().size());
        click(main, R.id.add_alert_button);
        // The refusal is a toast naming the limit of 50.
        assertEquals(app().getString(R.string.alert_error_limit_exceeded, 50), ShadowToast.getTextOfLatestToast());
        // No dialog fragment was added to the alerts page.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getChildFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void masterSwitchCancelsAllAlarmsAndSetsThemAgain() {
        MainActivity main = openAlerts();
        String id = alertIds().get(0);
        waitFor("the default alert's alarm", () -> !alarmsOf(id).isEmpty());

        click(main, R.id.settings_alerts_row);
        // The master switch turned off leaves no alarm at all, the watchdog included.
        waitFor("no alarm left", () -> shadowOf(alarmManager()).getScheduledAlarms().isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.alerts_overlay).getVisibility());

        // A second click turns the master switch back on.
        click(main, R.id.settings_alerts_row);
        waitFor("the alarm set again", () -> !alarmsOf(id).isEmpty());
        assertEquals(nextAt(8, 0), alarmsOf(id).get(0).triggerAtTime);
        assertEquals(View.GONE, main.findViewById(R.id.alerts_overlay).getVisibility());
    }

    @Test
    public void switchedOffAlertGetsNoAlarmWhenTheMasterSwitchComesBackOn() {
        MainActivity main = openAlerts();
        String id = alertIds().get(0);
        waitFor("the default alert's alarm", () -> !alarmsOf(id).isEmpty());
        tap(row(main, 0).findViewById(R.id.alert_enabled));
        waitFor("the alarm cancelled", () -> alarmsOf(id).isEmpty());

        click(main, R.id.settings_alerts_row);
        waitFor("no alarm left", () -> shadowOf(alarmManager()).getScheduledAlarms().isEmpty());
        // Turning the master switch back on reschedules enabled alerts only.
        click(main, R.id.settings_alerts_row);
        // The watchdog is set after the full reschedule.
        waitFor("the watchdog", () -> alarmsOf("ALARM").size() == 1);
        // The alert switched off on its own row stays without an alarm.
        assertTrue(alarmsOf(id).isEmpty());
    }

    @Test
    public void soundVibrationAndLightRowsOpenTheAlertChannelSettings() {
        MainActivity main = openAlerts();
        // Opens the alerts settings page, which holds the channel rows tested below.
        click(main, R.id.settings_alerts_page);
        // The alert channel is read back to check the settings it was created with.
        NotificationChannel channel = ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
            .getNotificationChannel("bpressolite_alert");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertTrue(channel.shouldVibrate() && channel.shouldShowLights());

        for (int row : new int[] {R.id.settings_ringtone_row, R.id.settings_vibration_row, R.id.settings_lights_row,
            R.id.settings_ringtone_selection_row}) {
            click(main, row);
            // Each click must start exactly one activity, as each is read off in turn.
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, opened.getAction());
            assertEquals("bpressolite_alert", opened.getStringExtra(Settings.EXTRA_CHANNEL_ID));
        }
        // With vibration on in the channel, the vibration row's checkbox is checked.
        assertTrue(((CheckBox) main.findViewById(R.id.settings_vibration_row).findViewById(R.id.settings_row_checkbox)).isChecked());
    }

    @Test
    public void bootBroadcastSetsTheAlarmsAndTheWatchdog() {
        // The boot broadcast is sent straight to the receiver class.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app(), AlertBroadcastReceiver.class));
        // The watchdog ("ALARM_WATCHDOG") is set last.
        waitFor("the watchdog", () -> alarmsOf("ALARM").size() == 1);
        // The default alert's alarms, found by id "1".
        ScheduledAlarm next = alarmsOf("1").get(0);
        assertEquals(nextAt(8, 0), next.triggerAtTime);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(next.triggerAtTime);
        // The action's weekday index is that of the day the alarm fires, by the same formula as
        // WEEKDAYS.
        assertEquals("1_" + (at.get(Calendar.DAY_OF_WEEK) + 5) % 7, shadowOf(next.operation).getSavedIntent().getAction());
    }
}
