/*
 * Immutable event that carries an integer operation type and a medication group id. Unlike its
 * sibling events, it exposes the raw id through a getter instead of a matcher.
 */
package com.braneren.bloodpressure.models.actions;

import com.braneren.bloodpressure.models.events.StickyEvent;

public class MedicationGroupDataOperationCompleted extends StickyEvent {

    private final int operationType;
    private final String medicationGroupId;

    public MedicationGroupDataOperationCompleted(int operationType, String medicationGroupId) {

        this.operationType = operationType;
        this.medicationGroupId = medicationGroupId;
    }

    public String getMedicationGroupId() {
        return medicationGroupId;
    }

    public int getOperationType() {
        return operationType;
    }

}
