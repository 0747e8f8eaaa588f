/*
 * Immutable event that carries an integer operation type and a medication id, and lets receivers
 * check whether the event concerns a given medication.
 */
package com.braneren.bloodpressure.models.actions;

import com.braneren.bloodpressure.models.events.StickyEvent;
import com.braneren.bloodpressure.toolkits.Toolkit;

public class MedicationDataOperationCompleted extends StickyEvent {

    private final int operationType;
    private final String medicationId;

    public MedicationDataOperationCompleted(int operationType, String medicationId) {

        this.operationType = operationType;
        this.medicationId = medicationId;
    }

    public int getOperationType() {

        return operationType;

    }

    /**
     * Passes the caller's id first and the stored id second to Toolkit.safeEquals, which makes the
     * comparison.
     */
    public boolean matchesMedicationId(String medicationId) {

        return Toolkit.safeEquals(medicationId, this.medicationId);

    }

}
