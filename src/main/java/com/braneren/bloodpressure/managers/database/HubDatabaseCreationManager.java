/*
 * Creates four hub tables with IF NOT EXISTS, so the version 3 upgrade can run it on an existing
 * database: user tags, a dictionary pairing a local id and type with a server id, a change log and
 * an error log. Each has an autoincrement _id. Their UNIQUE ON CONFLICT REPLACE constraints make
 * an insert with a repeated key overwrite the earlier row instead of failing.
 */
package com.braneren.bloodpressure.managers.database;

import android.database.sqlite.SQLiteDatabase;

public class HubDatabaseCreationManager
{
    public static void createHubTables(SQLiteDatabase database)
    {
        createUserTagTable(database);
        createIdDictionaryTable(database);
        createChangeLogTable(database);
        createErrorLogTable(database);
    }

    private static void createErrorLogTable(SQLiteDatabase database)
    {
        // Only _id is unique, so every logged error keeps its own row with its type, message,
        // exception text and three timestamps.
        database.execSQL("CREATE TABLE IF NOT EXISTS huberrorlog (" +
                "_id integer PRIMARY KEY AUTOINCREMENT, " +

                "type integer, " +
                "message text, " +
                "exception text, " +
                "timestampcurrent integer, " +
                "timestampprevious integer, " +
                "timestamplocal integer, " +

                "UNIQUE (_id) ON CONFLICT REPLACE " +
                ");");
    }

    private static void createUserTagTable(SQLiteDatabase database)
    {
        // key is quoted with backticks because KEY is an SQL keyword. A unique key means setting
        // an existing tag replaces its value and timestamp.
        database.execSQL("CREATE TABLE IF NOT EXISTS hubusertag (" +
                "_id integer PRIMARY KEY AUTOINCREMENT, " +

                "`key` text, " +
                "value text, " +
                "timestamp integer, " +

                "UNIQUE (_id) ON CONFLICT REPLACE, " +
                "UNIQUE (`key`) ON CONFLICT REPLACE " +
                ");");
    }

    private static void createIdDictionaryTable(SQLiteDatabase database)
    {
        // A (type, localid) pair maps to at most one serverid, so recording a new server id for
        // the same local record replaces the earlier mapping.
        database.execSQL("CREATE TABLE IF NOT EXISTS hubiddictionary (" +
                "_id integer PRIMARY KEY AUTOINCREMENT, " +

                "type integer, " +
                "localid integer, " +
                "serverid integer, " +
                "timestamp integer, " +

                "UNIQUE (_id) ON CONFLICT REPLACE, " +
                "UNIQUE (type, localid" +
                ") ON CONFLICT REPLACE " +
                ");");
    }

    private static void createChangeLogTable(SQLiteDatabase database)
    {
        // Unique on type, localid and the backtick-quoted action. Repeating the same action on the
        // same local record keeps only the latest row, while different actions on that record each
        // keep their own row.
        database.execSQL("CREATE TABLE IF NOT EXISTS hubchangelog (" +
                "_id integer PRIMARY KEY AUTOINCREMENT, " +

                "type integer, " +
                "localid integer, " +
                "serverid integer, " +
                "`action` integer, " +
                "timestamp integer, " +

                "UNIQUE (_id) ON CONFLICT REPLACE, " +
                "UNIQUE (type, localid, `" +
                "action`) ON CONFLICT REPLACE" +
                ");");
    }
}
