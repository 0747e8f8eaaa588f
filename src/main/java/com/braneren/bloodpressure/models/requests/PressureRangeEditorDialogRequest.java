/*
 * Immutable request naming a range index and whether its systolic or diastolic value is the one to
 * edit.
 */
package com.braneren.bloodpressure.models.requests;

public class PressureRangeEditorDialogRequest
{
    private final boolean systolic;
    private final int range;

    public int getRange()
    {
        return range;
    }

    public boolean isSystolic()
    {
        return systolic;
    }

    public PressureRangeEditorDialogRequest(boolean systolic, int range)
    {
        this.systolic = systolic;
        this.range = range;
    }
}
