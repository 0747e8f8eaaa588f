/*
 * Maps alert model objects to rows of the "alerts" table through the static helpers in Database.
 * Reads return rows ordered by time. Inserts write the new row id back onto the alert, and updates
 * use the alert's id to target its row.
 */
package com.braneren.bloodpressure.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.braneren.bloodpressure.models.Alert;
import com.braneren.bloodpressure.toolkits.HashCursor;

public abstract class DatabaseAlerts
{
    public static void deleteAlert(Alert alert)
    {
        Database.deleteById("alerts", alert.getId());
    }

    public static int countAlerts()
    {
        return Database.queryAggregate("count", "alerts", BaseColumns._ID);
    }

    public static HashCursor queryAlertsByTime()
    {
        // Ordering relies on the time text, which Database pads to two hour digits on insert and
        // update.
        return Database.queryOrderedByTable("alerts", "time");
    }

    public static HashCursor queryAlerts(SQLiteDatabase database)
    {
        return Database.queryOrderedBy(database, "alerts", "time");
    }

    public static void insertAlert(Alert alert)
    {
        ContentValues contentValues = alert.getInsertContentValues();
        String rowId = Database.insertRow("alerts", contentValues);
        // The id is null when the insert failed, so the alert then carries no row id.
        alert.setId(rowId);
    }

    public static void updateAlert(Alert alert)
    {
        String rowId = alert.getId();
        ContentValues contentValues = alert.getUpdateContentValues();
        Database.updateById("alerts", contentValues, rowId);
    }

    /**
     * Writes only the enabled column, leaving the other alert fields as they are stored.
     */
    public static void updateAlertEnabled(Alert alert)
    {
        ContentValues contentValues = new ContentValues();
        String rowId = alert.getId();
        contentValues.put("enabled", alert.isEnabled());
        Database.updateById("alerts", contentValues, rowId);
    }
}
