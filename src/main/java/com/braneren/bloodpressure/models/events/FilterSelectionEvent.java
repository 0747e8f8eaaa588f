/*
 * Immutable pairing of a selection mode with an array of filter ids. Receivers test the mode
 * through isSelectionMode, which is an exact int comparison.
 */
package com.braneren.bloodpressure.models.events;

/**
 * Notifies interested objects of selections made in the filter dialog.
 */
public class FilterSelectionEvent {
    
    private final int selectionMode;
    private final int[] filterIds;
    
    public FilterSelectionEvent(int selectionMode, int[] filterIds) {
        this.selectionMode = selectionMode;
        // The array is stored as passed, not copied, so the caller and getFilterIds share the same
        // array.
        this.filterIds = filterIds;
    }
    
    public int[] getFilterIds() {
        return filterIds;
    }
    
    public boolean isSelectionMode(int selectionMode) {
        return this.selectionMode == selectionMode;
    }
    
}
