/*
 * One blood pressure range as sent over the network: a 1-based id plus its systolic and diastolic
 * limits.
 */
package com.braneren.bloodpressure.models.network.nodes;

import com.braneren.bloodpressure.models.PressureRanges;
import com.google.gson.annotations.Expose;

public class PressureRangeNode
{
    @Expose private Integer id;
    @Expose private Float diastolic;
    @Expose private Float systolic;

    public PressureRangeNode()
    {
    }

    public Float getDiastolic()
    {
        return diastolic;
    }

    /**
     * Converts the 1-based id to a 0-based position, so id 3 gives position 2; check isValid
     * first, because a null id throws when unboxed.
     */
    public int getPosition()
    {
        return id - 1;
    }

    public Float getSystolic()
    {
        return systolic;
    }

    public boolean isValid()
    {
        return id != null && diastolic != null && systolic != null;
    }

    /**
     * Position 0 becomes id 1, and both limits are read from PressureRanges for that position.
     */
    public PressureRangeNode(int position)
    {
        this.id = position + 1;
        this.systolic = PressureRanges.getSystolicForRange(position);
        this.diastolic = PressureRanges.getDiastolicForRange(position);
    }
}
