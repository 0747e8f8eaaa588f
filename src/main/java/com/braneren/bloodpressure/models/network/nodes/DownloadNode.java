/*
 * Holds the sync response parsed from JSON. It groups entry and medication changes, the mapping of
 * local ids to server ids for both kinds of record, medication group data, pressure and
 * time-of-day ranges, and the last upload time. The accessors hide missing sections: each returns
 * null when its section is absent. The change and range lists also return null when empty, while
 * the id lists are passed on as they are.
 */
package com.braneren.bloodpressure.models.network.nodes;

import com.braneren.bloodpressure.toolkits.Toolkit;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class DownloadNode
{
    @Expose
    private Long lastUploadTimestamp;

    @Expose
    private EntriesNode entries;

    @Expose
    private MedicationsNode medications;

    @Expose
    private MedicationGroupsNode medicationGroupsData;

    @Expose
    private IdsNode ids;

    @Expose
    private ArrayList<PressureRangeNode> pressureRanges;

    @Expose
    private ArrayList<TimeOfDayNode> timeOfDayRanges;


    /**
     * Pairs a record's local id with the server id assigned to it; only a node with both ids is
     * valid.
     */
    public static class IdNode
    {
        @Expose
        private Long serverId;

        @Expose
        private Long localId;


        public Long getLocalId()
        {
            return localId;
        }

        public Long getServerId()
        {
            return serverId;
        }

        public boolean isValid()
        {
            return localId != null && serverId != null;
        }
    }

    /**
     * Id pairs split by record kind, reached through getEntryIdNodes and getMedicationIdNodes.
     */
    static class IdsNode
    {
        @Expose
        private ArrayList <IdNode> entries;

        @Expose
        private ArrayList <IdNode> medications;
    }





    /**
     * The list is returned as is, so it may be empty rather than null.
     */
    public ArrayList <IdNode> getEntryIdNodes()
    {
        return ids != null ? ids.entries : null;
    }

    /**
     * Delegates to the removedIds list received from JSON, not to the removed changelog nodes.
     */
    public ArrayList <Long> getEntryRemovalIds()
    {
        return entries != null ? entries.getRemovalIds() : null;
    }

    public ArrayList <EntryNode> getEntryUpdateNodes()
    {
        return entries != null ? entries.getUpdateNodes() : null;
    }

    public Long getLastUploadTimestamp()
    {
        return lastUploadTimestamp;
    }

    public MedicationGroupsNode getMedicationGroupsData()
    {
        return medicationGroupsData;
    }

    public ArrayList <IdNode> getMedicationIdNodes()
    {
        return ids != null ? ids.medications : null;
    }

    public ArrayList <Long> getMedicationRemovalIds()
    {
        return medications != null ? medications.getRemovalIds() : null;
    }

    public ArrayList <MedicationNode> getMedicationUpdateNodes()
    {
        return medications != null ? medications.getUpdateNodes() : null;
    }

    /**
     * An empty list is reported as null, like the change lists.
     */
    public ArrayList <PressureRangeNode> getPressureRanges()
    {
        return Toolkit.isNotEmpty(pressureRanges) ? pressureRanges : null;
    }

    public ArrayList <TimeOfDayNode> getTimeOfDayRanges()
    {
        return Toolkit.isNotEmpty(timeOfDayRanges) ? timeOfDayRanges : null;
    }
}
