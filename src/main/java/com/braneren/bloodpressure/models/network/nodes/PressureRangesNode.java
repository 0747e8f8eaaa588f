/*
 * Collects every blood pressure range, together with the upload timestamp, into one node that Gson
 * serializes.
 */
package com.braneren.bloodpressure.models.network.nodes;

import com.braneren.bloodpressure.managers.hub.HubPreferencesManager;
import com.braneren.bloodpressure.models.PressureRanges;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class PressureRangesNode
{
    @Expose private Long timestamp;
    @Expose private ArrayList<PressureRangeNode> values;

    public PressureRangesNode()
    {
    }

    /**
     * Returns null when no ranges upload timestamp is stored, so the caller skips the upload.
     */
    public static PressureRangesNode getUploadNode()
    {
        Long timestamp = HubPreferencesManager.getRangesUploadTimestamp();
        return timestamp != null ? new PressureRangesNode(timestamp) : null;
    }

    public PressureRangesNode(Long timestamp)
    {
        this.timestamp = timestamp;

        final int rangeCount = PressureRanges.getRangeCount();
        this.values = new ArrayList<>(rangeCount);

        // Adds one PressureRangeNode per position from 0 to rangeCount - 1; with 4 ranges, the ids
        // are 1 to 4.
        for (int i = 0; i < rangeCount; i++)
            values.add(new PressureRangeNode(i));
    }
}
