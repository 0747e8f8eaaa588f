/*
 * Walks a change cursor once and sorts its rows by action code into added, updated and removed
 * lists. Subclasses build the typed node for additions and updates through createNode. Removals
 * always become plain ChangelogNode objects, since only their ids and timestamp are needed.
 * Received JSON fills the same fields, and removedIds is read back through getRemovalIds.
 */
package com.braneren.bloodpressure.models.network.nodes;

import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public abstract class DatabaseNode <T>
{
    @Expose
    private ArrayList <T> added = new ArrayList<>();

    @Expose
    private ArrayList <ChangelogNode> removed = new ArrayList<>();

    @Expose
    private ArrayList <T> updated = new ArrayList<>();


    /**
     * Separate from the removed list: the constructor never fills it, and it has no initializer,
     * so it can be null.
     */
    @Expose
    private ArrayList <Long> removedIds;


    /**
     * Builds the typed node for one addition or update row at the cursor's current position.
     */
    protected abstract T createNode(final HashCursor cursor, final int action);


    /**
     * The three add helpers recreate their list when it is null, so adding never hits a null list.
     */
    private void addAdditionNode(final T node)
    {
        if (added == null)
        {
            added = new ArrayList<>();
        }

        added.add(node);
    }

    private void addRemovalNode(final ChangelogNode node)
    {
        if (removed == null)
        {
            removed = new ArrayList<>();
        }

        removed.add(node);
    }

    private void addUpdateNode(final T node)
    {
        if (updated == null)
        {
            updated = new ArrayList<>();
        }

        updated.add(node);
    }

    /**
     * Empty and null both come back as null, so callers only need a null check.
     */
    public ArrayList <Long> getRemovalIds()
    {
        return Toolkit.isNotEmpty(removedIds) ? removedIds : null;
    }

    public ArrayList <T> getUpdateNodes()
    {
        return Toolkit.isNotEmpty(updated) ? updated : null;
    }

    public DatabaseNode()
    {
        // constructor used to initialize instance from JSON
    }

    /**
     * Consumes the cursor from its current position to the end, leaving it exhausted; the caller
     * still owns and closes it. Rows with a null action are skipped. For actions 0, 2, 1 and null,
     * added, removed and updated each get one node. An action outside 0 to 2 still calls
     * createNode, but the result is dropped.
     */
    public DatabaseNode(final HashCursor cursor)
    {
        while (cursor.moveToNext())
        {
            Integer action = cursor.getInteger("action");

            if (action != null)
            {
                // action codes: 0 = addition, 1 = update, 2 = removal
                if (action == 2)
                {
                    addRemovalNode(new ChangelogNode(cursor, action));
                    continue;
                }

                T node = createNode(cursor, action);

                if (action == 0)
                {
                    addAdditionNode(node);
                }
                else if (action == 1)
                {
                    addUpdateNode(node);
                }
            }
        }
    }
}
