/*
 * Wraps one SQLite file, "database", in a lazily created shared helper, and offers static helpers
 * for queries, inserts, updates and deletes on top of it. Most helpers get the shared connection
 * through getInstance, while the variants ending in "From" or "In" work on a connection the caller
 * passes in. Query helpers wrap the Android cursor in a HashCursor, which the caller must close.
 * Row deletes, inserts, updates and executeSql each run in their own transaction, log any
 * exception and return a default value instead of throwing. Schema creation happens in onCreate,
 * and schema upgrades run through DatabaseVersioningManager in the constructor.
 */
package com.braneren.bloodpressure.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.braneren.bloodpressure.AppSettings;
import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.managers.database.DatabaseCreationManager;
import com.braneren.bloodpressure.managers.database.DatabaseVersioningManager;
import com.braneren.bloodpressure.managers.database.HubDatabaseCreationManager;
import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.Toolkit;

public class Database extends SQLiteOpenHelper
{
    /**
     * Shared helper created by getInstance and cleared by releaseInstance, which closes it first.
     */
    private static       Database instance;
    private static final int      DATABASE_VERSION = 1;

    public Database(Context context)
    {
        // The version stays at 1 and onUpgrade is empty, so schema changes go through the
        // upgradeDatabase call below rather than the helper's version check.
        super(context, "database", null, DATABASE_VERSION);

        // Opening the writable database runs onCreate on a new file before the upgrade step, so
        // upgradeDatabase always sees the created tables. Every construction repeats this step,
        // including the ones in newReadDatabase and newWriteDatabase.
        SQLiteDatabase database = getWritableDatabase();
        DatabaseVersioningManager.upgradeDatabase(database);
        database.close();
    }

    public static void deleteRows(String table, String whereClause, String[] whereArgs)
    {
        // Any exception is logged and swallowed. Because setTransactionSuccessful is then skipped,
        // endTransaction rolls the delete back.
        SQLiteDatabase database = writeDatabase();

        try
        {
            database.beginTransaction();
            database.delete(table, whereClause, whereArgs);
            database.setTransactionSuccessful();
        }

        catch (Exception exception) { Debug.printStackTrace(exception); }

        finally { database.endTransaction(); }
    }

    public static void deleteById(String table, String rowId)
    {
        deleteRows(table, BaseColumns._ID + " = ?", new String[]{ rowId });
    }

    /**
     * The first argument true makes the query DISTINCT, and groupBy is passed as the GROUP BY
     * clause.
     */
    public static HashCursor queryDistinct(String table, String[] columns, String whereClause, String[] whereArgs,
        String orderBy, String groupBy, String limit)
    {
        SQLiteDatabase database = readDatabase();
        // Passes groupBy into the groupBy slot of the Android query and null for having.
        return new HashCursor(database.query(true, table, columns, whereClause, whereArgs, groupBy, null, orderBy, limit));
    }

    public static boolean hasRows(String table)
    {
        return hasRowsWhere(table, null, null);
    }

    public static boolean hasRowsWhere(String table, String whereClause, String[] whereArgs)
    {
        SQLiteDatabase database = readDatabase();
        // The limit of "1" means at most one row is read, which is all that is needed to tell
        // empty from non-empty.
        Cursor cursor = database.query(table, null, whereClause, whereArgs, null, null, null, "1");
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }

    public static Integer queryAggregate(String operator, String table, String column)
    {
        return queryAggregateWhere(operator, table, column, null, null);
    }

    /**
     * Builds an aggregate such as "count(_id) as count" and reads the result by the operator name.
     * It returns null only when the cursor has no first row.
     */
    public static Integer queryAggregateWhere(String operator, String table, String column, String whereClause, String[] whereArgs)
    {
        SQLiteDatabase database = readDatabase();
        String expression = operator + "(" + column + ") as " + operator;

        HashCursor cursor = new HashCursor(database.query(table, new String[]{expression}, whereClause, whereArgs, null,
            null, null, "1"));

        Integer value = cursor.moveToFirst() ? cursor.getInteger(operator) : null;
        cursor.close();
        return value;
    }

    /**
     * Synchronized so concurrent first callers share one instance. After releaseInstance, the next
     * call builds a new helper and runs the constructor's upgrade step again.
     */
    private static synchronized Database getInstance()
    {
        if (instance == null)
        {
            instance = new Database(BloodPressureApplication.getAppContext());
        }

        return instance;
    }

    public static SQLiteDatabase readDatabase()
    {
        return getInstance().getReadableDatabase();
    }

    /**
     * Each call builds a new helper, so the constructor's upgrade step runs again and the
     * connection is separate from the shared instance.
     */
    public static SQLiteDatabase newReadDatabase()
    {
        return new Database(BloodPressureApplication.getAppContext()).getReadableDatabase();
    }

    /**
     * Adds a leading zero only when the colon sits at index 1. For example, "9:30" becomes
     * "09:30", while "10:30" and empty input come back unchanged.
     */
    public static String padHour(String time)
    {
        return (Toolkit.isNotEmpty(time) && time.indexOf(":") == 1) ? "0" + time : time;
    }

    public static SQLiteDatabase newWriteDatabase()
    {
        return new Database(BloodPressureApplication.getAppContext()).getWritableDatabase();
    }

    public static SQLiteDatabase writeDatabase()
    {
        return getInstance().getWritableDatabase();
    }

    public static HashCursor queryAllFrom(SQLiteDatabase database, String table)
    {
        return queryWhereFrom(database, table, null, null, null);
    }

    /**
     * Changes the caller's ContentValues in place, so padding the "time" value is visible to the
     * caller after an insert or update.
     */
    private static void normalizeTime(ContentValues contentValues)
    {
        if (contentValues.containsKey("time"))
        {
            String time = contentValues.getAsString("time");
            time = padHour(time);
            contentValues.put("time", time);
        }
    }

    public static HashCursor queryColumnsFrom(SQLiteDatabase database, String table, String[] columns)
    {
        return queryWhereFrom(database, table, columns, null, null);
    }

    public static HashCursor queryWhereFrom(SQLiteDatabase database, String table, String[] columns,
        String whereClause, String[] whereArgs)
    {
        return queryOrderedFrom(database, table, columns, whereClause, whereArgs, null);
    }

    public static HashCursor queryOrderedFrom(SQLiteDatabase database, String table, String[] columns, String whereClause,
        String[] whereArgs, String orderBy)
    {
        return new HashCursor(database.query(table, columns, whereClause, whereArgs, null, null, orderBy));
    }

    public static HashCursor queryAll(String table)
    {
        return queryWhere(table, null, null, null);
    }

    public static HashCursor queryColumns(String table, String[] columns)
    {
        return queryWhere(table, columns, null, null);
    }

    public static HashCursor queryWhere(String table, String[] columns, String whereClause, String[] whereArgs)
    {
        return queryOrdered(table, columns, whereClause, whereArgs, null);
    }

    public static HashCursor queryOrdered(String table, String[] columns, String whereClause, String[] whereArgs,
        String orderBy)
    {
        SQLiteDatabase database = readDatabase();
        return queryOrderedFrom(database, table, columns, whereClause, whereArgs, orderBy);
    }

    /**
     * Runs no transaction, so each table is cleared on its own and an exception stops at the table
     * where it happens.
     */
    public static void clearTablesIn(SQLiteDatabase database, String... tableNames)
    {
        for (String currentTable : tableNames)
        {
            database.delete(currentTable, null, null);
        }
    }

    public static HashCursor queryById(String table, String rowId)
    {
        return queryWhere(table, null, BaseColumns._ID + " = ?", new String[]{rowId});
    }

    /**
     * Returns the new row id as text. It returns null when insert reports -1 or when an exception
     * is logged, and in the exception case the transaction is rolled back.
     */
    public static String insertRowIn(SQLiteDatabase database, String table, ContentValues contentValues)
    {
        String rowId = null;

        try
        {
            database.beginTransaction();
            // Normalizing inside the transaction pads the stored time, so text comparisons and
            // ordering on time stay consistent.
            normalizeTime(contentValues);
            long result = database.insert(table, null, contentValues);
            if (result != -1) rowId = Long.toString(result);
            database.setTransactionSuccessful();
        }

        catch (Exception exception) { Debug.printStackTrace(exception); }

        finally
        {
            database.endTransaction();
        }

        return rowId;
    }

    public static String insertRow(String table, ContentValues contentValues)
    {
        SQLiteDatabase database = writeDatabase();
        return insertRowIn(database, table, contentValues);
    }

    public static HashCursor queryOrderedBy(SQLiteDatabase database, String table, String orderBy)
    {
        return new HashCursor(database.query(table, null, null, null, null, null, orderBy));
    }

    public static HashCursor queryOrderedByTable(String table, String orderBy)
    {
        SQLiteDatabase database = readDatabase();
        return queryOrderedBy(database, table, orderBy);
    }

    public static HashCursor queryOrderedFiltered(String table, String[] columns, String whereClause, String[] whereArgs,
        String orderBy)
    {
        return queryFull(table, columns, whereClause, whereArgs, orderBy, null, null);
    }

    public static HashCursor queryGrouped(String table, String[] columns, String whereClause, String[] whereArgs,
        String orderBy, String groupBy)
    {
        return queryFull(table, columns, whereClause, whereArgs, orderBy, groupBy, null);
    }

    public static HashCursor queryFull(String table, String[] columns, String whereClause, String[] whereArgs,
        String orderBy, String groupBy, String having)
    {
        SQLiteDatabase database = readDatabase();
        // groupBy becomes GROUP BY and having becomes HAVING. Android only accepts a HAVING
        // clause together with a GROUP BY.
        return new HashCursor(database.query(table, columns, whereClause, whereArgs, groupBy, having, orderBy));
    }

    public static HashCursor rawQuery(String rawQuery)
    {
        return rawQueryArgs(rawQuery, null);
    }

    public static void clearTables(String... tableNames)
    {
        SQLiteDatabase database = writeDatabase();
        clearTablesIn(database, tableNames);
    }

    public static HashCursor rawQueryArgs(String rawQuery, String[] selectionArgs)
    {
        SQLiteDatabase database = readDatabase();
        return new HashCursor(database.rawQuery(rawQuery, selectionArgs));
    }

    public static boolean tableExists(SQLiteDatabase database, String tableName)
    {
        // Binds the name as an argument and checks sqlite_master for a table entry. Views and
        // indexes with the same name do not count.
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
        boolean result = cursor.getCount() > 0;
        cursor.close();

        return result;
    }

    /**
     * Returns the number of rows changed. It returns 0 when nothing matched or when an exception
     * was logged and the update rolled back.
     */
    public static int updateRows(String table, ContentValues contentValues, String whereClause, String[] whereArgs)
    {
        SQLiteDatabase database = writeDatabase();
        int result = 0;

        try
        {
            database.beginTransaction();
            normalizeTime(contentValues);
            result = database.update(table, contentValues, whereClause, whereArgs);
            database.setTransactionSuccessful();
        }

        catch (Exception exception) { Debug.printStackTrace(exception); }

        finally
        {
            database.endTransaction();
        }

        return result;
    }

    /**
     * Runs a single raw SQL statement in a transaction. Failures are only logged, so the caller
     * gets no signal.
     */
    public static void executeSql(String sql)
    {
        SQLiteDatabase database = writeDatabase();

        try
        {
            database.beginTransaction();
            database.execSQL(sql);
            database.setTransactionSuccessful();
        }

        catch (Exception exception) { Debug.printStackTrace(exception); }

        finally { database.endTransaction(); }
    }

    public static int updateById(String table, ContentValues contentValues, String rowId)
    {
        String whereClause = BaseColumns._ID + " = ?";
        return updateRows(table, contentValues, whereClause, new String[]{rowId});
    }

    /**
     * Synchronized against getInstance so that no caller receives an instance that is being
     * closed.
     */
    public static synchronized void releaseInstance()
    {
        if (instance != null)
        {
            instance.close();
            instance = null;
        }
    }

    /**
     * Runs only when the file is first created, in this order: app tables, hub tables, the version
     * record, then the default alert.
     */
    @Override
    public void onCreate(SQLiteDatabase database)
    {
        DatabaseCreationManager.createAllTables(database);
        HubDatabaseCreationManager.createHubTables(database);
        DatabaseVersioningManager.recordCurrentVersion(database);
        AppSettings.insertDefaultAlert(database);
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        //Nothing to do
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        //Nothing to do
    }
}
