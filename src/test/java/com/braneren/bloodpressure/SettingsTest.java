/*
 * Exercises the settings screen of MainActivity. The tests cover weight unit conversion, the
 * pressure range and time-of-day editors that need a logged-in Hub user, the about dialogs, the
 * rating link and reminder, and logout. Weight entries are written through DataService and read
 * back with raw SQL on the entries table by type 3. logInToHub registers a user through a real
 * request, takes the sticky RegistrationResponse from the EventBus before other subscribers, and
 * logs in through HubDataManager. After that the editors accept changes. Saves are polled with
 * waitFor, and clearDataCache then forces a reload to show the value was stored.
 */
package com.braneren.bloodpressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.braneren.bloodpressure.database.Database;
import com.braneren.bloodpressure.managers.data.DataManager;
import com.braneren.bloodpressure.managers.hub.HubDataManager;
import com.braneren.bloodpressure.models.HubUser;
import com.braneren.bloodpressure.models.PressureRanges;
import com.braneren.bloodpressure.models.TimeOfDayRanges;
import com.braneren.bloodpressure.models.UserValues;
import com.braneren.bloodpressure.models.entries.EntryWeight;
import com.braneren.bloodpressure.models.network.AccessRequest;
import com.braneren.bloodpressure.models.network.RegistrationRequest;
import com.braneren.bloodpressure.models.network.RegistrationResponse;
import com.braneren.bloodpressure.services.DataService;
import com.braneren.bloodpressure.toolkits.DateToolkit;
import com.braneren.bloodpressure.ui.activities.MainActivity;
import com.braneren.bloodpressure.ui.dialogs.GetProDialog;
import com.braneren.bloodpressure.ui.dialogs.NotificationDialog;
import com.braneren.bloodpressure.ui.dialogs.PressureRangeEditorDialog;
import com.braneren.bloodpressure.ui.fragments.PressureRangesEditorFragment;
import com.braneren.bloodpressure.ui.fragments.TimesOfDayEditorFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

public class SettingsTest extends AppTestBase {

    private MainActivity openSettings() {
        MainActivity main = startThroughIntro();
        click(main, R.id.menu_settings);
        assertNotNull(main.findViewById(R.id.settings_unit_selection_row));
        return main;
    }

    private static float storedWeight() {
        try (Cursor cursor = Database.readDatabase().rawQuery("SELECT parameter1 FROM entries WHERE type = ?",
            new String[] {"3"})) {
            // The assertion fails when there is no weight row. Only the first row is read.
            assertTrue(cursor.moveToFirst());
            return cursor.getFloat(0);
        }
    }

    @Test
    public void weightUnitChangeConvertsStoredWeights() {
        MainActivity main = openSettings();
        assertTrue(UserValues.isKg());
        EntryWeight weight = new EntryWeight(DateToolkit.getCurrentDate());
        weight.setWeight(80f);
        DataService.requestEntryDataOperation(weight, 0);
        // Exactly one weight row must exist before the unit is switched, so the conversion has
        // something to act on.
        waitFor("the weight entry", () -> databaseHasWeight());

        click(main, R.id.settings_unit_selection_row);
        View dialog = dialog(main).getDialog().getWindow().getDecorView();
        click(dialog.findViewById(R.id.weight_unit_toggle));
        click(dialog.findViewById(R.id.button_positive));
        // Both conditions are required: the unit preference must have changed, and the stored
        // value must exceed 100, which 80 kg cannot do until it is converted.
        waitFor("the weights to be converted", () -> !UserValues.isKg() && storedWeight() > 100f);

        // 80 kg times about 2.2046 is about 176.4 lb, checked to within 0.1.
        assertEquals(176.4f, storedWeight(), 0.1f);
        TextView unit = main.findViewById(R.id.settings_main_units);
        assertEquals(main.getString(UserValues.getWeightUnitLabel()), unit.getText().toString());
    }

    private static boolean databaseHasWeight() {
        try (Cursor cursor = Database.readDatabase().rawQuery("SELECT count(*) FROM entries WHERE type = 3", null)) {
            // True only for exactly one weight row; zero rows or more than one give false.
            return cursor.moveToFirst() && cursor.getInt(0) == 1;
        }
    }

    /** Catches the registration answer before the activity marks the sticky event handled. */
    public static class RegistrationCatcher {
        /**
         * Written by the subscriber and polled by waitFor in logInToHub.
         */
        RegistrationResponse response;

        /**
         * sticky = true also delivers a response posted before registration. Priority 10 runs
         * ahead of subscribers with the default priority 0.
         */
        @Subscribe(sticky = true, priority = 10)
        public void onEvent(RegistrationResponse response) {
            this.response = response;
        }
    }

    /** Registers a new Hub user through the app's own request and logs in as the Hub screen does. */
    static void logInToHub(String email) {
        RegistrationCatcher catcher = new RegistrationCatcher();
        EventBus.getDefault().register(catcher);
        new RegistrationRequest(new AccessRequest(email, "secret1")).send();
        waitFor("the registration", () -> catcher.response != null);
        // Unregistering before login keeps later sticky responses away from this catcher.
        EventBus.getDefault().unregister(catcher);
        HubDataManager.login(catcher.response);
        assertTrue(HubUser.isLoggedIn());
    }

    private static PressureRangesEditorFragment openRangesEditor(MainActivity main) {
        click(main, R.id.settings_pressure_range_row);
        return (PressureRangesEditorFragment) main.getSupportFragmentManager()
            .findFragmentByTag(PressureRangesEditorFragment.class.toString());
    }

    /** The systolic button of the given row; row 0 stands above the first limit and is hidden. */
    private static View systolicButton(View root, int range) {
        // collect gathers the buttons in depth-first order, so the list index follows the row
        // order, and index 0 is the hidden row.
        java.util.ArrayList<View> buttons = new java.util.ArrayList<>();
        collect(root, R.id.editor_row_systolic, buttons);
        return buttons.get(range);
    }

    private static void collect(View view, int id, java.util.List<View> found) {
        // The children of a matching view are still searched, so nested matches are collected too.
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found);
            }
        }
    }

    @Test
    public void pressureRangesAreEditedOnlyByRegisteredUsers() {
        MainActivity main = openSettings();
        PressureRangesEditorFragment editor = openRangesEditor(main);
        // Without a Hub login the OK button is hidden, and tapping a range opens GetProDialog
        // instead of an editor.
        assertEquals(View.GONE, editor.getView().findViewById(R.id.button_ok).getVisibility());
        click(systolicButton(editor.getView(), 1));
        assertTrue(dialog(main) instanceof GetProDialog);
        dialog(main).dismiss();
        // Going back to settings means the editor is created again after the login and sees the
        // new state.
        main.onBackPressed();
        idle();

        logInToHub("ranges@example.com");
        editor = openRangesEditor(main);
        assertEquals(View.VISIBLE, editor.getView().findViewById(R.id.button_ok).getVisibility());
        click(systolicButton(editor.getView(), 1));
        View input = dialog(main).getDialog().getWindow().getDecorView();
        ((TextView) input.findViewById(R.id.dialog_input)).setText("125");
        click(input.findViewById(R.id.button_positive));
        // The button shows the new value before anything is saved.
        assertEquals("125", ((TextView) systolicButton(editor.getView(), 1)).getText().toString());
        click(editor.getView().findViewById(R.id.button_ok));
        // Row 1, the first visible row, maps to index 0 of the systolic limits.
        waitFor("the ranges to be saved", () -> PressureRanges.getSystolicRangesCopy()[0] == 125f);
        // Dropping the cached data makes the next read load from storage, which proves the value
        // was persisted.
        BloodPressureApplication.clearDataCache();
        assertEquals(125f, PressureRanges.getSystolicRangesCopy()[0], 0f);
    }

    @Test
    public void timesOfDayAreEditedOnlyByRegisteredUsers() {
        MainActivity main = openSettings();
        click(main, R.id.settings_time_of_day_row);
        View root = main.getSupportFragmentManager().findFragmentByTag(TimesOfDayEditorFragment.class.toString()).getView();
        assertEquals(View.GONE, root.findViewById(R.id.button_ok).getVisibility());
        click(root.findViewById(R.id.editor_row_time_of_day));
        assertTrue(dialog(main) instanceof GetProDialog);
        dialog(main).dismiss();
        main.onBackPressed();
        idle();

        logInToHub("times@example.com");
        click(main, R.id.settings_time_of_day_row);
        root = main.getSupportFragmentManager().findFragmentByTag(TimesOfDayEditorFragment.class.toString()).getView();
        click(root.findViewById(R.id.editor_row_time_of_day));
        View picker = dialog(main).getDialog().getWindow().getDecorView();
        android.widget.TimePicker time = picker.findViewById(R.id.dialog_time);
        time.setHour(7);
        time.setMinute(30);
        click(picker.findViewById(R.id.button_positive));
        click(root.findViewById(R.id.button_ok));
        // The picker's 7 and 30 become "07:30" on the first time-of-day range.
        waitFor("the times to be saved", () -> "07:30".equals(TimeOfDayRanges.getRangesAsTime()[0].getFormattedTime()));
        BloodPressureApplication.clearDataCache();
        assertEquals("07:30", TimeOfDayRanges.getRangesAsTime()[0].getFormattedTime());
    }

    @Test
    public void aboutRowsShowTheVersionAndTheDeveloper() {
        MainActivity main = openSettings();
        click(main, R.id.settings_about_app_row);
        String message = dialogText(main);
        // The dialog text is passed as the failure message so that a mismatch shows what was
        // displayed.
        assertTrue(message, message.contains(com.braneren.bloodpressure.toolkits.Toolkit.getApplicationVersion(main)));
        dialog(main).dismiss();
        idle();
        click(main, R.id.settings_about_developer_row);
        assertEquals(main.getString(R.string.about_developer_message), dialogText(main));
    }

    private static String dialogText(MainActivity main) {
        TextView text = dialog(main).getDialog().getWindow().getDecorView().findViewById(R.id.dialog_text);
        return text.getText().toString();
    }

    @Test
    public void ratingRowAndReminderOpenTheMarket() {
        MainActivity main = openSettings();
        // The data transfer row is hidden in this state.
        assertEquals(View.GONE, main.findViewById(R.id.settings_data_transfer).getVisibility());
        click(main, R.id.settings_app_rating_row);
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());

        // The reminder is due three days after it was set; each answer is one start from the splash.
        int[] answers = {R.id.button_later, R.id.button_negative, R.id.button_positive};
        // Later stores today's date, while the negative and positive answers both store "-1". The
        // positive answer also opens the market, which is checked after the loop.
        String[] stored = {DateToolkit.getCurrentDate(), "-1", "-1"};
        for (int i = 0; i < answers.length; i++) {
            // The stored date is reset to three days ago before each launch so that the reminder
            // is due again.
            DataManager.getDefaultPreferences().edit().putString("rateme_reminder", DateToolkit.getPastDate(3, 0)).commit();
            Intent fromSplash = new Intent(main, MainActivity.class).putExtra("fromSplash", true);
            MainActivity again = launch(MainActivity.class, fromSplash);
            View reminder = dialog(again).getDialog().getWindow().getDecorView();
            click(reminder.findViewById(answers[i]));
            assertEquals(stored[i], DataManager.getDefaultPreferences().getString("rateme_reminder", null));
        }
        // The positive answer was given in a newly launched activity, so its market intent is
        // found on the application instead of on main.
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void logoutResetsTheDataAndRestartsAtTheIntro() {
        MainActivity main = openSettings();
        EntryWeight weight = new EntryWeight(DateToolkit.getCurrentDate());
        weight.setWeight(80f);
        DataService.requestEntryDataOperation(weight, 0);
        waitFor("the weight entry", () -> databaseHasWeight());

        click(main, R.id.settings_logout);
        click(dialog(main).getDialog().getWindow().getDecorView().findViewById(R.id.button_positive));
        // Logout ends the current activity, so its finishing state marks the restart.
        waitFor("the restart", main::isFinishing);

        assertFalse(DataManager.hasStoredUserValues(main));
        // Either the database file is gone, or it no longer holds a weight row.
        assertFalse(main.getDatabasePath("database").exists() && databaseHasWeight());
        // The restart lands on BloodPressure, which shows IntroFragment again.
        BloodPressure restarted = follow(main, BloodPressure.class);
        assertNotNull(restarted.getSupportFragmentManager().findFragmentByTag(
            com.braneren.bloodpressure.ui.fragments.IntroFragment.class.toString()));
    }
}
