package com.braneren.bloodpressure.models.events;

/**
 * Notifies interested objects of a hub logout.
 */
public class HubLogoutEvent extends StickyEvent {
    
}
