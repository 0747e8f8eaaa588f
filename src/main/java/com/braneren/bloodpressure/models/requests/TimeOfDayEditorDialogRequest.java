/*
 * Immutable request that holds the index of the time-of-day range to edit.
 */
package com.braneren.bloodpressure.models.requests;

public class TimeOfDayEditorDialogRequest
{
    private final int range;

    public int getRange()
    {
        return range;
    }

    public TimeOfDayEditorDialogRequest(int range)
    {
        this.range = range;
    }
}
