/*
 * Immutable event that carries an integer operation type and an alert id, and lets receivers check
 * whether the event concerns a given alert.
 */
package com.braneren.bloodpressure.models.actions;

import com.braneren.bloodpressure.models.events.StickyEvent;
import com.braneren.bloodpressure.toolkits.Toolkit;

public class AlertDataOperationCompleted extends StickyEvent {

    private final int operationType;
    private final String alertId;

    public AlertDataOperationCompleted(int operationType, String alertId) {

        this.operationType = operationType;
        this.alertId = alertId;
    }

    public int getOperationType() {

        return operationType;

    }

    /**
     * Passes the caller's id first and the stored id second to Toolkit.safeEquals, which makes the
     * comparison.
     */
    public boolean matchesAlertId(String alertId) {

        return Toolkit.safeEquals(alertId, this.alertId);

    }

}
