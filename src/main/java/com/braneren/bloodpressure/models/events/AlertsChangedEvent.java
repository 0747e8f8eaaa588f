package com.braneren.bloodpressure.models.events;

/**
 * Notifies interested objects that alerts have changed.
 */
public class AlertsChangedEvent {
    
}
