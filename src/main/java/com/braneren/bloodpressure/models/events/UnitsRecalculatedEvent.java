package com.braneren.bloodpressure.models.events;

/**
 * Notifies interested objects that unit measured entries
 * have been recalculated.
 */
public class UnitsRecalculatedEvent extends StickyEvent {

}
