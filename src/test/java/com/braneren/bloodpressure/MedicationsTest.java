/*
 * Drives the medication screen of MainActivity under Robolectric. The tests add, rename, refuse,
 * delete, disable, restore and reorder medications, and build groups with included items, doses
 * and order. Each test reaches the screen through the intro and the menu, then acts through
 * clicks, dialogs and synthetic touch events. It checks the outcome with queries through Database
 * and DatabaseMedications. Saves finish asynchronously, so results are polled with waitFor rather
 * than asserted right away. The field main must be set by openMedications or startThroughIntro
 * before any helper that reads it runs. Pages are found among the child fragments of
 * MedicationsFragment, which is looked up by its class-string tag.
 */
package com.braneren.bloodpressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braneren.bloodpressure.adapters.MedicationGroupListAdapter;
import com.braneren.bloodpressure.adapters.MedicationMainListAdapter;
import com.braneren.bloodpressure.database.Database;
import com.braneren.bloodpressure.database.DatabaseEntries;
import com.braneren.bloodpressure.database.DatabaseMedications;
import com.braneren.bloodpressure.models.MedicationGroup;
import com.braneren.bloodpressure.models.entries.EntryMedication;
import com.braneren.bloodpressure.toolkits.DateToolkit;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.ui.activities.MainActivity;
import com.braneren.bloodpressure.ui.fragments.MedicationsFragment;
import com.braneren.bloodpressure.ui.fragments.entries.EntryMedicationFragment;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MedicationsTest extends AppTestBase {

    /**
     * The activity of the running test; the helpers read it, so it is assigned before any of them
     * is used.
     */
    private MainActivity main;

    private void openMedications() {
        main = startThroughIntro();
        click(main, R.id.menu_meds);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Types the name into the open name dialog and saves it; returns that dialog. */
    private DialogFragment saveName(String name) {
        // When a name is refused the dialog stays open, so a later call acts on the same fragment
        // again.
        DialogFragment dialog = dialog(main);
        ((EditText) dialog.getDialog().findViewById(R.id.name_input_field)).setText(name);
        click(dialog.getDialog().findViewById(R.id.button_positive));
        return dialog;
    }

    /** The next step waits for the dialog to close, as a user does: it closes on the completion. */
    private void addMedication(String name) {
        click(main, R.id.add_new_medication_button);
        DialogFragment dialog = saveName(name);
        // Waiting for the dialog to leave the fragment manager as well as for the row to exist
        // keeps the next click from reaching the closing dialog.
        waitFor(name, () -> medicationId(name) != null && !dialog.isAdded());
    }

    /** Adds the first group through the popup menu; its tab appears once the app has it. */
    private void addFirstGroup(String name) {
        click(main, R.id.button_medications_popup);
        clickPopupItem(R.id.menu_add);
        DialogFragment dialog = saveName(name);
        TabLayout tabs = main.findViewById(R.id.medication_tab_layout);
        // Two tabs means the main page plus the new group. The dialog must also be gone before the
        // caller continues.
        waitFor("the group tab", () -> tabs.getTabCount() == 2 && !dialog.isAdded());
    }

    private static String medicationId(String name) {
        // The name is bound as a parameter. The method returns the _id of the first matching row,
        // or null when no row matches.
        HashCursor cursor = Database.queryWhere("meds", null, "name = ?", new String[]{name});
        String id = cursor.moveToNext() ? cursor.getString("_id") : null;
        cursor.close();
        return id;
    }

    /**
     * The method reads from the cursor's current position to the end and always closes the cursor,
     * so callers pass a fresh cursor.
     */
    private static List<String> column(HashCursor cursor, String column) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(column));
        }
        cursor.close();
        return values;
    }

    /** The groups of the pages the medication screen holds. */
    private List<String> groupPages() {
        // The fragment is tagged with Class.toString(), that is "class " followed by the qualified
        // name, so the lookup uses the same string.
        Fragment medications = main.getSupportFragmentManager().findFragmentByTag(MedicationsFragment.class.toString());
        List<String> names = new ArrayList<>();
        for (Fragment page : medications.getChildFragmentManager().getFragments()) {
            // Pages with no arguments or no medicationGroup parcel, such as the main medication
            // page, are left out of the result.
            MedicationGroup group = page.getArguments() != null ? page.getArguments().getParcelable("medicationGroup") : null;
            if (group != null) {
                names.add(group.getName());
            }
        }
        return names;
    }

    /** The recycler of the main medication page, or of the group page. */
    private RecyclerView list(Class<?> adapterClass) {
        // Letting the looper run first gives pages created by a tab change their views before they
        // are searched.
        settle();
        Fragment medications = main.getSupportFragmentManager().findFragmentByTag(MedicationsFragment.class.toString());
        for (Fragment page : medications.getChildFragmentManager().getFragments()) {
            RecyclerView recycler = page.getView().findViewById(R.id.medication_recycler_view);
            // The first page whose recycler adapter is an instance of the requested class is
            // returned; when none matches, the method fails with the adapter's name.
            if (adapterClass.isInstance(recycler.getAdapter())) {
                return recycler;
            }
        }
        throw new AssertionError("no page with " + adapterClass.getSimpleName());
    }

    private static View row(RecyclerView recycler, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // the assert reports which position it was.
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not laid out", holder);
        return holder.itemView;
    }

    private static void touch(RecyclerView recycler, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down and up events of one gesture share the same time, and each event is recycled
        // after it is dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        recycler.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A single tap on the row, as the list's gesture detector sees it (not the second of a double tap). */
    private static void tap(RecyclerView recycler, int position) {
        // Advancing the clock by a second lets the double-tap window of any earlier tap expire
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = row(recycler, position);
        float y = row.getTop() + row.getHeight() / 2f;
        // The touch lands 20 px inside the row's left edge at its vertical middle, in the
        // recycler's coordinates, because the row's top and left are relative to the recycler.
        touch(recycler, MotionEvent.ACTION_DOWN, row.getLeft() + 20, y);
        touch(recycler, MotionEvent.ACTION_UP, row.getLeft() + 20, y);
        idle();
    }

    /** Drags the row by its handle one row down and drops it. */
    private static void dragOneDown(RecyclerView recycler, int position) {
        View row = row(recycler, position);
        View handle = row.findViewById(R.id.drag_handle);
        // The press lands at the handle's horizontal centre and the row's vertical middle, so the
        // drag starts on the handle.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        touch(recycler, MotionEvent.ACTION_DOWN, x, y);
        // Three moves of half a row each carry the finger 1.5 rows down, past the next row's
        // middle. For a row 100 px tall the moves go to y+50, y+100 and y+150, and the release
        // also happens at y+150.
        for (int step = 1; step <= 3; step++) {
            touch(recycler, MotionEvent.ACTION_MOVE, x, y + row.getHeight() * 0.5f * step);
        }
        touch(recycler, MotionEvent.ACTION_UP, x, y + row.getHeight() * 1.5f);
        idle();
    }

    /** Clicks the item of the popup menu that is showing. */
    @SuppressWarnings("unchecked")
    private static void clickPopupItem(int itemId) {
        idle();
        // A popup menu shows in its own window, so every root view registered with
        // WindowManagerGlobal is searched for a list.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            ListView list = findList(windows.getRootView(name));
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                // The popup list's adapter items are MenuItems matched by id. The first match is
                // clicked with the adapter's own item id, and the method returns right after that
                // click.
                if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                    list.performItemClick(null, i, list.getAdapter().getItemId(i));
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no popup menu item");
    }

    /**
     * Searches depth-first, including the view itself, and returns the first ListView found, or
     * null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void insertMedicationEntry(String medids) {
        // The entry is dated now. The tests pass medids as one ";id:dose;" segment per medication,
        // for example ";5:1;;7:2;" for two medications.
        EntryMedication entry = new EntryMedication(DateToolkit.getDateStringFromDate(new Date()));
        entry.setMedicationData(medids);
        DatabaseEntries.insertEntry(entry);
    }

    @Test
    public void addAndRenameMedication() {
        openMedications();
        addMedication("Aspirin");

        // Tapping a row opens the name dialog of that medication, and saving a new name there
        // renames it in place.
        tap(list(MedicationMainListAdapter.class), 0);
        saveName("Asa");
        waitFor("the rename", () -> medicationId("Asa") != null);
        // Only one name remains, so the rename changed the row instead of adding a second one.
        assertEquals(1, DatabaseMedications.getMedicationNames().size());
        TextView name = row(list(MedicationMainListAdapter.class), 0).findViewById(R.id.medication_name);
        assertEquals("Asa", name.getText().toString());
    }

    @Test
    public void emptyAndDuplicateNamesAreRefused() {
        openMedications();
        addMedication("Aspirin");

        click(main, R.id.add_new_medication_button);
        // The empty name and "aspirin", which differs from the stored name only in case, are both
        // refused with a toast. The dialog stays open after each.
        saveName("");
        assertEquals(main.getString(R.string.meds_empty_name_error), ShadowToast.getTextOfLatestToast());
        saveName("aspirin");
        assertEquals(main.getString(R.string.meds_duplicate_name_error), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog(main).getDialog().isShowing());
        assertEquals(1, DatabaseMedications.getMedicationNames().size());
    }

    @Test
    public void deleteUnusedRefuseDisablesAndRestore() {
        openMedications();
        addMedication("Aspirin");
        addMedication("Ibuprofen");
        String used = medicationId("Ibuprofen");
        // Only Ibuprofen is linked to an entry, so the two deletions below take different paths.
        insertMedicationEntry(";" + used + ":1;");

        tap(list(MedicationMainListAdapter.class), 0);
        // Aspirin is unused, so the secondary button deletes it without asking anything more.
        click(dialog(main).getDialog().findViewById(R.id.button_secondary));
        waitFor("the unused medication deleted", () -> medicationId("Aspirin") == null);

        tap(list(MedicationMainListAdapter.class), 0);
        // Row 0 is now Ibuprofen. Because it is used, a question follows, and its negative answer
        // leaves the medication disabled instead of deleted.
        click(dialog(main).getDialog().findViewById(R.id.button_secondary));
        click(dialog(main).getDialog().findViewById(R.id.button_negative));
        waitFor("the used medication disabled", () -> !DatabaseMedications.hasEnabledMedications());

        RecyclerView recycler = list(MedicationMainListAdapter.class);
        // Once no medication is enabled, position 0 holds a null item for the disabled section,
        // and the disabled medication moves to position 1.
        waitFor("the disabled section in the list", () -> ((MedicationMainListAdapter) recycler.getAdapter()).getItem(0) == null);
        tap(recycler, 1);
        // In the dialog of a disabled medication, the secondary button restores it.
        click(dialog(main).getDialog().findViewById(R.id.button_secondary));
        waitFor("the medication restored", DatabaseMedications::hasEnabledMedications);
    }

    @Test
    public void deletingUsedMedicationUnlinksItFromItsEntries() {
        openMedications();
        addMedication("Aspirin");
        addMedication("Ibuprofen");
        String aspirin = medicationId("Aspirin");
        String ibuprofen = medicationId("Ibuprofen");
        insertMedicationEntry(";" + aspirin + ":1;");
        // The first entry links only Aspirin, while the second links Aspirin with dose 1 and
        // Ibuprofen with dose 2.
        insertMedicationEntry(";" + aspirin + ":1;;" + ibuprofen + ":2;");

        tap(list(MedicationMainListAdapter.class), 0);
        click(dialog(main).getDialog().findViewById(R.id.button_secondary));
        assertEquals(main.getString(R.string.meds_dialog_removal),
            ((TextView) dialog(main).getDialog().findViewById(R.id.dialog_text)).getText().toString());
        click(dialog(main).getDialog().findViewById(R.id.button_positive));
        waitFor("the medication deleted", () -> medicationId("Aspirin") == null);

        // Only one entry row is left: the entry that linked just Aspirin is gone, and the other
        // keeps only its Ibuprofen segment.
        assertEquals(List.of(";" + ibuprofen + ":2;"), column(Database.queryAll("entries"), "medids"));
    }

    @Test
    public void dragReordersMedications() {
        openMedications();
        addMedication("A");
        addMedication("B");
        addMedication("C");

        // Dragging A one row down swaps it with B, so the stored order A, B, C becomes B, A, C.
        dragOneDown(list(MedicationMainListAdapter.class), 0);
        waitFor("the new order", () -> column(DatabaseMedications.getEnabledMedicationsCursor(), "name").equals(List.of("B", "A", "C")));
    }

    @Test
    public void addRenameAndDeleteGroupThroughPopupMenu() {
        openMedications();
        addFirstGroup("Morning");
        assertEquals(List.of("Morning"), column(DatabaseMedications.getGroupsCursor(), "name"));

        TabLayout tabs = main.findViewById(R.id.medication_tab_layout);
        // Tab 1 belongs to the Morning group, and the edit item renames the group whose tab is
        // selected.
        click(tabs.getTabAt(1).view);
        click(main, R.id.button_medications_popup);
        clickPopupItem(R.id.menu_edit);
        saveName("Evening");
        waitFor("the renamed group", () -> column(DatabaseMedications.getGroupsCursor(), "name").equals(List.of("Evening")));

        click(tabs.getTabAt(0).view);
        click(main, R.id.button_medications_popup);
        clickPopupItem(R.id.menu_add);
        DialogFragment added = saveName("Night");
        // The second group brings the tab count to three: the main page, Evening and Night.
        waitFor("the second group tab", () -> tabs.getTabCount() == 3 && !added.isAdded());
        click(tabs.getTabAt(1).view);
        click(main, R.id.button_medications_popup);
        // Deleting the group of tab 1, Evening, leaves only Night in the database.
        clickPopupItem(R.id.menu_delete);
        click(dialog(main).getDialog().findViewById(R.id.button_positive));
        waitFor("the group deleted", () -> column(DatabaseMedications.getGroupsCursor(), "name").equals(List.of("Night")));
        // The page of the deleted group makes way for the page of the next one.
        waitFor("the pages", () -> groupPages().equals(List.of("Night")) && tabs.getTabAt(1).getText().toString().equals("Night"));
    }

    @Test
    public void groupContentsIncludeDoseOrderAndExclude() {
        openMedications();
        addMedication("A");
        addMedication("B");
        addFirstGroup("Morning");
        // The group's _id is read back so that its items can be queried directly.
        String groupId = column(DatabaseMedications.getGroupsCursor(), "_id").get(0);

        // On the group page every medication has a toggle, and switching it on adds a group item
        // for that medication.
        click(row(list(MedicationGroupListAdapter.class), 0).findViewById(R.id.medication_toggle));
        waitFor("A included", () -> column(DatabaseMedications.getGroupItemsCursor(groupId), "name").equals(List.of("A")));
        click(row(list(MedicationGroupListAdapter.class), 1).findViewById(R.id.medication_toggle));
        // The dose field shows once the list holds B's group item, which the dose is saved to.
        waitFor("B included", () -> column(DatabaseMedications.getGroupItemsCursor(groupId), "name").equals(List.of("A", "B"))
            && row(list(MedicationGroupListAdapter.class), 1).findViewById(R.id.medication_value).getVisibility() == View.VISIBLE);

        ((EditText) row(list(MedicationGroupListAdapter.class), 1).findViewById(R.id.medication_value)).setText("2.5");
        // The value column holds the text that was typed. contains() is used because the check
        // looks for the value in any of the group's items.
        waitFor("the dose", () -> column(DatabaseMedications.getGroupItemsCursor(groupId), "value").contains("2.5"));

        // Dragging row 0 down reorders the group items from A, B to B, A.
        dragOneDown(list(MedicationGroupListAdapter.class), 0);
        waitFor("the group order", () -> column(DatabaseMedications.getGroupItemsCursor(groupId), "name").equals(List.of("B", "A")));

        // Row 0 is now B, so its toggle removes B from the group and leaves A.
        click(row(list(MedicationGroupListAdapter.class), 0).findViewById(R.id.medication_toggle));
        waitFor("B excluded", () -> column(DatabaseMedications.getGroupItemsCursor(groupId), "name").equals(List.of("A")));
    }

    @Test
    public void medicationEntryWithoutMedicationsAsksForOneFirst() {
        main = startThroughIntro();
        GridView templates = main.findViewById(R.id.add_entries_grid_view);
        int position = 0;
        // The grid items are Integers. The loop finds the position of template 2, and the click
        // passes 2 as its id.
        while ((Integer) templates.getItemAtPosition(position) != 2) {
            position++;
        }
        templates.performItemClick(null, position, 2);
        idle();
        assertEquals(main.getString(R.string.main_meds_missing_dialog),
            ((TextView) dialog(main).getDialog().findViewById(R.id.dialog_text)).getText().toString());
        click(dialog(main).getDialog().findViewById(R.id.button_positive));

        View confirm = main.findViewById(R.id.button_ok);
        // The confirm button stays hidden while no medication exists; once one is added it shows
        // and opens EntryMedicationFragment.
        assertEquals(View.GONE, confirm.getVisibility());
        addMedication("Aspirin");
        assertEquals(View.VISIBLE, confirm.getVisibility());
        click(confirm);
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof EntryMedicationFragment));
    }
}
