package com.braneren.bloodpressure.models.events;

/**
 * Notifies interested objects that an operation involving data has finished.
 */
public class DataActionComplete {
    
    /**
     * Result of the finished operation, fixed when the event is created.
     */
    private final boolean success;
    
    public DataActionComplete(boolean success) {
        this.success = success;
    }
    
    public boolean isSuccess() {
        return success;
    }
}
