package com.braneren.bloodpressure.models.events;

/**
 * Notifies interested objects to remove the display delay on the splash.
 */
public class SplashDelayEvent extends StickyEvent {
    
}
