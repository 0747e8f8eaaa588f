/*
 * Sticky event that reports the end of a hub upload with its mode, a success flag and an optional
 * HubError. The success flag is set independently of whether an error is present.
 */
package com.braneren.bloodpressure.models.events;

import com.braneren.bloodpressure.models.network.HubError;

/**
 * Notifies interested objects that an action completed; provides details.
 */
public class HubUploadCompleteEvent extends StickyEvent {
    
    private final int mode;
    private final HubError error;
    private final boolean success;
    
    public HubUploadCompleteEvent(int mode, boolean success, HubError error) {
        this.mode = mode;
        this.success = success;
        this.error = error;
    }
    
    public int getErrorCode() {
        // With no error, the code reads as 0 and the server message below reads as null.
        return (error != null ) ? error.getCode() : 0;
    }
    
    public int getMode() {
        return mode;
    }
    
    public String getServerErrorMessage() {
        
        return (error != null ) ? error.getServerErrorMessage() : null;
    }
    
    public boolean isSuccess() {
        return success;
    }
}
