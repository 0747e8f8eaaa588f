package com.braneren.bloodpressure.models.events;

/**
 * Notifies interested objects that the order of medications has changed.
 */
public class MedicationOrderChangedEvent {
    
}
