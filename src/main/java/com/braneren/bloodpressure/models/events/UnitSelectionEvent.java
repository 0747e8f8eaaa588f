package com.braneren.bloodpressure.models.events;

import android.os.Parcelable;

/**
 * Notifies observing objects that a unit was selected by the user.
 */
public class UnitSelectionEvent {
    
    /**
     * Any Parcelable, or null. The receiver has to know which type its mode carries.
     */
    private final Parcelable extras;
    private final int mode;
    
    public UnitSelectionEvent(int mode, Parcelable extras) {
        this.mode = mode;
        this.extras = extras;
    }
    
    public Parcelable getExtras() {
        return extras;
    }
    
    /**
     * Lets a receiver skip selections made for another request mode.
     */
    public boolean isMode(int requestMode) {
        return this.mode == requestMode;
    }
}
