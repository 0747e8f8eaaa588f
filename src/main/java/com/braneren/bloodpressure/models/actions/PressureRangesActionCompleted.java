/*
 * StickyEvent subclass with no fields, so receivers learn everything from the event's type alone.
 */
package com.braneren.bloodpressure.models.actions;

import com.braneren.bloodpressure.models.events.StickyEvent;

//------------------------------------------------------------------------------
// Pressure ranges saved event
//------------------------------------------------------------------------------
public class PressureRangesActionCompleted extends StickyEvent {

    public PressureRangesActionCompleted() {
    }

}
