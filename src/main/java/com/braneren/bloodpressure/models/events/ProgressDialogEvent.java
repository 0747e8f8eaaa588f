package com.braneren.bloodpressure.models.events;

import com.braneren.bloodpressure.toolkits.Toolkit;

/**
 * Communicates various states to objects controlling the ProgressDialogs.
 */
public class ProgressDialogEvent extends StickyEvent {
    
    /**
     * -1 means no message. The value is only meaningful when dismiss is false.
     */
    private final int message; // identifies a resource ID of a new message to show
    private final boolean dismiss; // TRUE if event requesting dismissal
    
    /**
     * Initialize event for dismissal of an active dialog.
    */
    public ProgressDialogEvent() {
        this.dismiss = true;
        // A dismiss request carries no message, so getMessage returns -1.
        this.message = Toolkit.UNDEFINED;
    }
    
    /**
     * Initialize the event to show a dialog with a message.
     * @param message Identifies resource ID
     */
    public ProgressDialogEvent(int message) {
        this.dismiss = false;
        // Any int is accepted. Nothing checks that it names an existing resource.
        this.message = message;
    }
    
    public int getMessage() {
        return message;
    }
    
    /**
     * Returns a flag to indicate whether a dialog is to be dismissed.
     * @return TRUE when event requests to dismiss a dialog
     */
    public boolean isDismissRequest() {
        return dismiss;
    }
}
