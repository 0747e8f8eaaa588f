/*
 * StickyEvent subclass with no fields, so receivers learn everything from the event's type alone.
 */
package com.braneren.bloodpressure.models.actions;

import com.braneren.bloodpressure.models.events.StickyEvent;

//------------------------------------------------------------------------------
// Time-Of-Day definitions saved event
//------------------------------------------------------------------------------
public class TimeOfDayActionCompleted extends StickyEvent {

    public TimeOfDayActionCompleted() {
    }

}
