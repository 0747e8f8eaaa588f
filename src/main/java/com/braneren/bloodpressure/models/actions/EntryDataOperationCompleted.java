/*
 * Immutable event that carries an integer operation type and an entry id, and lets receivers check
 * whether the event concerns a given entry.
 */
package com.braneren.bloodpressure.models.actions;

import com.braneren.bloodpressure.models.events.StickyEvent;
import com.braneren.bloodpressure.toolkits.Toolkit;

public class EntryDataOperationCompleted extends StickyEvent {

    private final int operationType;
    private final String entryId;

    public EntryDataOperationCompleted(int operationType, String entryId) {

        this.operationType = operationType;
        this.entryId = entryId;
    }

    public int getOperationType() {

        return operationType;

    }

    /**
     * Passes the caller's id first and the stored id second to Toolkit.safeEquals, which makes the
     * comparison.
     */
    public boolean matchesEntryId(String entryId) {

        return Toolkit.safeEquals(entryId, this.entryId);

    }

}
