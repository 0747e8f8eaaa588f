/*
 * Drives the app's screens under Robolectric the way a user would: it taps entry templates in the
 * main screen's grid, fills the entry form, confirms dialogs, and then checks both the rows in the
 * entries table and the text the main list shows. tapTemplate and form locate the resumed
 * EntryFragment. save waits until that form is removed after the write, and refused returns the
 * error dialog's text while the form must stay open. listText and row walk the RecyclerView's
 * child views depth-first to read what is on screen. Later tests cover editing and deleting from
 * list rows, browsing by day, filtering, the template grid and reminder notifications that open a
 * form.
 */
package com.braneren.bloodpressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.braneren.bloodpressure.database.Database;
import com.braneren.bloodpressure.database.DatabaseEntries;
import com.braneren.bloodpressure.dictionaries.UnitResources;
import com.braneren.bloodpressure.models.entries.EntryPressure;
import com.braneren.bloodpressure.toolkits.DateToolkit;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.ui.activities.MainActivity;
import com.braneren.bloodpressure.ui.fragments.entries.EntryExerciseFragment;
import com.braneren.bloodpressure.ui.fragments.entries.EntryFragment;
import com.braneren.bloodpressure.ui.fragments.entries.EntryWeightFragment;
import com.braneren.bloodpressure.ui.notifications.AlertNotification;
import com.braneren.bloodpressure.ui.views.FilterRow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


/**
 * Most tests start at MainActivity through startThroughIntro and read their results through
 * entries(), which is ordered by _id.
 */
public class EntriesTest extends AppTestBase {

    /** Taps the template of the given entry type in the main screen's grid, expanding it if needed. */
    private static void tapTemplate(MainActivity main, int type) {
        // Adapter items are entry type numbers. A match is clicked with the type as the row id,
        // and idle then lets the resulting fragment transaction run.
        GridView grid = main.findViewById(R.id.add_entries_grid_view);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ((Integer) grid.getAdapter().getItem(i) == type) {
                grid.performItemClick(null, i, type);
                idle();
                return;
            }
        }
        // Getting here means the type is not shown, which is acceptable only while the grid is
        // collapsed and holds fewer items than AppSettings.entryTypes. Once the grid is expanded,
        // the recursive call fails this assertion instead of toggling forever.
        assertTrue("no template of type " + type, grid.getAdapter().getCount() < AppSettings.entryTypes.length);
        click(main, R.id.template_toggle);
        tapTemplate(main, type);
    }

    private static EntryFragment<?> openTemplate(MainActivity main, int type) {
        tapTemplate(main, type);
        return form(main);
    }

    /** The entry form on top. */
    private static EntryFragment<?> form(FragmentActivity activity) {
        idle();
        // Each resumed EntryFragment overwrites form, so the last resumed one in getFragments
        // order is kept.
        EntryFragment<?> form = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EntryFragment && fragment.isResumed()) {
                form = (EntryFragment<?>) fragment;
            }
        }
        assertNotNull("no entry form shown", form);
        return form;
    }

    private static <T extends View> T view(Fragment fragment, int id) {
        T view = fragment.requireView().findViewById(id);
        // The assertion message is the id's resource entry name, so a missing view reports which
        // id was looked up.
        assertNotNull(fragment.getResources().getResourceEntryName(id), view);
        return view;
    }

    /**
     * Text is set directly on the EditText, with no key events or focus changes.
     */
    private static void type(Fragment fragment, int id, String text) {
        ((EditText) view(fragment, id)).setText(text);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) view(fragment, id)).getText().toString();
    }

    /** Saves the form and waits until the app has popped it after the database write. */
    private static void save(EntryFragment<?> form) {
        // isAdded turns false once the fragment is removed, which follows the database write.
        // Waiting for it keeps the later reads of the entries table from racing the save.
        click(view(form, R.id.button_save));
        waitFor("the entry to be saved", () -> !form.isAdded());
    }

    /** Saves a form the app must refuse; returns the error it shows and closes it. */
    private static String refused(MainActivity main, EntryFragment<?> form) {
        // The error comes as a dialog fragment; its text is read before the positive button
        // dismisses it.
        click(view(form, R.id.button_save));
        Dialog error = dialog(main).getDialog();
        String message = ((TextView) error.findViewById(R.id.dialog_text)).getText().toString();
        click(error.findViewById(R.id.button_positive));
        // A refused save must leave the form resumed so the caller can change fields and save the
        // same form again.
        assertTrue("the form closed", form.isResumed());
        return message;
    }

    private static HashCursor entries() {
        // Ordered by _id, so moveToNext on a fresh cursor gives the oldest row and moveToLast the
        // newest.
        return Database.queryOrderedByTable("entries", "_id");
    }

    private static int entryCount() {
        HashCursor cursor = entries();
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.entry_recycler_view);
    }

    /** The texts of the main list's rows on screen, joined by '|'. */
    private static String listText(MainActivity main) {
        // Idling first lets pending list updates lay out before the child views are read.
        idle();
        StringBuilder text = new StringBuilder();
        collectText(list(main), text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        // Only VISIBLE TextViews contribute, each followed by '|'. That is why tests match
        // "150|lb" for a value and its unit held in consecutive TextViews. Visibility is checked
        // on each TextView alone, not on its parents.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }

    /** The list row showing the given text. */
    private static View row(MainActivity main, String shown) {
        RecyclerView list = list(main);
        // Only the children currently laid out are searched, and the match is a substring, so
        // "141" would also match a row whose text merely contains it.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder text = new StringBuilder();
            collectText(list.getChildAt(i), text);
            if (text.toString().contains(shown)) {
                return list.getChildAt(i);
            }
        }
        // The failure message includes the whole list text, to show what was on screen instead.
        throw new AssertionError("no row shows " + shown + " in " + listText(main));
    }

    /** Sets the form's date and time through its DateTimeDialog. */
    private static void setDateTime(MainActivity main, EntryFragment<?> form, int year, int month, int day, int hour, int minute) {
        // month is 1-based here and converted for DatePicker, whose months start at 0: March is
        // passed as 3 and set as 2.
        click(view(form, R.id.field_datetime));
        Dialog picker = dialog(main).getDialog();
        ((DatePicker) picker.findViewById(R.id.dialog_date)).updateDate(year, month - 1, day);
        TimePicker time = picker.findViewById(R.id.dialog_time);
        time.setHour(hour);
        time.setMinute(minute);
        click(picker.findViewById(R.id.button_positive));
    }

    /** Records a blood pressure through the form, on the given day at noon. */
    private static void recordPressure(MainActivity main, String systolic, String diastolic, int year, int month, int day) {
        EntryFragment<?> form = openTemplate(main, 1);
        type(form, R.id.field_systolic, systolic);
        type(form, R.id.entry_diastolic, diastolic);
        // Only the date varies between calls; the time is always 12:00.
        setDateTime(main, form, year, month, day, 12, 0);
        save(form);
    }

    @Test
    public void recordsBloodPressureEntry() {
        MainActivity main = startThroughIntro();
        EntryFragment<?> form = openTemplate(main, 1);
        type(form, R.id.field_systolic, "128");
        type(form, R.id.entry_diastolic, "84");
        type(form, R.id.field_pulse, "66");
        ((ToggleButton) view(form, R.id.toggle_arrhythmia)).setChecked(true);
        ((Spinner) view(form, R.id.spinner_location)).setSelection(1);
        ((Spinner) view(form, R.id.spinner_position)).setSelection(2);
        // The note is entered through its own dialog, and the form's label must echo it before the
        // save.
        click(view(form, R.id.button_note));
        Dialog note = dialog(main).getDialog();
        ((EditText) note.findViewById(R.id.field_note_dialog)).setText("after coffee");
        click(note.findViewById(R.id.button_positive));
        assertEquals("after coffee", text(form, R.id.label_note));
        // 2024, 3, 5 at 7:45 comes back below as date "2024-03-05" and time "07:45", zero-padded.
        setDateTime(main, form, 2024, 3, 5, 7, 45);
        save(form);

        // The single new row holds systolic, diastolic and pulse in parameter1 to parameter3. The
        // toggle and the two spinner choices appear among modifier1 to modifier3 as 1, 2 and 1.
        HashCursor row = entries();
        assertTrue(row.moveToNext());
        assertEquals(Integer.valueOf(1), row.getInteger("type"));
        assertEquals("2024-03-05", row.getString("date"));
        assertEquals("07:45", row.getString("time"));
        assertEquals(128f, row.getFloat("parameter1"), 0f);
        assertEquals(84f, row.getFloat("parameter2"), 0f);
        assertEquals(66f, row.getFloat("parameter3"), 0f);
        assertEquals(Integer.valueOf(1), row.getInteger("modifier1"));
        assertEquals(Integer.valueOf(2), row.getInteger("modifier2"));
        assertEquals(Integer.valueOf(1), row.getInteger("modifier3"));
        assertEquals("after coffee", row.getString("note"));
        row.close();

        // "Right arm" is the list's text for location choice 1.
        String list = listText(main);
        assertTrue(list, list.contains("128") && list.contains("84") && list.contains("66")
            && list.contains("after coffee") && list.contains("Right arm"));
        // the next form starts from the location and position used last
        EntryFragment<?> next = openTemplate(main, 1);
        assertEquals(1, ((Spinner) view(next, R.id.spinner_location)).getSelectedItemId());
        assertEquals(2, ((Spinner) view(next, R.id.spinner_position)).getSelectedItemId());
    }

    @Test
    public void pressureFormRefusesEmptyIncorrectAndTooHighValues() {
        MainActivity main = startThroughIntro();
        EntryFragment<?> form = openTemplate(main, 1);
        // The same empty message covers a form with no values and one with only a systolic value.
        String empty = main.getString(R.string.entry_error_pressure_empty);
        assertEquals(empty, refused(main, form));
        type(form, R.id.field_systolic, "120");
        assertEquals(empty, refused(main, form));
        // A diastolic of 130 over a systolic of 120 is refused as incorrect. The final save
        // accepts 140 over 140, so equal values pass.
        type(form, R.id.entry_diastolic, "130");
        assertEquals(main.getString(R.string.entry_error_pressure_incorrect), refused(main, form));
        // The limits are inclusive: a systolic of 501 and a pulse of 401 are refused with limits
        // 500 and 400, and a pulse of 400 later saves.
        type(form, R.id.field_systolic, "501");
        assertEquals(main.getString(R.string.entry_error_pressure_too_high, "500"), refused(main, form));
        type(form, R.id.field_systolic, "140");
        type(form, R.id.field_pulse, "401");
        assertEquals(main.getString(R.string.entry_error_pulse_too_high, "400"), refused(main, form));
        // None of the refused saves wrote a row.
        assertEquals(0, entryCount());
        type(form, R.id.field_pulse, "400");
        type(form, R.id.entry_diastolic, "140");
        save(form);
        assertEquals(1, entryCount());
    }

    @Test
    public void recordsWeightInTheUsersUnit() {
        // The intro is stepped through by hand so the units dialog can be changed; one click on
        // weight_unit_toggle makes the form show lb.
        BloodPressure splash = launchApp();
        click(splash, R.id.button_skip_intro);
        click(splash, R.id.button_skip_choice);
        Dialog units = dialog(splash).getDialog();
        click(units.findViewById(R.id.weight_unit_toggle));
        click(units.findViewById(R.id.button_positive));
        waitFor("the intro to complete", splash::isFinishing);
        MainActivity main = follow(splash, MainActivity.class);

        EntryFragment<?> form = openTemplate(main, 3);
        assertEquals("lb", text(form, R.id.label_unit));
        type(form, R.id.field_weight, "700");
        // In lb the upper limit named in the error is 661, and 700 is above it.
        assertEquals(main.getString(R.string.entry_error_weight, "661", "lb"), refused(main, form));
        type(form, R.id.field_weight, "150");
        // The buttons step by 0.1: 150 → 150.1 → 150.2 → 150.1, which the field then shows as
        // "150.1".
        click(view(form, R.id.button_weight_increase));
        click(view(form, R.id.button_weight_increase));
        click(view(form, R.id.button_weight_decrease));
        assertEquals("150.1", text(form, R.id.field_weight));
        save(form);

        HashCursor row = entries();
        assertTrue(row.moveToNext());
        assertEquals(Integer.valueOf(3), row.getInteger("type"));
        // parameter1 keeps 150.1 as typed and weightunit is 2, so the weight is stored in the
        // user's unit.
        assertEquals(150.1f, row.getFloat("parameter1"), 0.001f);
        assertEquals(Integer.valueOf(2), row.getInteger("weightunit"));
        row.close();
        // pounds show rounded in the list
        String list = listText(main);
        // 150.1 shows as 150, with the unit label in the next TextView.
        assertTrue(list, list.contains("150|lb"));
    }

    @Test
    public void recordsCholesterolWithItsUnits() {
        MainActivity main = startThroughIntro();
        EntryFragment<?> form = openTemplate(main, 6);
        // An empty form gets the empty message. 1000 is over the limit of 999 that the error
        // names.
        assertEquals(main.getString(R.string.entry_error_cholesterol_empty), refused(main, form));
        type(form, R.id.field_tc, "1000");
        assertEquals(main.getString(R.string.entry_error_cholesterol_value, "999"), refused(main, form));
        type(form, R.id.field_tc, "5.2");
        type(form, R.id.field_ldl, "3.1");
        // 9999 is saved as typed into parameter4, so the 999 limit checked on field_tc does not
        // stop this field.
        type(form, R.id.field_tri, "9999");
        ToggleButton ldlUnit = view(form, R.id.toggle_ldl_unit);
        // The toggle is flipped from whatever state it opened in; the next form must show it
        // checked.
        ldlUnit.setChecked(!ldlUnit.isChecked());
        ((Spinner) view(form, R.id.spinner_tri_unit)).setSelection(2);
        save(form);

        HashCursor row = entries();
        assertTrue(row.moveToNext());
        assertEquals(Integer.valueOf(6), row.getInteger("type"));
        assertEquals(5.2f, row.getFloat("parameter1"), 0.001f);
        assertEquals(3.1f, row.getFloat("parameter2"), 0.001f);
        // The field left empty is stored as null, not zero.
        assertNull(row.getFloat("parameter3"));
        assertEquals(9999f, row.getFloat("parameter4"), 0f);
        assertEquals(Integer.valueOf(0), row.getInteger("modifier1"));
        assertEquals(Integer.valueOf(1), row.getInteger("modifier2"));
        assertEquals(Integer.valueOf(2), row.getInteger("modifier4"));
        row.close();
        String list = listText(main);
        // The list labels the triglyceride value with the unit string that UnitResources gives for
        // choice 2, after a '|' separator.
        String triUnit = main.getString(UnitResources.getTriglycerideUnit(2));
        assertTrue(list, list.contains("5.2") && list.contains("9999|" + triUnit));
        // the next form starts from the units used last
        EntryFragment<?> next = openTemplate(main, 6);
        assertTrue(((ToggleButton) view(next, R.id.toggle_ldl_unit)).isChecked());
        // Spinner position 2 is restored in the next form, as the toggle state is.
        assertEquals(2, ((Spinner) view(next, R.id.spinner_tri_unit)).getSelectedItemPosition());
    }

    @Test
    public void recordsExerciseWithinTheDurationLimit() {
        MainActivity main = startThroughIntro();
        EntryFragment<?> form = openTemplate(main, 5);
        // 601 is refused with 600 named as the limit; 45 is then accepted.
        type(form, R.id.entry_duration, "601");
        assertEquals(main.getString(R.string.entry_error_exercise_duration_too_long, "600"), refused(main, form));
        type(form, R.id.entry_duration, "45");
        ((Spinner) view(form, R.id.spinner_type)).setSelection(2);
        ((Spinner) view(form, R.id.spinner_intensity)).setSelection(1);
        save(form);

        HashCursor row = entries();
        assertTrue(row.moveToNext());
        assertEquals(Integer.valueOf(5), row.getInteger("type"));
        assertEquals(45f, row.getFloat("parameter1"), 0f);
        // The modifiers hold the values from exercise_type_ids and exercise_intensity_ids at the
        // chosen positions, not the positions themselves.
        int[] typeIds = main.getResources().getIntArray(R.array.exercise_type_ids);
        int[] intensityIds = main.getResources().getIntArray(R.array.exercise_intensity_ids);
        assertEquals(Integer.valueOf(typeIds[2]), row.getInteger("modifier1"));
        assertEquals(Integer.valueOf(intensityIds[1]), row.getInteger("modifier2"));
        row.close();
        String list = listText(main);
        // The list shows the type's name from the same position of the exercise_type string array.
        String type = main.getResources().getStringArray(R.array.exercise_type)[2];
        assertTrue(list, list.contains(type));
    }

    @Test
    public void recordsMedicationIntakeAfterAddingAMedication() {
        MainActivity main = startThroughIntro();
        // Type 2 first shows a dialog. After its positive button, a medication named Aspirin is
        // added through the name dialog, and button_ok leads on to the entry form.
        tapTemplate(main, 2);
        click(dialog(main).getDialog().findViewById(R.id.button_positive));
        click(main, R.id.add_new_medication_button);
        Dialog name = dialog(main).getDialog();
        ((EditText) name.findViewById(R.id.name_input_field)).setText("Aspirin");
        click(name.findViewById(R.id.button_positive));
        waitFor("the medication to be added", () -> !name.isShowing());
        click(main, R.id.button_ok);

        EntryFragment<?> form = form(main);
        // An intake with no medication checked is refused.
        assertEquals(main.getString(R.string.entry_error_meds_empty), refused(main, form));
        RecyclerView meds = form.requireView().findViewById(R.id.medication_recycler_view);
        idle();
        // The first row is the only medication; checking it and typing 2 sets its dose.
        View medRow = meds.getChildAt(0);
        ((CheckBox) medRow.findViewById(R.id.medication_toggle)).setChecked(true);
        ((EditText) medRow.findViewById(R.id.medication_value)).setText("2");
        save(form);

        HashCursor med = Database.queryAll("meds");
        assertTrue(med.moveToNext());
        String medId = med.getString("_id");
        med.close();
        HashCursor row = entries();
        assertTrue(row.moveToNext());
        assertEquals(Integer.valueOf(2), row.getInteger("type"));
        // medids pairs each medication id with its dose as id:dose, so "<id>:2" must appear.
        assertTrue(row.getString("medids"), row.getString("medids").contains(medId + ":2"));
        row.close();
        String list = listText(main);
        assertTrue(list, list.contains("Aspirin"));

        // a group gets its own tab, with its medications and doses chosen
        ContentValues group = new ContentValues();
        // The group and its item are written straight into the tables, with no dialogs, giving the
        // medication a dose of 1.5 in the group.
        group.put("name", "Morning");
        String groupId = Database.insertRow("medgroups", group);
        ContentValues item = new ContentValues();
        item.put("groupid", groupId);
        item.put("medicationid", medId);
        item.put("value", 1.5f);
        Database.insertRow("medgroupitems", item);
        form = openTemplate(main, 2);
        TabLayout tabs = view(form, R.id.medication_tab_layout);
        // The group gets a second tab, labelled with its name.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Morning", tabs.getTabAt(1).getText().toString());
        // Selecting the group tab is enough: the save records the group's dose of 1.5 without the
        // checkbox or dose field being touched.
        tabs.getTabAt(1).select();
        save(form);
        row = entries();
        // moveToLast reads the newer of the two intake rows.
        assertTrue(row.moveToLast());
        assertTrue(row.getString("medids"), row.getString("medids").contains(medId + ":1.5"));
        row.close();
    }

    @Test
    public void recordsNoteEntry() {
        MainActivity main = startThroughIntro();
        EntryFragment<?> form = openTemplate(main, 4);
        // The note form hides its separate note button, and the text typed into field_note goes to
        // the note column.
        assertEquals(View.GONE, view(form, R.id.button_note).getVisibility());
        type(form, R.id.field_note, "felt dizzy");
        save(form);

        HashCursor row = entries();
        assertTrue(row.moveToNext());
        assertEquals(Integer.valueOf(4), row.getInteger("type"));
        assertEquals("felt dizzy", row.getString("note"));
        row.close();
        String list = listText(main);
        assertTrue(list, list.contains("felt dizzy"));
    }

    @Test
    public void editsEntryFromItsRow() {
        MainActivity main = startThroughIntro();
        recordPressure(main, "150", "95", 2024, 1, 10);

        View row = row(main, "150");
        // A tap is simulated with a down event and an up event 50 ms apart at the row's centre, in
        // the list's coordinates taken from getX and getY.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list(main).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list(main).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        EntryFragment<?> form = form(main);
        // The opened form is filled from the row and shows a delete button, unlike a new entry
        // form.
        assertEquals("150", text(form, R.id.field_systolic));
        assertEquals(View.VISIBLE, view(form, R.id.button_delete).getVisibility());
        type(form, R.id.field_systolic, "135");
        click(view(form, R.id.field_datetime));
        Dialog picker = dialog(main).getDialog();
        // button_now sets the picker to the current moment, which moves the entry from 2024-01-10
        // to today.
        click(picker.findViewById(R.id.button_now));
        click(picker.findViewById(R.id.button_positive));
        save(form);

        HashCursor cursor = entries();
        // There is still one row, so the save updated the entry instead of adding another.
        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToNext());
        assertEquals(135f, cursor.getFloat("parameter1"), 0f);
        assertEquals(DateToolkit.getCurrentDate(), cursor.getString("date"));
        cursor.close();
        String list = listText(main);
        assertTrue(list, list.contains("135") && !list.contains("150"));
    }

    @Test
    public void deletesEntryFromRowMenuAndFromForm() {
        MainActivity main = startThroughIntro();
        recordPressure(main, "141", "91", 2024, 1, 10);
        recordPressure(main, "142", "92", 2024, 1, 11);

        // the row's context menu, confirmed
        ContextMenuBuilder menu = new ContextMenuBuilder(main);
        // createContextMenu fills the builder for the row. Item 1 is the remove action, and item 0
        // opens the edit form, which the steps below rely on.
        row(main, "141").createContextMenu(menu);
        assertEquals(main.getString(R.string.context_remove), menu.getItem(1).getTitle().toString());
        main.onContextItemSelected(menu.getItem(1));
        // Confirming takes the positive button; the deletion is awaited by polling the table.
        click(dialog(main).getDialog().findViewById(R.id.button_positive));
        waitFor("the entry to be deleted", () -> entryCount() == 1);
        assertFalse(listText(main).contains("141"));

        // the edit form's delete button, first refused, then confirmed
        menu = new ContextMenuBuilder(main);
        row(main, "142").createContextMenu(menu);
        main.onContextItemSelected(menu.getItem(0));
        EntryFragment<?> form = form(main);
        click(view(form, R.id.button_delete));
        // The negative button cancels: the row stays and the form remains open for the second try.
        click(dialog(main).getDialog().findViewById(R.id.button_negative));
        assertEquals(1, entryCount());
        click(view(form, R.id.button_delete));
        click(dialog(main).getDialog().findViewById(R.id.button_positive));
        // Both the table and the form are waited on, since deleting from the form also closes it.
        waitFor("the entry to be deleted", () -> entryCount() == 0 && !form.isAdded());
        assertFalse(listText(main).contains("142"));
    }

    @Test
    public void browsesTheListByDay() {
        MainActivity main = startThroughIntro();
        // Fourteen December 2023 days are inserted straight through DatabaseEntries, with systolic
        // 110 plus the day (111 to 124). Three February days then follow through the form.
        for (int day = 1; day <= 14; day++) {
            EntryPressure entry = new EntryPressure(String.format("2023-12-%02d", day));
            entry.setSystolic(110f + day);
            entry.setDiastolic(70f);
            DatabaseEntries.insertEntry(entry);
        }
        waitFor("the entries", () -> entryCount() == 14);
        recordPressure(main, "131", "81", 2024, 2, 1);
        recordPressure(main, "132", "82", 2024, 2, 2);
        recordPressure(main, "133", "83", 2024, 2, 3);
        // The return button stays hidden while the list shows its default range.
        assertEquals(View.GONE, main.findViewById(R.id.date_return_button).getVisibility());

        click(main, R.id.date_selection_button);
        // DatePicker months are 0-based, so (2024, 1, 2) picks 2 February. The list then shows
        // that day and 1 February, but not 3 February.
        Dialog picker = dialog(main).getDialog();
        ((DatePicker) picker.findViewById(R.id.dialog_date)).updateDate(2024, 1, 2);
        click(picker.findViewById(R.id.button_positive));
        String text = listText(main);
        assertTrue(text, text.contains("132") && text.contains("131") && !text.contains("133"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.date_return_button).getVisibility());

        // Returning shows the newest entries again and hides the button.
        click(main, R.id.date_return_button);
        text = listText(main);
        assertTrue(text, text.contains("133") && text.contains("132"));
        assertEquals(View.GONE, main.findViewById(R.id.date_return_button).getVisibility());

        // fourteen days load at once, the days before them on scrolling to the end
        RecyclerView list = list(main);
        // With one entry per day, the item count is 1 plus 2 per loaded day: 29 for the first 14
        // of the 17 days. Scrolling to the end, at most 20 times, loads the remaining 3 and gives
        // 35.
        assertEquals(1 + 2 * 14, list.getAdapter().getItemCount());
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() < 1 + 2 * 17; i++) {
            list.scrollBy(0, 5000);
            idle();
        }
        assertEquals(1 + 2 * 17, list.getAdapter().getItemCount());
        list.scrollBy(0, 5000);
        text = listText(main);
        // "111" is the 1 December entry, the oldest one, reached by one more scroll once all days
        // are loaded.
        assertTrue(text, text.contains("111"));
    }

    /** A taller screen than the default: the expanded template grid leaves room for both rows. */
    @Test
    @Config(qualifiers = "h891dp")
    public void filtersTheListByEntryType() {
        MainActivity main = startThroughIntro();
        recordPressure(main, "144", "94", 2024, 2, 1);
        EntryFragment<?> note = openTemplate(main, 4);
        type(note, R.id.field_note, "walked");
        save(note);

        // Every FilterRow is unchecked except row id 1, so the list keeps the pressure entry and
        // drops the note.
        click(main, R.id.filter_button);
        LinearLayout rows = dialog(main).getDialog().findViewById(R.id.dialog_content);
        for (int i = 0; i < rows.getChildCount(); i++) {
            FilterRow row = (FilterRow) rows.getChildAt(i);
            row.setChecked(row.getRowId() == 1);
        }
        click(dialog(main).getDialog().findViewById(R.id.button_positive));
        String list = listText(main);
        assertTrue(list, list.contains("144") && !list.contains("walked"));

        // A second tap on the filter button, with no dialog confirmed, brings both entries back.
        click(main, R.id.filter_button);
        list = listText(main);
        assertTrue(list, list.contains("144") && list.contains("walked"));
    }

    /** In landscape the chart toggle is hidden; the grid leaves room for its own toggle. */
    @Test
    @Config(qualifiers = "land")
    public void templateGridLeavesRoomForItsToggleInLandscape() {
        MainActivity main = startThroughIntro();
        View toggle = main.findViewById(R.id.template_toggle);
        GridView grid = main.findViewById(R.id.add_entries_grid_view);
        assertTrue(toggle.isShown());
        // The grid's right padding equals the toggle's width, so the grid's last column does not
        // sit under the toggle.
        assertEquals(toggle.getWidth(), grid.getPaddingRight());
    }

    @Test
    public void templateGridExpandsCollapsesAndPutsTheMostUsedFirst() {
        MainActivity main = startThroughIntro();
        // Saving two notes makes type 4 the most used type.
        for (String text : new String[] {"a", "b"}) {
            EntryFragment<?> note = openTemplate(main, 4);
            type(note, R.id.field_note, text);
            save(note);
        }
        // the next start puts the most used type first
        BloodPressure splash = launchApp();
        // A new launch waits until the splash has started its next activity; following it gives a
        // fresh main screen with the reordered grid.
        waitFor("the splash", () -> shadowOf(splash).peekNextStartedActivity() != null);
        main = follow(splash, MainActivity.class);
        GridView grid = main.findViewById(R.id.add_entries_grid_view);
        // The most used type comes first in the collapsed grid.
        assertEquals(4, grid.getAdapter().getItem(0));
        int collapsed = grid.getAdapter().getCount();
        assertTrue("collapsed shows " + collapsed, collapsed < AppSettings.entryTypes.length);

        // The toggle switches between all AppSettings.entryTypes and the collapsed count, in both
        // directions.
        click(main, R.id.template_toggle);
        assertEquals(AppSettings.entryTypes.length, grid.getAdapter().getCount());
        click(main, R.id.template_toggle);
        assertEquals(collapsed, grid.getAdapter().getCount());
    }

    /** The intent a reminder notification of the given entry type opens. */
    private static Intent notificationIntent(int entryType) {
        // The "activitytype" extra carries the entry type. The shadow of the content PendingIntent
        // returns the Intent that a tap on the notification would send.
        Intent alert = new Intent().putExtra("activitytype", entryType);
        Notification notification = AlertNotification.build(RuntimeEnvironment.getApplication(), alert, 7);
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void reminderNotificationOpensNewEntryOfItsType() {
        startThroughIntro();
        // startThroughIntro has run first; a second MainActivity is then built from the
        // notification intent.
        ActivityController<MainActivity> controller =
            Robolectric.buildActivity(MainActivity.class, notificationIntent(3)).setup();
        try {
            MainActivity main = controller.get();
            EntryFragment<?> form = form(main);
            assertTrue(form instanceof EntryWeightFragment);
            // The datetime field is already filled, as for a new entry.
            assertTrue(text(form, R.id.field_datetime).length() > 0);

            // newIntent delivers the second notification to the running activity, and the form on
            // top must then be the type 5 one.
            controller.newIntent(notificationIntent(5));
            assertTrue(form(main) instanceof EntryExerciseFragment);
        } finally {
            // The controller is torn down in finally, so the extra activity is destroyed even when
            // an assertion fails.
            controller.pause().stop().destroy();
        }
    }
}
