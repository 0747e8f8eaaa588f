package com.braneren.bloodpressure.models.events;

/**
 * Notifies interested objects that a transfer process completed.
 */
public class TransferCompletedEvent extends DataActionComplete {
    
    /**
     * Reuses DataActionComplete, so receivers read the outcome through isSuccess.
     */
    public TransferCompletedEvent(boolean success) {
        super(success);
    }
}
