package com.braneren.bloodpressure.models.events;

/**
 * Event carrying an updated note. Contains
 * an ID used to identify requests.
 */
public class NoteUpdatedEvent {
    
    private final long requestId;
    private final String note;
    
    /**
     * Both values are stored as given. The receiver compares requestId to check whether the note
     * is meant for it.
     */
    public NoteUpdatedEvent(long requestId, String note) {
        this.requestId = requestId;
        this.note = note;
    }
    
    public String getNote() {
        return note;
    }
    
    public long getRequestId() {
        return requestId;
    }
}
