package com.braneren.bloodpressure.models.events;

/**
 * Notifies interested objects that a medication has changed.
 */
public class MedicationChangedEvent {
    
}
