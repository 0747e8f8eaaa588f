package com.braneren.bloodpressure.models.events;

/**
 * Notifies interested objects that a hub upload has started
 */
public class HubUploadStartEvent extends StickyEvent {
    
    /**
     * Receivers read the mode back to tell which kind of upload started.
     */
    private final int mode;
    
    public HubUploadStartEvent(int mode) {
        this.mode = mode;
    }
    
    public int getMode() {
        return mode;
    }
}
