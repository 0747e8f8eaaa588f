/*
 * Sends each DataService request with an operation code, blocks until the matching sticky
 * completion event is on the default EventBus, then checks the outcome by reading the database,
 * not the objects that were passed in. The completed helper consumes that event, so each later
 * wait for the same event class needs a new post. rows and the DatabaseEntries and
 * DatabaseMedications queries do the read-back. The tests cover entries, medications with their
 * groups, alerts, the weight unit recalculation and the stored pressure ranges.
 */
package com.braneren.bloodpressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braneren.bloodpressure.database.Database;
import com.braneren.bloodpressure.database.DatabaseEntries;
import com.braneren.bloodpressure.database.DatabaseMedications;
import com.braneren.bloodpressure.models.Alert;
import com.braneren.bloodpressure.models.Medication;
import com.braneren.bloodpressure.models.MedicationGroup;
import com.braneren.bloodpressure.models.MedicationItem;
import com.braneren.bloodpressure.models.PressureRanges;
import com.braneren.bloodpressure.models.UserValues;
import com.braneren.bloodpressure.models.actions.AlertDataOperationCompleted;
import com.braneren.bloodpressure.models.actions.EntryDataOperationCompleted;
import com.braneren.bloodpressure.models.actions.MedicationDataOperationCompleted;
import com.braneren.bloodpressure.models.actions.MedicationGroupDataOperationCompleted;
import com.braneren.bloodpressure.models.actions.PressureRangesActionCompleted;
import com.braneren.bloodpressure.models.entries.EntryPressure;
import com.braneren.bloodpressure.models.entries.EntryWeight;
import com.braneren.bloodpressure.models.events.UnitsRecalculatedEvent;
import com.braneren.bloodpressure.services.DataService;
import com.braneren.bloodpressure.toolkits.HashCursor;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

/** Every save goes DataService → a data manager → database/*; each is read back from the database. */
public class DataServiceTest extends AppTestBase {

    /**
     * Every entry in these tests is created on this one date, so a lookup by date finds exactly
     * the rows the test made.
     */
    private static final String DATE = "2024-03-05";

    /** Waits for the sticky completion event DataService posts after its worker finished. */
    private static void completed(Class<?> event) {
        // The event is removed rather than only looked up. Otherwise an event left by an earlier
        // request in the same test could satisfy the next wait. removeStickyEvent returns null
        // until the worker has posted.
        waitFor(event.getSimpleName(), () -> EventBus.getDefault().removeStickyEvent(event) != null);
    }

    /**
     * Moves to the first row so that single-row results can be read at once. The caller still has
     * to close the cursor.
     */
    private static HashCursor rows(String sql, String... args) {
        HashCursor cursor = Database.rawQueryArgs(sql, args);
        cursor.moveToFirst();
        return cursor;
    }

    @Test
    public void pressureEntryIsAddedUpdatedAndDeleted() {
        EntryPressure entry = new EntryPressure(DATE);
        entry.setSystolic(130f);
        entry.setDiastolic(85f);
        entry.setPulse(70f);
        DataService.requestEntryDataOperation(entry, 0);
        completed(EntryDataOperationCompleted.class);

        // The count of 1 shows that the add produced exactly one row for DATE.
        HashCursor cursor = DatabaseEntries.queryByDate(DATE, null, true);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        EntryPressure saved = new EntryPressure(cursor);
        cursor.close();
        assertEquals(130f, saved.getSystolic(), 0f);
        assertEquals(85f, saved.getDiastolic(), 0f);

        // The update goes through the object read back from the cursor, which carries the id that
        // the SELECT by _id below also uses.
        saved.setSystolic(142f);
        DataService.requestEntryDataOperation(saved, 1);
        completed(EntryDataOperationCompleted.class);
        // parameter1 now holds the new systolic value, while parameter3 still holds the pulse of
        // 70. So the update rewrote the changed reading without losing the untouched one.
        cursor = rows("SELECT parameter1, parameter3 FROM entries WHERE _id = ?", saved.getId());
        assertEquals(142f, cursor.getFloat("parameter1"), 0f);
        assertEquals(70f, cursor.getFloat("parameter3"), 0f);
        cursor.close();

        // After operation 2 on the same object, hasEntries reports an empty table.
        DataService.requestEntryDataOperation(saved, 2);
        completed(EntryDataOperationCompleted.class);
        assertFalse(DatabaseEntries.hasEntries());
    }

    @Test
    public void medicationIsAddedRenamedGroupedAndDisabled() {
        Medication medication = new Medication();
        medication.setName("Aspirin");
        DataService.requestMedicationDataOperation(medication, 0);
        completed(MedicationDataOperationCompleted.class);
        HashCursor cursor = DatabaseMedications.getEnabledMedicationsCursor();
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        Medication saved = new Medication(cursor);
        cursor.close();
        assertEquals("Aspirin", saved.getName());

        // MedicationDialog: 1 renames, 2 enables or disables
        saved.setName("Ramipril");
        // getMedicationNames is keyed by id, so this checks that the row with the saved id now
        // carries the new name.
        DataService.requestMedicationDataOperation(saved, 1);
        completed(MedicationDataOperationCompleted.class);
        assertEquals("Ramipril", DatabaseMedications.getMedicationNames().get(saved.getId()));

        MedicationGroup group = new MedicationGroup();
        group.setName("Morning");
        DataService.requestMedicationGroupDataOperation(group, 0);
        completed(MedicationGroupDataOperationCompleted.class);
        // The generated _id is read from the table and used below to tie the medication item to
        // this group.
        cursor = rows("SELECT _id, name FROM medgroups");
        String groupId = cursor.getString("_id");
        assertEquals("Morning", cursor.getString("name"));
        cursor.close();

        // As MedicationGroupListAdapter builds a row that is not in the group yet
        cursor = DatabaseMedications.getEnabledMedicationsCursorExcluding(null);
        cursor.moveToFirst();
        // With one enabled medication, the first row of this cursor is the renamed one.
        MedicationItem item = new MedicationItem(cursor);
        cursor.close();
        item.setGroupId(groupId);
        DataService.requestMedicationItemDataOperation(item, 0);
        // The item request is awaited by polling the group's rows, not through a completion event
        // like the other requests.
        waitFor("the group item", () -> DatabaseMedications.getGroupItemsCursor(groupId).getCount() == 1);

        // Disabling is checked in two tables: the medication appears among the disabled ones, and
        // the group item made above is gone from medgroupitems.
        saved.setEnabled(false);
        DataService.requestMedicationDataOperation(saved, 2);
        completed(MedicationDataOperationCompleted.class);
        cursor = DatabaseMedications.getDisabledMedicationsCursor();
        assertEquals(1, cursor.getCount());
        cursor.close();
        assertFalse(Database.hasRows("medgroupitems"));
    }

    @Test
    public void alertIsAddedUpdatedAndDeletedBesideTheDefaultAlert() {
        // Database.onCreate → AppSettings.insertDefaultAlert
        HashCursor cursor = rows("SELECT time, type, enabled FROM alerts");
        // Exactly one alert exists before the test adds any, and the final count relies on that.
        assertEquals(1, cursor.getCount());
        assertEquals("08:00", cursor.getString("time"));
        assertEquals(1, (int) cursor.getInteger("type"));
        assertTrue(cursor.getPrimitiveBoolean("enabled"));
        cursor.close();

        Alert alert = new Alert();
        alert.setTime("9:30");
        alert.setEntryType(3);
        DataService.requestAlertDataOperation(alert, 0);
        completed(AlertDataOperationCompleted.class);
        // The time was set as "9:30" but is found as "09:30", so the save pads the hour to two
        // digits.
        cursor = rows("SELECT _id FROM alerts WHERE time = ? AND type = 3", "09:30");
        assertEquals(1, cursor.getCount());
        // The database id is copied onto the object so that the later operations 1 and 3 address
        // this row.
        alert.setId(cursor.getString("_id"));
        cursor.close();

        alert.setTime("21:15");
        DataService.requestAlertDataOperation(alert, 1);
        completed(AlertDataOperationCompleted.class);
        cursor = rows("SELECT time FROM alerts WHERE _id = ?", alert.getId());
        assertEquals("21:15", cursor.getString("time"));
        cursor.close();

        DataService.requestAlertDataOperation(alert, 3);
        completed(AlertDataOperationCompleted.class);
        // A count back at 1 means operation 3 removed the added alert and left the default one.
        assertEquals(1, (int) Database.queryAggregate("count", "alerts", "_id"));
    }

    @Test
    public void weightUnitChangeConvertsOnlyStoredWeights() {
        // Unit 1 is set before the weight is saved, so the later switch to 2 is a real change.
        UserValues.updateInstance(1);
        EntryWeight weight = new EntryWeight(DATE);
        weight.setWeight(100f);
        DataService.requestEntryDataOperation(weight, 0);
        completed(EntryDataOperationCompleted.class);
        EntryPressure pressure = new EntryPressure(DATE);
        pressure.setSystolic(120f);
        pressure.setDiastolic(80f);
        DataService.requestEntryDataOperation(pressure, 0);
        completed(EntryDataOperationCompleted.class);

        // As UnitsDialog does in edit mode: 2 = lb
        UserValues.updateInstance(2);
        // UserValues already holds unit 2 when the recalculation is requested with the same unit.
        DataService.requestUnitDataOperation(2);
        completed(UnitsRecalculatedEvent.class);

        HashCursor cursor = rows("SELECT parameter1, weightunit FROM entries WHERE type = 3");
        // 100 becomes 220.46 within 0.01, about 2.2046 times the stored value, and the row's
        // weightunit changes to 2 along with it.
        assertEquals(220.46f, cursor.getFloat("parameter1"), 0.01f);
        assertEquals(2, (int) cursor.getInteger("weightunit"));
        cursor.close();
        // The type 1 row keeps parameter1 at exactly 120, so the conversion touches only the type
        // 3 row.
        cursor = rows("SELECT parameter1 FROM entries WHERE type = 1");
        assertEquals(120f, cursor.getFloat("parameter1"), 0f);
        cursor.close();
    }

    @Test
    public void pressureRangeUpdateIsSaved() {
        // Working on copies lets the test change one bound without altering the ranges in use
        // before the request saves them.
        float[] systolic = PressureRanges.getSystolicRangesCopy();
        float[] diastolic = PressureRanges.getDiastolicRangesCopy();
        systolic[PressureRanges.NORMAL] = 125f;
        // Only the NORMAL systolic bound differs; the diastolic array goes back unchanged.
        DataService.requestPressureRangesDataOperation(systolic, diastolic);
        completed(PressureRangesActionCompleted.class);

        // Read back from the stored preferences, not the cached instance
        BloodPressureApplication.clearDataCache();
        // With the cache cleared, these reads must come from storage, so the non-default flag and
        // the 125 bound prove the write. The test also expects 124/80 to be classed NORMAL under
        // the new bound.
        assertFalse(PressureRanges.areRangesDefault());
        assertEquals(125f, PressureRanges.getSystolicForRange(PressureRanges.NORMAL), 0f);
        assertEquals(PressureRanges.NORMAL, PressureRanges.getRange(124f, 80f));
    }
}
