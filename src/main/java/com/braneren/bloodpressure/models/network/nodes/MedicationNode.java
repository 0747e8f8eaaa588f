/*
 * One medication's name and enabled flag, carried on top of the changelog fields that
 * ChangelogNode reads from the cursor. It binds its values into an insert statement in column
 * order, or packs them into ContentValues under the same column names.
 */
package com.braneren.bloodpressure.models.network.nodes;

import android.content.ContentValues;

import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.StatementWrapper;
import com.google.gson.annotations.Expose;

public class MedicationNode extends ChangelogNode
{
    private static final String[] DATABASE_COLUMNS =
            {
                    "name",
                    "enabled"
            };

    @Expose private String name;
    @Expose private Boolean enabled;

    public MedicationNode()
    {
    }

    public static String[] getMedicationColumns()
    {
        return DATABASE_COLUMNS;
    }

    public void bindValues(StatementWrapper insertStmt)
    {
        // A null name becomes "" before binding, and the field itself is changed, so getName
        // returns "" afterwards.
        if (name == null) name = "";
        insertStmt.bindNextString(name);
        insertStmt.bindNextBoolean(enabled);
    }

    /**
     * Unlike bindValues, this puts name in as it stands, so a null name stays null here.
     */
    public ContentValues getContentValues()
    {
        ContentValues values = new ContentValues();

        values.put("name",                 name);
        values.put("enabled",              enabled);

        return values;
    }

    public String getName()
    {
        return name;
    }

    /**
     * The superclass reads the changelog fields and takes the action.
     */
    public MedicationNode(HashCursor medicationCursor, int action)
    {
        super(medicationCursor, action);

        this.name = medicationCursor.getString("name");
        this.enabled = medicationCursor.getBoolean("enabled");
    }
}
