/*
 * Wraps the medication change rows for upload, relying on DatabaseNode to walk the cursor and call
 * createNode.
 */
package com.braneren.bloodpressure.models.network.nodes;

import com.braneren.bloodpressure.database.DatabaseHub;
import com.braneren.bloodpressure.toolkits.HashCursor;

public class MedicationsNode extends DatabaseNode<MedicationNode>
{
    public MedicationsNode()
    {
    }

    /**
     * Returns null when the change cursor has no rows, and closes the cursor whether or not a node
     * was built.
     */
    public static MedicationsNode getUploadNode(boolean fullSync)
    {
        HashCursor medicationCursor = DatabaseHub.getMedicationChangeCursor(fullSync);
        MedicationsNode uploadNode = null;

        if (medicationCursor.isNotEmpty()) uploadNode = new MedicationsNode(medicationCursor);
        medicationCursor.close();

        return uploadNode;
    }

    public MedicationsNode(HashCursor medicationCursor)
    {
        super(medicationCursor);
    }

    /**
     * Factory hook from DatabaseNode that supplies a MedicationNode for the given cursor and
     * action.
     */
    @Override
    protected MedicationNode createNode(HashCursor cursor, final int action)
    {
        return new MedicationNode(cursor, action);
    }
}
