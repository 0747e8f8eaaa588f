/*
 * One time-of-day range: a 1-based id and the hour text from TimeOfDayRanges.
 */
package com.braneren.bloodpressure.models.network.nodes;

import com.braneren.bloodpressure.models.TimeOfDayRanges;
import com.google.gson.annotations.Expose;

public class TimeOfDayNode
{
    @Expose private Integer id;
    @Expose private String hour;

    public TimeOfDayNode()
    {
    }

    public String getHour()
    {
        return hour;
    }

    /**
     * Gives id - 1, so id 1 is position 0; a null id throws, so check isValid first.
     */
    public int getPosition()
    {
        return id - 1;
    }

    public boolean isValid()
    {
        return id != null && hour != null;
    }

    public TimeOfDayNode(int position)
    {
        this.id = position + 1;
        this.hour = TimeOfDayRanges.getRange(position);
    }
}
