/*
 * Handles reads and writes on the "entries" table and reports each row change to
 * HubInterfaceManager as added, updated or removed. Date queries build WHERE clauses from date
 * strings plus an optional caller filter and return distinct dates newest first. Type filters and
 * type ordering are built from AppSettings.entryTypes. Medication unlinking removes one medication
 * id from each entry's medids text. An entry left with no medication is deleted, every other
 * matched entry is rewritten, and all of this runs in one transaction followed by a
 * DataChangedEvent.
 */
package com.braneren.bloodpressure.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.braneren.bloodpressure.AppSettings;
import com.braneren.bloodpressure.managers.MedicationManager;
import com.braneren.bloodpressure.managers.hub.HubInterfaceManager;
import com.braneren.bloodpressure.models.Medication;
import com.braneren.bloodpressure.models.entries.Entry;
import com.braneren.bloodpressure.models.events.DataChangedEvent;
import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.StatementWrapper;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UnitToolkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public abstract class DatabaseEntries
{
    /**
     * Columns for queryTypeCounts, which returns one row per type holding its row count under the
     * name "count".
     */
    private static final String[] typeCountColumns =
    {
        "type",
        "count(*) AS count"
    };

    /**
     * The removal is marked whether or not a row was actually deleted.
     */
    public static void deleteEntry(Entry entry)
    {
        String rowId = entry.getId();
        Database.deleteById("entries", rowId);
        HubInterfaceManager.markEntryRemoved(rowId);
    }

    public static boolean hasEntries()
    {
        return Database.hasRows("entries");
    }

    /**
     * endDate comes first. Both bounds are inclusive, and the dates are compared through SQLite's
     * date() on both sides.
     */
    public static String[] getDatesBetween(String endDate, String startDate, String entryFilter)
    {
        String whereClause = "(date(date) <= date('" + endDate + "')) AND " +
            "(date(date) >= date('" + startDate + "'))";

        return getDates(whereClause, entryFilter, null);
    }

    /**
     * Returns distinct dates, newest first. The array is sized from the cursor count and filled by
     * position, so a query with no match gives an empty array. The entry filter is wrapped in
     * parentheses so its OR terms cannot escape the AND.
     */
    private static String[] getDates(String whereClause, String entryFilter, Integer limit)
    {
        String limitString = (limit != null) ? Integer.toString(limit) : null;
        if (Toolkit.isNotEmpty(entryFilter)) whereClause += " AND ( " + entryFilter + " )";
        HashCursor cursor = Database.queryDistinct("entries", new String[]{"date"},
            whereClause, null, "date DESC", "date", limitString);

        String[] datesArray = new String[cursor.getCount()];

        for (int counter = 0; counter < datesArray.length; counter++)
        {
            cursor.moveToPosition(counter);
            datesArray[counter] = cursor.getString("date");
        }

        cursor.close();
        return datesArray;
    }

    public static String[] getDatesUpTo(String endDate, String entryFilter)
    {
        return getDatesWithOperator(endDate, entryFilter, true);
    }

    public static String[] getDatesWithOperator(String customDate, String entryFilter, boolean inclusive)
    {
        // inclusive true keeps customDate itself (<=), false excludes it (<). At most 14 dates are
        // returned.
        String whereClause = "date(date) " + ((inclusive) ? "<=" : "<") + " date('" + customDate + "')";
        return getDates(whereClause, entryFilter, 14);
    }

    private static String orderByTypeCase()
    {
        // Ranks types by their position in AppSettings.entryTypes. For {5, 7} it builds "CASE
        // WHEN type = 5 THEN 0 WHEN type = 7 THEN 1 END".
        StringBuilder stringBuffer = new StringBuilder("CASE");

        int weight = 0;

        for (int entryType : AppSettings.entryTypes)
        {
            stringBuffer.append(" WHEN type = ");
            stringBuffer.append(entryType);
            stringBuffer.append(" THEN ");
            stringBuffer.append(weight++);
        }

        stringBuffer.append(" END");
        return stringBuffer.toString();
    }

    public static HashCursor queryByDate(String date, String entryFilter, boolean newestFirst)
    {
        String whereClause = String.format(Toolkit.getDatabaseLocale(), "date = '%s'", date);
        if (Toolkit.isNotEmpty(entryFilter)) whereClause += " AND ( " + entryFilter + " )";
        // newestFirst lists the latest time first. _id breaks ties between entries with the same
        // time.
        String orderBy = newestFirst ? "time  DESC, " + BaseColumns._ID + " DESC" : "time, " + BaseColumns._ID;
        return Database.queryOrderedFiltered("entries", null, whereClause, null, orderBy);
    }

    public static HashCursor queryTypeCounts()
    {
        // The most frequent types come first, and ties follow the order of entryTypes.
        String orderBy = "count DESC, " + orderByTypeCase();
        // Restricts the counts to the configured types, for example "type IN (1,3)" for entryTypes
        // {1, 3}.
        String whereClause = "type IN (" + typeList() + ")";
        return Database.queryGrouped("entries", typeCountColumns, whereClause, null, orderBy, "type");
    }

    private static String typeList()
    {
        String[] entryTypeStrings = new String[AppSettings.entryTypes.length];

        for (int counter = 0; counter < entryTypeStrings.length; counter++)
        {
            entryTypeStrings[counter] = Integer.toString(AppSettings.entryTypes[counter]);
        }

        return TextUtils.join(",", entryTypeStrings);
    }

    /**
     * Returns null for an empty type array. For column "type", types {1, Entry.ID_NOTE} and
     * allowNotes, the result is "(type = 1 OR type = <ID_NOTE> OR (note IS NOT NULL AND note <>
     * ''))". The outer parentheses let the result be joined to other conditions with AND.
     */
    public static String buildTypeFilter(String columnName, int[] typeArray, boolean allowNotes)
    {
        String mergedTypes = null;

        if (Toolkit.isNotEmpty(typeArray))
        {
            ArrayList<String> typesList = new ArrayList<>();

            for (int listType : typeArray)
            {
                typesList.add(columnName + " = " + listType);
            }

            //Include entries with a non-empty note when type 4 is selected
            if (allowNotes && Toolkit.arrayContains(typeArray, Entry.ID_NOTE))
            {
                typesList.add("(note IS NOT NULL AND note <> '')");
            }

            mergedTypes = "(" + TextUtils.join(" OR ", typesList) + ")";
        }

        return mergedTypes;
    }

    /**
     * Maps each entry row id whose medids matches the medication's LIKE pattern to the medids text
     * with that id removed. Rows whose medids is null are skipped. The map drives
     * unlinkMedication.
     */
    private static HashMap<String, String> medicationIdMap(String medicationId)
    {
        HashMap<String, String> entryMap = new HashMap<>();
        String pattern = MedicationManager.buildValuePattern(medicationId);

        HashCursor oldCursor = Database.queryWhere("entries", new String[]
        {
            "_id", "medids"
        },
        "medids LIKE ?", new String[]{ pattern });

        while (oldCursor.moveToNext())
        {
            String rowId = oldCursor.getString("_id");
            String oldValues = oldCursor.getString("medids");

            if (oldValues != null)
            {
                entryMap.put(rowId, MedicationManager.removeValueField(oldValues, medicationId));
            }
        }

        oldCursor.close();
        return entryMap;
    }

    public static void insertEntry(Entry entry)
    {
        String rowId = Database.insertRow("entries", entry.getContentValues());

        // The addition is marked only when the insert produced a row id.
        if (rowId != null)
        {
            HubInterfaceManager.markEntryAdded(rowId);
        }
    }

    public static boolean hasMedication(String medicationId)
    {
        return Database.hasRowsWhere("entries", "medids LIKE ?",
            new String[]{ MedicationManager.buildValuePattern(medicationId) });
    }

    /**
     * A new unit of 1 selects conversion to kilograms. Only rows of type 3 whose unit differs from
     * the target are scaled, so calling this again with the same unit leaves the values unchanged.
     */
    public static void convertWeightUnit(int newWeightUnit)
    {
        boolean convertToKilograms = (newWeightUnit == 1);
        String weightText = Integer.toString(newWeightUnit);

        String preSqlStatement = "UPDATE entries SET " +
            "`parameter1` = `parameter1` * " + UnitToolkit.getWeightMultiplier(convertToKilograms) + ", " +
            "`weightunit` = " + weightText + " " +
            "WHERE `weightunit` <> " + weightText + " " +
            "AND `type` = 3;";

        Database.executeSql(preSqlStatement);
    }

    public static void unlinkMedication(Medication medication)
    {
        String rowId = medication.getId();
        // The map is built before the write transaction opens, from a read on the shared
        // connection.
        HashMap<String, String> entryMap = medicationIdMap(rowId);

        if (!entryMap.isEmpty())
        {
            Set<Map.Entry<String, String>> entrySet = entryMap.entrySet();

            SQLiteDatabase database = Database.writeDatabase();

            StatementWrapper updateStatement = StatementWrapper.compileUpdateStatement(database, "entries", new String[]{ "medids" });
            StatementWrapper deleteStatement = StatementWrapper.compileDeletionStatement(database, "entries");
            String entryId, medicationData;

            try
            {
                database.beginTransaction();

                for (Map.Entry<String, String> mapEntry : entrySet)
                {
                    entryId = mapEntry.getKey();
                    medicationData = mapEntry.getValue();

                    // An entry left with no medication after removal is deleted instead of being
                    // kept with an empty medids value.
                    if (Toolkit.isEmpty(medicationData))
                    {
                        deleteStatement.clearBindings();
                        deleteStatement.bindNextString(entryId);

                        // The hub is told about a change only when the statement actually affected
                        // a row.
                        if (deleteStatement.executeDelete() > 0)
                        {
                            HubInterfaceManager.markEntryRemoved(entryId);
                        }
                    }

                    else
                    {
                        updateStatement.clearBindings();
                        // Binds the new medids value first and the entry id second.
                        updateStatement.bindNextString(medicationData);
                        updateStatement.bindNextString(entryId);

                        if (updateStatement.executeUpdate() > 0)
                        {
                            HubInterfaceManager.markEntryUpdated(entryId);
                        }
                    }
                }

                database.setTransactionSuccessful();
            }

            catch (Exception exception)
            {
                Debug.printStackTrace(exception);
            }

            finally
            {
                database.endTransaction();
            }

            // Posted whenever at least one entry matched, even if the transaction was rolled back
            // after a logged exception.
            EventBus.getDefault().post(new DataChangedEvent());
        }
    }

    public static void updateEntry(Entry entry)
    {
        String rowId = entry.getId();
        ContentValues contentValues = entry.getContentValues();

        Database.updateById("entries", contentValues, rowId);
        // The update is marked whether or not updateById changed a row.
        HubInterfaceManager.markEntryUpdated(rowId);
    }
}
