/*
 * Builds the upload payload of entry changes from the database change cursor, using
 * EntryNodeFactory to pick the typed EntryNode for each addition or update row.
 */
package com.braneren.bloodpressure.models.network.nodes;

import com.braneren.bloodpressure.database.DatabaseHub;
import com.braneren.bloodpressure.factories.EntryNodeFactory;
import com.braneren.bloodpressure.toolkits.HashCursor;

public class EntriesNode extends DatabaseNode <EntryNode>
{
    private EntriesNode(final HashCursor cursor)
    {
        super(cursor);
    }

    public EntriesNode()
    {
        // constructor used to initialize instance from JSON
    }


    /**
     * Returns null when the cursor has no rows, so a caller can skip the section. The cursor is
     * closed once the node is built or skipped, because the constructor has already read every
     * row.
     */
    public static EntriesNode getUploadNode(final boolean fullSync)
    {
        EntriesNode node = null;
        HashCursor cursor = DatabaseHub.getEntryChangeCursor(fullSync);

        if (cursor.isNotEmpty())
        {
            node = new EntriesNode(cursor);
        }

        cursor.close();
        return node;
    }

    /**
     * The factory receives the action as well, so it can build the right entry subtype with the
     * right ids.
     */
    @Override
    protected EntryNode createNode(final HashCursor cursor, final int action)
    {
        return EntryNodeFactory.fromCursor(cursor, action);
    }
}
