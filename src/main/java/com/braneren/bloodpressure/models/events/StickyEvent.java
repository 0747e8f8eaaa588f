package com.braneren.bloodpressure.models.events;

/**
 * Event carrying a validity flag that can be cleared.
 */
public class StickyEvent {
    
    /**
     * Starts valid. invalidate is one-way, because nothing sets the flag back to true.
     */
    private boolean valid = true;
    
    public void invalidate() {
        valid = false;
    }
    
    public boolean isValid() {
        return valid;
    }
}
