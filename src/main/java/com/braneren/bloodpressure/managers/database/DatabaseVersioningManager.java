/*
 * Tracks the schema version as rows in databaseversion, where the highest version counts, and
 * migrates older databases up to version 3. A stored version of 1 or less gets the extra entries
 * columns and the update-rules table. Anything below 3 also gets the hub, medication and UUID
 * tables before a version 3 row is added. hasPendingRuleUpdates reports state-1 update rules whose
 * target lies above 3 and at or below the stored version.
 */
package com.braneren.bloodpressure.managers.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.braneren.bloodpressure.database.Database;
import com.braneren.bloodpressure.toolkits.DateToolkit;
import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.toolkits.HashCursor;

public class DatabaseVersioningManager
{
	public static void upgradeDatabase(SQLiteDatabase database)
	{
		// Read once; both later checks compare against this value, not against any version written
		// during the upgrade.
		int currentVersion = getStoredVersion(database);

		if (currentVersion < 2) // Add columns for missing modifiers/parameters
		{
			// If the columns already exist, do not attempt to re-add them
			Cursor cursor = database.rawQuery("SELECT * FROM entries LIMIT 1", null);

			// getColumnIndex gives -1 for a column missing from the result set, and the query
			// exposes its columns even when entries has no rows.
			if (cursor.getColumnIndex("parameter4") == -1)
				database.execSQL("ALTER TABLE entries ADD Column parameter4 real");

			if (cursor.getColumnIndex("modifier3") == -1)
				database.execSQL("ALTER TABLE entries ADD Column modifier3 integer");

			if (cursor.getColumnIndex("modifier4") == -1)
				database.execSQL("ALTER TABLE entries ADD Column modifier4 integer");

			cursor.close();

			// Default modifier3 to -1 where it holds no value yet
			database.execSQL("UPDATE entries SET modifier3 = -1 WHERE modifier3 IS NULL");

			DatabaseCreationManager.createUpdateRulesTable(database);
		}

		if (currentVersion < 3)
		{
			HubDatabaseCreationManager.createHubTables(database);
			DatabaseCreationManager.createMedicationTables(database);
			DatabaseUuidManager.loadDatabaseUuid(database);
		}

		// A version row is added only when an upgrade ran, so a database already at 3 gets no
		// duplicate row on each call.
		if (currentVersion < 3)
			insertVersion(database, 3);
	}

	private static int getStoredVersion(SQLiteDatabase database)
	{
		// Stays 1 when the table has no rows, the max is null, or reading throws.
		int version = 1;

		try
		{
			// A database with no version table is given one holding a version 1 row. It is then
			// treated as version 1 and receives every upgrade step.
			ensureVersionTable(database);

			HashCursor cursor = Database.queryColumnsFrom(database, "databaseversion", new String[]{"max(version) AS max"});

			if (cursor.moveToNext())
			{
				Integer versionValue = cursor.getInteger("max");

				if (versionValue != null)
					version = versionValue;
			}

			cursor.close();
		}
		catch (Exception error)
		{
			Debug.printStackTrace(error);
		}

		return version;
	}

	private static void insertVersion(SQLiteDatabase database, int version)
	{
		ContentValues values = new ContentValues();

		values.put("version", version);
		values.put("datetime", DateToolkit.getCurrentDatetime());

		database.insert("databaseversion", null, values);
	}

	public static void recordCurrentVersion(SQLiteDatabase database)
	{
		// Writes 3, the same version upgradeDatabase records after migrating.
		insertVersion(database, 3);
	}

	public static boolean hasPendingRuleUpdates()
	{
		boolean hasPendingUpdates = false;

		try
		{
			SQLiteDatabase database = Database.writeDatabase();
			int storedVersion = getStoredVersion(database);
			// The bound values give target > 3 AND target <= stored. With a stored version of 3,
			// no target fits both, so the method returns false; with a stored 5, targets 4 and 5
			// would match.
			String[] conditionValues = {Integer.toString(3), Integer.toString(storedVersion)};

			HashCursor cursor = Database.queryWhereFrom(database, "updaterules", new String[]{"state"},
					"(target > ? AND target <= ?)", conditionValues);

			while (cursor.moveToNext())
			{
				Integer state = cursor.getInteger("state");
				// Any row with state 1 sets the flag and it stays set; null states count as not
				// pending.
				hasPendingUpdates |= state != null && state == 1;
			}

			cursor.close();
		}
		catch (Exception error)
		{
			Debug.printStackTrace(error);
		}

		return hasPendingUpdates;
	}

	private static void ensureVersionTable(SQLiteDatabase database)
	{
		if (!Database.tableExists(database, "databaseversion"))
		{
			DatabaseCreationManager.createVersionTable(database);
			insertVersion(database, 1);
		}
	}
}
