/*
 * Collects every time-of-day range with its timestamp for upload, and lets Gson parse the same
 * shape back.
 */
package com.braneren.bloodpressure.models.network.nodes;

import com.braneren.bloodpressure.managers.hub.HubPreferencesManager;
import com.braneren.bloodpressure.models.TimeOfDayRanges;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class TimesOfDayNode
{
    @Expose private ArrayList<TimeOfDayNode> values;
    @Expose private Long timestamp;

    public TimesOfDayNode()
    {
    }

    /**
     * Returns null when no time-of-day timestamp is stored, so there is nothing to send.
     */
    public static TimesOfDayNode getUploadNode()
    {
        Long timestamp = HubPreferencesManager.getTimeOfDayTimestamp();
        return timestamp != null ? new TimesOfDayNode(timestamp) : null;
    }

    public TimesOfDayNode(Long timestamp)
    {
        this.timestamp = timestamp;

        final int rangeCount = TimeOfDayRanges.getRangeCount();
        this.values = new ArrayList<>(rangeCount);

        // Fills the list with positions 0 to rangeCount - 1, which become ids 1 to rangeCount in
        // TimeOfDayNode.
        for (int i = 0; i < rangeCount; i++)
            values.add(new TimeOfDayNode(i));
    }
}
