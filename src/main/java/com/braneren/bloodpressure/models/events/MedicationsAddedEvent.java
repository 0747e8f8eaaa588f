package com.braneren.bloodpressure.models.events;

/**
 * Notifies interested objects that medications were added.
 */
public class MedicationsAddedEvent {
    
}
