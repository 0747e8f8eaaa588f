/*
 * Builds the SQLite schema with raw CREATE TABLE statements: entries, medications, alerts, update
 * rules, version records, a database UUID and the medication order, group and group-item tables.
 * createAllTables runs every creator on a new database. The public creators use IF NOT EXISTS, so
 * the upgrade path can call them on an existing database. Creating the UUID table also inserts a
 * random UUID and returns it.
 */
package com.braneren.bloodpressure.managers.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.braneren.bloodpressure.toolkits.DateToolkit;

import java.util.UUID;

public class DatabaseCreationManager
{
	private static void createEntriesTable(SQLiteDatabase database)
	{
		// parameter4, modifier3 and modifier4 come last, where the version 2 upgrade appends them
		// to older tables. ON CONFLICT REPLACE on _id means inserting a row with an existing _id
		// replaces that row instead of failing.
		database.execSQL("CREATE TABLE entries (_id integer PRIMARY KEY AUTOINCREMENT, date text, " +
		                 "time text, type integer, parameter1 real, " +
		                 "parameter2 real, parameter3 real, modifier1 integer, " +
		                 "modifier2 integer, medids text, note text, " +
		                 "weightunit integer, parameter4 real, modifier3 integer, " +
		                 "modifier4 integer, UNIQUE (_id) ON CONFLICT REPLACE);");
	}

	private static void createMedGroupItemsTable(SQLiteDatabase database)
	{
		// The pair groupid, medicationid is unique with REPLACE. Adding a medication that is
		// already in a group overwrites the earlier row, along with its value and order, rather
		// than adding a second row.
		database.execSQL("CREATE TABLE IF NOT EXISTS medgroupitems (_id integer PRIMARY KEY AUTOINCREMENT, " +
		                 "groupid text, medicationid integer, value" +
		                 " real, ordervalue integer, UNIQUE (_id) ON CONFLICT REPLACE, UNIQUE (" +
		                 "groupid, medicationid) ON CONFLICT REPLACE );");
	}

	private static void createMedGroupsTable(SQLiteDatabase database)
	{
		database.execSQL("CREATE TABLE IF NOT EXISTS medgroups (_id integer PRIMARY KEY AUTOINCREMENT, " +
		                 "name text, ordervalue integer, UNIQUE (_id" +
		                 ") ON CONFLICT REPLACE);");
	}

	private static void createMedOrderTable(SQLiteDatabase database)
	{
		// medicationid is unique, so each medication has at most one order row, and writing a new
		// order replaces the old one.
		database.execSQL("CREATE TABLE IF NOT EXISTS medorder (_id integer PRIMARY KEY AUTOINCREMENT, " +
		                 "medicationid integer, ordervalue integer, UNIQUE (_id" +
		                 ") ON CONFLICT REPLACE,UNIQUE (medicationid) ON CONFLICT REPLACE);");
	}

	private static void createMedsTable(SQLiteDatabase database)
	{
		// meds, entries and alerts use plain CREATE TABLE, which throws in SQLite if the table
		// already exists. So createAllTables may only run on a database that lacks them.
		database.execSQL("CREATE TABLE meds (_id integer PRIMARY KEY AUTOINCREMENT, name" +
		                 " text, enabled integer, UNIQUE (_id) ON CONFLICT REPLACE);");
	}

	private static void createAlertsTable(SQLiteDatabase database)
	{
		database.execSQL("CREATE TABLE alerts (_id integer PRIMARY KEY AUTOINCREMENT, time" +
		                 " text, enabled integer, weekdays text, type integer, " +
		                 "extra text, UNIQUE (_id) ON CONFLICT REPLACE);");
	}

	public static void createAllTables(SQLiteDatabase database)
	{
		createMedsTable(database);
		createEntriesTable(database);
		createAlertsTable(database);
		createUpdateRulesTable(database);
		createVersionTable(database);
		// createUuidTable also inserts the first UUID row; the returned value is not needed here.
		createUuidTable(database);
		createMedicationTables(database);
	}

	public static void createMedicationTables(SQLiteDatabase database)
	{
		createMedOrderTable(database);
		createMedGroupsTable(database);
		createMedGroupItemsTable(database);
	}

	public static void createVersionTable(SQLiteDatabase database)
	{
		database.execSQL("CREATE TABLE IF NOT EXISTS databaseversion (_id integer PRIMARY KEY AUTOINCREMENT, " +
		                 "version integer, datetime text, UNIQUE (_id" +
		                 ") ON CONFLICT REPLACE);");
	}

	public static void createUpdateRulesTable(SQLiteDatabase database)
	{
		database.execSQL("CREATE TABLE IF NOT EXISTS updaterules (_id integer PRIMARY KEY AUTOINCREMENT, " +
		                 "target integer, state integer, message" +
		                 " text, UNIQUE (_id) ON CONFLICT REPLACE);");
	}

	public static String createUuidTable(SQLiteDatabase database)
	{
		// Runs before the insert below, because a database upgraded from an older version may not
		// have this table yet.
		database.execSQL("CREATE TABLE IF NOT EXISTS databaseuuid (_id integer PRIMARY KEY AUTOINCREMENT, uuid" +
		                 " text, datetime text, UNIQUE (_id) ON CONFLICT REPLACE);");

		return insertDatabaseUuid(database);
	}

	public static String insertDatabaseUuid(SQLiteDatabase database)
	{
		// Each call creates a new random UUID and adds another row rather than replacing one.
		// DatabaseUuidManager keeps whichever row its query returns first.
		String uuid = UUID.randomUUID().toString();
		ContentValues values = new ContentValues();

		values.put("uuid", uuid);
		values.put("datetime", DateToolkit.getCurrentDatetime());

		database.insert("databaseuuid", null, values);

		return uuid;
	}
}
