/*
 * Packages the medication group layout and the default medication order for upload as one JSON
 * object. getUploadNode builds a node only when a group timestamp is stored; that constructor
 * fills the default order first and then the groups. Each GroupNode queries its own items by the
 * group's "_id", so building a node runs one query for the order, one for the groups and one per
 * group. The no-argument constructors let Gson build the same tree from incoming JSON. The
 * bindValues methods then write each node into an insert statement.
 */
package com.braneren.bloodpressure.models.network.nodes;

import com.braneren.bloodpressure.database.DatabaseHub;
import com.braneren.bloodpressure.database.DatabaseMedications;
import com.braneren.bloodpressure.managers.hub.HubPreferencesManager;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.StatementWrapper;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class MedicationGroupsNode
{
    /**
     * Starts empty so that a node built by Gson from JSON that lacks this key still has a list.
     */
    @Expose private ArrayList<DefaultOrderNode> defaultMedicationOrder = new ArrayList<>();
    @Expose private ArrayList<GroupNode> medicationGroups = new ArrayList<>();
    /**
     * Gson writes this field when serializing but does not read it back when deserializing.
     */
    @Expose(deserialize = false) private Long timestamp;

    public MedicationGroupsNode()
    {
    }

    /**
     * Returns null when no medication group timestamp is stored, meaning there is nothing to
     * upload.
     */
    public static MedicationGroupsNode getUploadNode()
    {
        Long timestamp = HubPreferencesManager.getMedicationGroupsTimestamp();
        return timestamp != null ? new MedicationGroupsNode(timestamp) : null;
    }

    /**
     * Reads every row of the groups cursor, and each GroupNode runs its own item query, then
     * closes the cursor.
     */
    private void loadMedicationGroups()
    {
        HashCursor groupCursor = DatabaseMedications.getGroupsCursor();

        while (groupCursor.moveToNext()) medicationGroups.add(new GroupNode(groupCursor));
        groupCursor.close();
    }

    private void loadMedicationOrder()
    {
        HashCursor orderCursor = DatabaseHub.getMedicationOrderCursor();

        while (orderCursor.moveToNext()) defaultMedicationOrder.add(new DefaultOrderNode(orderCursor));
        orderCursor.close();
    }

    public ArrayList<DefaultOrderNode> getDefaultMedicationOrder()
    {
        return defaultMedicationOrder;
    }

    public ArrayList<GroupNode> getMedicationGroups()
    {
        return medicationGroups;
    }

    /**
     * True only when both lists are empty; one default order entry or one group makes it false.
     */
    public boolean isEmpty()
    {
        return defaultMedicationOrder.isEmpty() && medicationGroups.isEmpty();
    }

    /**
     * Loads both lists straight from the database, so this constructor is for building uploads,
     * not for parsing responses.
     */
    public MedicationGroupsNode(Long timestamp)
    {
        this.timestamp = timestamp;

        loadMedicationOrder();
        loadMedicationGroups();
    }

    public static class GroupNode
    {
        /**
         * Lists columns in the order bindValues binds them: name first, then ordervalue.
         */
        private static final String[] DATABASE_COLUMNS =
                {
                        "name",
                        "ordervalue"
                };

        @Expose private String name;
        @Expose private Integer order;
        @Expose private ArrayList<GroupItemNode> items = new ArrayList<>();

        public static String[] getColumns()
        {
            return DATABASE_COLUMNS;
        }

        /**
         * Needs a cursor that also holds "_id", which is used only to look up this group's items
         * and is never stored.
         */
        public GroupNode(HashCursor groupCursor)
        {
            name = groupCursor.getString("name");
            order = groupCursor.getInteger("ordervalue");

            loadMedicationItems(groupCursor.getString("_id"));
        }

        private void loadMedicationItems(String groupId)
        {
            HashCursor itemCursor = DatabaseHub.getGroupItemsChangeCursor(groupId);

            while (itemCursor.moveToNext()) items.add(new GroupItemNode(itemCursor));
            itemCursor.close();
        }

        public void bindValues(StatementWrapper insertStmt)
        {
            insertStmt.bindNextString(name);
            insertStmt.bindNextInteger(order);
        }

        public ArrayList<GroupItemNode> getItems()
        {
            return items;
        }

        public String getName()
        {
            return name;
        }
    }

    /**
     * One medication inside a group, holding its position and value and referring to the
     * medication by server id when it has one.
     */
    public static class GroupItemNode
    {
        /**
         * Lists columns in the same order as bindValues: medicationid, groupid, ordervalue, value.
         */
        private static final String[] DATABASE_COLUMNS =
                {
                        "medicationid",
                        "groupid",
                        "ordervalue",
                        "value"
                };

        @Expose private Integer order;
        @Expose private Float value;
        @Expose private Long serverId;
        @Expose(deserialize = false) private Long localId;

        public static String[] getColumns()
        {
            return DATABASE_COLUMNS;
        }

        public GroupItemNode(HashCursor itemCursor)
        {
            order = itemCursor.getInteger("ordervalue");
            value = itemCursor.getFloat("value");
            serverId = itemCursor.getLong("serverid");

            // Uses the local medication id only when the medication has no server id, so at most
            // one of the two is set.
            if (serverId == null) localId = itemCursor.getLong("medicationid");
        }

        /**
         * The parameters come as group id, then medication id, but the medication id is bound
         * first to match the column order.
         */
        public void bindValues(StatementWrapper insertStmt, Long groupIdValue, Long medicationIdValue)
        {
            insertStmt.bindNextLong(medicationIdValue);
            insertStmt.bindNextLong(groupIdValue);
            insertStmt.bindNextInteger(order);
            insertStmt.bindNextFloat(value);
        }

        public Long getMedicationServerId()
        {
            return serverId;
        }
    }

    /**
     * One medication's place in the default order, with the same server-id-or-local-id rule as
     * GroupItemNode.
     */
    public static class DefaultOrderNode
    {
        private static final String[] DATABASE_COLUMNS =

                {
                    "medicationid",
                    "ordervalue"
                };

        @Expose private Integer order;
        @Expose private Long serverId;
        @Expose(deserialize = false) private Long localId;

        public static String[] getColumns()
        {
            return DATABASE_COLUMNS;
        }

        public DefaultOrderNode(HashCursor orderCursor)
        {
            order = orderCursor.getInteger("ordervalue");
            serverId = orderCursor.getLong("serverid");

            // localId is read only when serverid is null, so at most one of the two ids is set.
            if (serverId == null) localId = orderCursor.getLong("medicationid");
        }

        /**
         * Binds the caller's medication id rather than the stored serverId or localId, which lets
         * the caller map the id first.
         */
        public void bindValues(StatementWrapper insertStmt, Long medicationIdValue)
        {
            insertStmt.bindNextLong(medicationIdValue);
            insertStmt.bindNextInteger(order);
        }

        public Long getMedicationServerId()
        {
            return serverId;
        }
    }
}
