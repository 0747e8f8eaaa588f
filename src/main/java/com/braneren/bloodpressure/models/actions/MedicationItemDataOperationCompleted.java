/*
 * Immutable result that carries an operation type and a medication group id. Unlike its siblings,
 * it does not extend StickyEvent.
 */
package com.braneren.bloodpressure.models.actions;

import com.braneren.bloodpressure.toolkits.Toolkit;

public class MedicationItemDataOperationCompleted {

    private final int operationType;
    private final String medicationGroupId;

    public MedicationItemDataOperationCompleted(int operationType, String medicationGroupId) {

        this.operationType = operationType;
        this.medicationGroupId = medicationGroupId;
    }

    public int getOperationType() {

        return operationType;

    }

    /**
     * Uses a case-insensitive comparison, and passes the stored id first, which is the reverse of
     * the sibling events' argument order.
     */
    public boolean matchesGroupId(String medicationGroupId) {

        return Toolkit.safeEqualsIgnoreCase(this.medicationGroupId, medicationGroupId);

    }

}
