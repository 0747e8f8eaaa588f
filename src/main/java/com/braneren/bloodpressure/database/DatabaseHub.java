/*
 * Static SQL helpers for syncing local entries and medications with a remote hub, built on three
 * tables: a change log (hubchangelog), a local-to-server id map (hubiddictionary) and key/value
 * user tags (hubusertag). Hub type "0" ties a row to the entries table and "1" to the meds table.
 * Callers record a change through logEntryChange or logMedicationChange, which stamps the current
 * time and any known server id. The sync side reads pending changes through the change cursors, or
 * through the initial-link queries that report every existing row as an action-0 change. All query
 * strings are built once, when the class loads.
 */
package com.braneren.bloodpressure.database;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.braneren.bloodpressure.dictionaries.DatabaseDictionary;
import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.StatementWrapper;
import com.braneren.bloodpressure.toolkits.Toolkit;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 *
 * DatabaseHub
 *
 * Static abstraction - Class contains helper functions / queries for HubInterfaceManager and related dependencies.
 *
 */

public abstract class DatabaseHub
{

    //Columns

    private static final String[] userTagColumns        = {"key", "value"};
    /**
     * serverid in both column lists comes from the LEFT JOIN with hubiddictionary in the queries
     * below, so it is null for a medication that has no server link.
     */
    private static final String[] groupItemOrderColumns = {"medicationid", "ordervalue", "serverid"};
    private static final String[] groupItemValueColumns = {"medicationid", "ordervalue", "value", "serverid"};
    public static final String[] idColumns              = {"localid", "serverid"};

    //Queries

    private static final String changeLogColumnList      = TextUtils.join(", ", DatabaseDictionary.hubChangelogColumns);
    private static final String entryValueColumnList     = TextUtils.join(", ", DatabaseDictionary.entryColumns);
    private static final String medicationValueColumnList= TextUtils.join(", ", DatabaseDictionary.medColumns);
    /**
     * Format arguments in order: the value columns of the joined table, the table name twice (JOIN
     * target and ON clause), then the hub type literal. The LEFT JOIN keeps log rows whose local
     * row no longer exists, with null value columns, and rows come oldest first.
     */
    private static final String changeLogSelectFormat    = "SELECT " + changeLogColumnList +
                                                                ", %s FROM hubchangelog "+
                                                           "LEFT JOIN %s "+
                                                           "ON hubchangelog.localid = %s._id "+
                                                           "WHERE hubchangelog.type = %s "+
                                                           "ORDER BY hubchangelog.timestamp";
    /**
     * Expands to SELECT <changelog columns>, <entry columns> FROM hubchangelog LEFT JOIN entries
     * ON hubchangelog.localid = entries._id WHERE hubchangelog.type = 0 ORDER BY
     * hubchangelog.timestamp.
     */
    private static final String entryChangeLogQuery      = String.format(Toolkit.getDatabaseLocale(), changeLogSelectFormat, entryValueColumnList,       "entries", "entries", "0");
    private static final String medicationChangeLogQuery = String.format(Toolkit.getDatabaseLocale(), changeLogSelectFormat, medicationValueColumnList, "meds", "meds", "1");

    /**
     * Initial-link query: every current row is reported with action 0, its _id as localid and null
     * serverid and timestamp, as no link or log exists for it yet.
     */
    private static final String entryInitialChangeQuery      = String.format(Toolkit.getDatabaseLocale(), "SELECT 0 AS action, %s._id AS localid, NULL AS serverid, NULL AS timestamp, %s FROM %s", "entries", entryValueColumnList,         "entries");
    private static final String medicationInitialChangeQuery = String.format(Toolkit.getDatabaseLocale(), "SELECT 0 AS action, %s._id AS localid, NULL AS serverid, NULL AS timestamp, %s FROM %s", "meds", medicationValueColumnList, "meds");

    /**
     * The type = 1 term keeps the id lookup to medication links, so an entry link with the same
     * local id is not joined in.
     */
    private static final String medicationOrderQuery   = String.format(Toolkit.getDatabaseLocale(), "SELECT %s FROM %s LEFT JOIN hubiddictionary ON (localid = medicationid AND type = 1)", TextUtils.join(", ", groupItemOrderColumns), "medorder");
    /**
     * The WHERE clause is appended after formatting; its single ? is bound to the group id by
     * getGroupItemsChangeCursor.
     */
    private static final String groupItemsQuery        = String.format(Toolkit.getDatabaseLocale(), "SELECT %s FROM %s LEFT JOIN hubiddictionary ON (localid = medicationid AND type = 1)", TextUtils.join(", ", groupItemValueColumns), "medgroupitems") + " WHERE groupid = ?";

    //Functions

    public static void clearHubTables()
    {
        String[] tableNames = {"hubusertag", "hubiddictionary", "hubchangelog", "huberrorlog"};
        Database.clearTables(tableNames);
    }

    /**
     * Builds, but does not run, a delete of the tableName rows linked to one server id. The caller
     * binds the server id to the only ?. hubType is concatenated into the SQL, so it has to be a
     * type literal such as "0" or "1".
     */
    public static StatementWrapper compileDeleteByServerId(SQLiteDatabase db, String tableName, String hubType)
    {
        String subSelectQuery = "SELECT "+ tableName +"._id FROM "+ tableName +" LEFT JOIN hubiddictionary ON "+ tableName +"._id = hubiddictionary.localid WHERE serverid = ? AND hubiddictionary.type = " + hubType;
        String finalQuery     = "DELETE FROM " + tableName + " WHERE _id IN ("+ subSelectQuery +");";
        return StatementWrapper.compileStatement(db, finalQuery);
    }

    private static void deleteChangeLog(String hubType, String localIdValue)
    {
        Database.deleteRows("hubchangelog", "type = ? AND localid = ?", new String[] {hubType, localIdValue});
    }

    protected static void deleteEntryChangeLog(String localIdValue)
    {
        deleteChangeLog("0", localIdValue);
    }

    protected static void deleteMedicationChangeLog(String localIdValue)
    {
        deleteChangeLog("1", localIdValue);
    }

    /**
     * True when no hubiddictionary row maps this local id for the type: the row was never linked,
     * or its link was removed by an action-2 log entry.
     */
    protected static boolean isUnlinked(String hubType, String localIdValue)
    {
        Long idValue = getServerId(hubType, localIdValue);
        return (idValue == null);
    }

    public static HashMap<String, String> getUserTags()
    {
        // Opens its own read database and closes it after the cursor. If two rows share a key, the
        // later row's value replaces the earlier one in the map.
        SQLiteDatabase readableDatabase = Database.newReadDatabase();
        HashMap<String, String> userTags = new HashMap<>();

        HashCursor cursor = Database.queryColumnsFrom(readableDatabase, "hubusertag", userTagColumns);
        while(cursor.moveToNext()) {
            userTags.put(cursor.getString("key"), cursor.getString("value"));
        }

        cursor.close();
        readableDatabase.close();
        return userTags;
    }

    private static StatementWrapper compileUserTagInsert(SQLiteDatabase db)
    {
        return StatementWrapper.compileInsertStatement(db, "hubusertag", new String[] {"key", "value"});
    }

    public static HashCursor getEntryChangeCursor(boolean initialLink)
    {
        // A true initialLink returns every current entry; false returns only the logged changes.
        return Database.rawQuery(initialLink ? entryInitialChangeQuery : entryChangeLogQuery);
    }

    public static HashCursor getGroupItemsChangeCursor(String groupId)
    {
        String[] whereArgs = {groupId};
        return Database.rawQueryArgs(groupItemsQuery, whereArgs);
    }

    public static HashCursor getMedicationOrderCursor()
    {
        return Database.rawQuery(medicationOrderQuery);
    }

    public static HashCursor getMedicationChangeCursor(boolean initialLink)
    {
        return Database.rawQuery(initialLink ? medicationInitialChangeQuery : medicationChangeLogQuery);
    }

    public static Long getServerId(String hubType, String localId)
    {
        HashCursor cursor = Database.queryWhere("hubiddictionary", idColumns, "type = ? AND localid = ? ", new String[] {hubType, localId});
        // Only the first matching row is read. The result is null when no link exists.
        Long idValue      = (cursor.moveToNext() ? cursor.getLong("serverid") : null);
        cursor.close();
        return idValue;
    }

    private static void insertChangeLog(String hubType, String localId, int changeType)
    {
        ContentValues values    = new ContentValues();
        Long timestamp          = System.currentTimeMillis();
        // The server id is read before the log insert. A removal (action 2) therefore still
        // records the server id it had, even though the link is deleted right after.
        Long serverId           = getServerId(hubType, localId);

        values.put("type",          hubType);
        values.put("localid",       localId);
        values.put("action",        changeType);
        values.put("timestamp",     timestamp);
        values.put("serverid",      serverId);

        String rowId = Database.insertRow("hubchangelog", values);

        // The id link is dropped only when the log insert returned a row id, so a failed log
        // insert keeps the mapping.
        if (Toolkit.isNotEmpty(rowId))
        {
            // action 2 removes the local-to-server id link
            if(changeType == 2)
            {
                deleteIdDictionaryEntry(hubType, localId);
            }
        }
    }

    protected static void logEntryChange(String localId, int changeType)
    {
        insertChangeLog("0", localId, changeType);
    }

    protected static void logMedicationChange(String localId, int changeType)
    {
        insertChangeLog("1", localId, changeType);
    }

    private static void deleteIdDictionaryEntry(String hubType, String localId)
    {
        Database.deleteRows("hubiddictionary", "type = " + hubType + " AND localid = ?", new String[] {localId});
    }

    public static void replaceUserTags(HashMap<String, String> userTags)
    {
        // The clear runs before, and outside, the insert transaction in insertUserTags.
        Database.clearTables("hubusertag");
        insertUserTags(userTags);
    }

    public static void insertUserTags(HashMap<String, String> userTags)
    {
        SQLiteDatabase             db        = Database.writeDatabase();
        StatementWrapper           statement = compileUserTagInsert(db);
        Set<Map.Entry<String, String>> entries   = userTags.entrySet();

        // All tags go in one transaction. An exception is logged and not rethrown;
        // setTransactionSuccessful is then skipped, so endTransaction rolls back every insert from
        // this call.
        db.beginTransaction();

        try
        {
            for (Map.Entry<String, String> userTag : entries)
            {
                // The compiled statement is reused for each tag, so old bindings are cleared
                // before key and value are bound again.
                statement.clearBindings();
                statement.bindNextString(userTag.getKey());
                statement.bindNextString(userTag.getValue());
                statement.execute();
            }
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Debug.printStackTrace(e);
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Writes through the caller's db with no transaction of its own and lets SQLException reach
     * the caller. The timestamp is stored as the user tag lastUploadTimestamp.
     */
    public static void saveLastUploadTimestamp(SQLiteDatabase db, Long timeStamp) throws SQLException
    {
        StatementWrapper insertStatement = compileUserTagInsert(db);
        insertStatement.clearBindings();
        insertStatement.bindNextString("lastUploadTimestamp");
        insertStatement.bindNextLong(timeStamp);
        insertStatement.execute();
    }

}
