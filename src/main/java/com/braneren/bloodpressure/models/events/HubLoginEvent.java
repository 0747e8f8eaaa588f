package com.braneren.bloodpressure.models.events;

/**
 * Notifies objects that a valid hub login has finished
 */
public class HubLoginEvent extends StickyEvent {
    
}
