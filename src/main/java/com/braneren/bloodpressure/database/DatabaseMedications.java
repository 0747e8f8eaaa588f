/*
 * Static helpers that read and change the meds, medorder, medgroups and medgroupitems tables and
 * report each change to HubInterfaceManager for syncing. A medication's position lives in its own
 * medorder row. Disabling a medication deletes that row and its group items, while adding or
 * re-enabling appends a row with the next order value. The reorder methods rewrite ordervalue as
 * 1, 2, 3… in list order inside one transaction. The read methods return HashCursors sorted so
 * rows with an order value come before rows without one, then by case-insensitive name. Those
 * cursors are left open for the caller.
 */
package com.braneren.bloodpressure.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.braneren.bloodpressure.managers.hub.HubInterfaceManager;
import com.braneren.bloodpressure.models.Medication;
import com.braneren.bloodpressure.models.MedicationGroup;
import com.braneren.bloodpressure.models.MedicationItem;
import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.StatementWrapper;
import com.braneren.bloodpressure.toolkits.Toolkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 *
 * DatabaseMedications
 *
 * Static abstraction - Class contains helper functions / queries related to Medication and MedicationGroup database objects.
 *
 */

public abstract class DatabaseMedications
{

    //Columns

    private static final String[] medicationColumns = {"meds._id", "meds.name", "meds.enabled", "medorder.ordervalue"};

    /**
     * The medication id is aliased to _id and the item's own row id to itemid. A group-item row
     * thus carries the medication id under the same _id column as a plain medication row.
     */
    private static final String[] groupItemColumns = {  "medgroupitems._id AS itemid",
                                                        "medgroupitems.medicationid AS _id",
                                                        "medgroupitems.groupid",
                                                        "medgroupitems.ordervalue",
                                                        "medgroupitems.value",
                                                        "meds.name" };

    private static final String[] idColumns = {"meds._id"};


//  Medication and MedicationGroup CRUD management
//  Label rules

    public static boolean isNameTaken(String table, String name, String id)
    {
        // The name match ignores case. Passing the row's own id excludes that row, so a row
        // keeping its current name is not reported as taken. Example: name "Aspirin" with id "4"
        // looks for any other row named aspirin, in any case.
        String selection = "name = ? COLLATE NOCASE";
        String[] args = {name};

        if (id != null)
        {
            selection += " AND _id <> ?";
            args = new String[]{name, id};
        }

        return Database.hasRowsWhere(table, selection, args);
    }

    private static void deleteGroupItemsForMedication(String medicationId)
    {
        String selection = "medicationid = ?";
        String[] args = {medicationId};
        Database.deleteRows("medgroupitems", selection, args);
        // Groups are marked changed even when no item row matched.
        HubInterfaceManager.markMedicationGroupsChanged();
    }

    private static void deleteMedicationOrder(String medicationId)
    {
        Database.deleteRows("medorder", "medicationid = ?", new String[]{medicationId});
    }

    public static void reorderGroupItems(List<MedicationItem> groupItems)
    {
        SQLiteDatabase db = Database.writeDatabase();
        String[] columns = {"ordervalue"};
        // Order values start at 1 and follow the list order, whatever values the items had before.
        int orderValue = 1;

        try
        {
            db.beginTransaction();

            // With no where columns given, the item id is bound right after the order value.
            StatementWrapper s = StatementWrapper.compileUpdateStatement(db, "medgroupitems", columns);

            for (MedicationItem item : groupItems)
            {
                String itemId = item.getItemId();
                s.clearBindings();
                s.bindNextInteger(orderValue);
                s.bindNextString(itemId);
                s.executeUpdate();
                orderValue++;
            }

            db.setTransactionSuccessful();
            // The mark is set only when the whole loop succeeded. An exception skips it, and
            // endTransaction rolls the updates back.
            HubInterfaceManager.markMedicationGroupsChanged();
        }
        catch(Exception e)
        {
            Debug.printStackTrace(e);
        }
        finally
        {
            db.endTransaction();
        }
    }

    public static void insertMedicationOrder(String medicationId, Integer orderValue)
    {
        ContentValues cv = new ContentValues();
        cv.put("medicationid", medicationId);
        cv.put("ordervalue", orderValue);
        Database.insertRow("medorder", cv);
    }

    public static void reorderMedications(List<Medication> meds)
    {
        SQLiteDatabase db = Database.writeDatabase();
        int orderValue = 1;

        try
        {
            // store order values following the list order

            db.beginTransaction();
            String[] cols = {"ordervalue"};
            String[] whereCols = {"medicationid"};
            // Rows are matched by medicationid, since medorder holds one order row per medication.
            StatementWrapper s = StatementWrapper.compileUpdateStatement(db, "medorder", cols, whereCols);
            for (Medication m : meds)
            {
                String id = m.getId();
                s.clearBindings();
                s.bindNextInteger(orderValue);
                s.bindNextString(id);

                // if no order row was updated, insert one
                int updatedRows = s.executeUpdate();
                if (updatedRows == 0)
                {
                    insertMedicationOrder(id, orderValue);
                }
                // Example: a list of three medications gets 1, 2, 3, whether each was updated or
                // inserted.
                orderValue++;
            }

            db.setTransactionSuccessful();
            HubInterfaceManager.markMedicationGroupsChanged();
        } catch (Exception e)
        {
            Debug.printStackTrace(e);
        } finally
        {
            db.endTransaction();
        }
    }

    public static void updateGroup(MedicationGroup group)
    {
        String id = group.getId();
        String newLabel = group.getName();

        ContentValues values = new ContentValues();
        values.put("name", newLabel);
        // Groups are marked changed whether or not the update matched a row.
        Database.updateById("medgroups", values, id);
        HubInterfaceManager.markMedicationGroupsChanged();
    }

    public static void updateItemValue(MedicationItem groupItem)
    {
        String id = groupItem.getItemId();
        Float value = groupItem.getValue();

        ContentValues values = new ContentValues();
        values.put("value", value);
        // The mark is set only when at least one item row was updated.
        if (Database.updateById("medgroupitems", values, id) > 0)
        {
            HubInterfaceManager.markMedicationGroupsChanged();
        }
    }

    public static void updateMedicationName(Medication med)
    {
        String id = med.getId();
        String newName = med.getName();

        ContentValues values = new ContentValues();
        values.put("name", newName);

        updateMedicationValues(id, values);
    }

    public static void updateMedicationEnabled(Medication med)
    {
        String id = med.getId();
        boolean enabled = med.isEnabled();

        ContentValues values = new ContentValues();
        // Stored as "1" or "0", the values the enabled = 1 and enabled = 0 queries below select
        // on.
        values.put("enabled", enabled ? "1" : "0");

        updateMedicationValues(id, values);

        // Disabling removes the order row and every group item of the medication. Enabling a
        // medication that has no order value appends it after the current highest value.
        if (!enabled)
        {
            deleteMedicationOrder(id);
            deleteGroupItemsForMedication(id);
        }
        else if (med.getOrder() == null)
        {
            // Example: if the highest medorder value is 5, the re-enabled medication gets 6.
            insertMedicationOrder(id, nextOrderValue("medorder"));
            HubInterfaceManager.markMedicationGroupsChanged();
        }
    }


    /**
     * Binds the single id argument into a reused delete statement and returns the number of rows
     * it removed.
     */
    private static int deleteById(StatementWrapper statement, String id)
    {
        statement.clearBindings();
        statement.bindNextString(id);
        return statement.executeDelete();
    }

    public static void deleteMedications(ArrayList<String> ids)
    {
        // A null or empty list does nothing. On an exception the error is logged and the deletes
        // roll back, but markMedicationRemoved may already have run for earlier ids, and the group
        // mark is skipped.
        if (Toolkit.isNotEmpty(ids))
        {
            SQLiteDatabase db = Database.writeDatabase();
            StatementWrapper s, itemStatement;

            try
            {
                db.beginTransaction();

                s = StatementWrapper.compileDeletionStatement(db, "meds");
                // Group items are matched by medicationid, so the same id deletes both the
                // medication and its items.
                itemStatement = StatementWrapper.compileDeletionStatement(db, "medgroupitems", new String[]{"medicationid"});

                for (String id : ids)
                {
                    // The removal is marked only when a medication row was deleted. Group items
                    // are removed either way.
                    if (deleteById(s, id) > 0) HubInterfaceManager.markMedicationRemoved(id);
                    deleteById(itemStatement, id);
                }

                db.setTransactionSuccessful();
                HubInterfaceManager.markMedicationGroupsChanged();
            }
            catch(Exception e)
            {
                Debug.printStackTrace(e);
            }
            finally
            {
                db.endTransaction();
            }
        }
    }

    public static void deleteMedication(Medication med)
    {
        String id = med.getId();
        Database.deleteById("meds", id);
        // The removal is marked whether or not a row was deleted.
        HubInterfaceManager.markMedicationRemoved(id);
        deleteGroupItemsForMedication(id);
    }

    public static void deleteGroup(MedicationGroup group)
    {
        String id = group.getId();
        Database.deleteById("medgroups", id);
        // The group's items are deleted by groupid right after the group row.
        Database.deleteRows("medgroupitems", "groupid = ?", new String[]{id});
        HubInterfaceManager.markMedicationGroupsChanged();
    }

    public static void deleteGroupItem(MedicationItem groupItem)
    {
        Database.deleteById("medgroupitems", groupItem.getItemId());
        HubInterfaceManager.markMedicationGroupsChanged();
    }

    public static boolean hasEnabledMedications()
    {
        return Database.hasRowsWhere("meds", "enabled = ?", new String[]{"1"});
    }

    public static ArrayList<Long> getMedicationIds(SQLiteDatabase db)
    {
        ArrayList<Long> ids = new ArrayList<>();
        // Runs on the caller's db. Enabled rows come first; "ordervalue IS NULL" sorts ordered
        // rows before unordered ones; then order value, then name. Example: enabled with order 2,
        // enabled with no order, disabled, in that order.
        HashCursor cursor = Database.queryOrderedFrom(db,
                "meds LEFT OUTER JOIN medorder ON meds._id = medorder.medicationid",
                idColumns, null, null, "enabled DESC, ordervalue IS NULL , ordervalue, name COLLATE NOCASE");

        while (cursor.moveToNext()) ids.add(cursor.getLong("_id"));
        cursor.close();
        return ids;
    }

    public static HashCursor getDisabledMedicationsCursor()
    {
        // Disabled medications have no order row, so they are sorted by name only.
        return Database.queryOrdered("meds", null, "enabled = 0", null, "name COLLATE NOCASE");
    }

    public static HashCursor getEnabledMedicationsCursor()
    {
        return Database.queryOrdered(
                "meds LEFT OUTER JOIN medorder ON meds._id = medorder.medicationid",
                medicationColumns, "enabled = 1", null, "ordervalue IS NULL , ordervalue, name COLLATE NOCASE");
    }

    public static HashCursor getEnabledMedicationsCursorExcluding(ArrayList<String> excludingIds)
    {
        String selection = "enabled = 1";
        if (Toolkit.isNotEmpty(excludingIds))
        {
            // The ids are joined into the SQL text, not bound; ["3","7"] gives meds._id NOT IN
            // (3,7). A null or empty list leaves only enabled = 1.
            selection += " AND meds._id NOT IN (" + TextUtils.join(",", excludingIds) + ")";
        }

        return Database.queryOrdered(
                "meds LEFT OUTER JOIN medorder ON meds._id = medorder.medicationid",
                medicationColumns, selection, null, "ordervalue IS NULL , ordervalue, name COLLATE NOCASE");
    }

    public static HashCursor getGroupItemsCursor(String groupId)
    {
        // A group item whose medication is disabled or missing is left out, since a missing
        // medication joins as null and fails meds.enabled = 1.
        String selection = "medgroupitems.groupid = ? AND meds.enabled = 1";
        String[] args = {groupId};

        return Database.queryOrdered(
                "medgroupitems LEFT OUTER JOIN meds ON meds._id = medgroupitems.medicationid",
                groupItemColumns, selection, args, "ordervalue IS NULL , ordervalue, name COLLATE NOCASE");
    }

    public static HashCursor getMedicationCursor(String id)
    {
        return Database.queryById("meds", id);
    }

    public static HashCursor getGroupsCursor()
    {
        return Database.queryAll("medgroups");
    }

    public static HashMap<String, String> getMedicationNames()
    {
        HashMap<String, String> medications = new HashMap<>();
        HashCursor cursor = Database.queryColumns("meds", new String[]{"_id", "name"});

        while(cursor.moveToNext())
        {
            // Maps each medication id to its name, for all medications, enabled or not.
            medications.put(cursor.getString("_id"), cursor.getString("name"));
        }

        cursor.close();
        return medications;
    }

    public static int nextOrderValue(String table)
    {
        return nextOrderValueWhere(table, null, null);
    }

    public static int nextOrderValueWhere(String table, String selection, String[] args)
    {
        Integer order = 1;
        // Returns max(ordervalue) + 1 over the matching rows, or 1 when the max is null because no
        // row matches. Example: values 1, 2 and 4 give 5.
        Integer queryResult = Database.queryAggregateWhere("max", table, "ordervalue", selection, args);
        if (queryResult != null) order = 1 + queryResult;
        return order;
    }

    public static void addMedication(Medication medication)
    {
        String label = medication.getName();

        ContentValues values = new ContentValues();
        values.put("name", label);
        // A new medication starts enabled, so it also gets an order row below.
        values.put("enabled", "1");

        String id = Database.insertRow("meds", values);

        // Order row, addition mark and group mark are only set when the insert returned an id.
        if (id != null)
        {
            insertMedicationOrder(id, nextOrderValue("medorder"));
            HubInterfaceManager.markMedicationAdded(id);
            HubInterfaceManager.markMedicationGroupsChanged();
        }
    }

    public static void addGroup(MedicationGroup group)
    {
        String label = group.getName();

        ContentValues values = new ContentValues();
        values.put("name", label);
        values.put("ordervalue", nextOrderValue("medgroups"));

        String id = Database.insertRow("medgroups", values);

        if (id != null)
        {
            HubInterfaceManager.markMedicationGroupsChanged();
        }
    }

    public static void addGroupItem(MedicationItem groupItem)
    {
        String medicationId = groupItem.getId();
        String groupId = groupItem.getGroupId();
        String selection = "groupid = ?";
        String[] args = {groupId};

        ContentValues values = new ContentValues();
        values.put("groupid", groupId);
        values.put("medicationid", medicationId);
        // The max is taken only within the item's group, so each group numbers its items from 1.
        values.put("ordervalue", nextOrderValueWhere("medgroupitems", selection, args));

        String id = Database.insertRow("medgroupitems", values);

        if (id != null)
        {
            HubInterfaceManager.markMedicationGroupsChanged();
        }
    }

    private static void updateMedicationValues(String id, ContentValues values)
    {
        Database.updateById("meds", values, id);
        // Any name or enabled change marks the medication as added.
        HubInterfaceManager.markMedicationAdded(id);
    }

}
