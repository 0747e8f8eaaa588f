package com.braneren.bloodpressure.models.events;

/**
 * Notifies interested objects of changes to the underlying data.
 */
public class DataChangedEvent extends StickyEvent {
    
}
