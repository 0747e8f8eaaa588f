package com.braneren.bloodpressure.models.events;

/**
 * Notifies interested objects that data has been loaded in the main list.
 */
public class MainListLoadedEvent {
    
}
