/*
 * Returns the database UUID and creates it when it is absent. A missing databaseuuid table is
 * created along with a new UUID. An existing table whose first row is missing or has an empty uuid
 * gets a newly inserted one. getDatabaseUuid uses the writable database because either path may
 * write, and returns null if anything throws.
 */
package com.braneren.bloodpressure.managers.database;

import android.database.sqlite.SQLiteDatabase;

import com.braneren.bloodpressure.database.Database;
import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.Toolkit;

public class DatabaseUuidManager
{
	public static String getDatabaseUuid()
	{
		String uuid = null;

		try
		{
			uuid = loadDatabaseUuid(Database.writeDatabase());
		}
		catch (Exception error)
		{
			Debug.printStackTrace(error);
		}

		return uuid;
	}

	public static String loadDatabaseUuid(SQLiteDatabase database)
	{
		return Database.tableExists(database, "databaseuuid") ? readUuidFromTable(database) : DatabaseCreationManager.createUuidTable(database);
	}

	private static String readUuidFromTable(SQLiteDatabase database)
	{
		HashCursor cursor = Database.queryColumnsFrom(database, "databaseuuid", new String[]{"uuid"});
		String uuid = null;

		// An empty table leaves uuid null, which the check below replaces with a fresh insert.
		if (cursor.moveToNext())
			uuid = cursor.getString("uuid");

		if (Toolkit.isEmpty(uuid))
			uuid = DatabaseCreationManager.insertDatabaseUuid(database);

		cursor.close();
		return uuid;
	}
}
