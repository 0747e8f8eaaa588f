/*
 * Holds the identity and timestamp of one changed row, read from a cursor together with its action
 * code. Which of server id and local id gets filled depends on that action and on whether the row
 * already has a server id.
 */
package com.braneren.bloodpressure.models.network.nodes;

import com.braneren.bloodpressure.toolkits.HashCursor;
import com.google.gson.annotations.Expose;

public class ChangelogNode
{
    @Expose
    private Long serverId;

    /**
     * Written out but ignored when reading JSON, so a parsed node never carries a local id.
     */
    @Expose (deserialize = false)
    private Long localId;

    /**
     * Also written out only; parsed nodes leave it null.
     */
    @Expose (deserialize = false)
    private Long timestamp;


    public Long getServerId()
    {
        return serverId;
    }

    /**
     * A node counts as valid only once it has a server id, so a parsed node without serverId fails
     * here.
     */
    public boolean isValid()
    {
        return serverId != null;
    }

    public ChangelogNode()
    {
        // constructor used to initialize instance from JSON
    }

    /**
     * The timestamp is read for every action. An addition (0) takes only the local id. Any other
     * action takes the server id and falls back to the local id when the row has none, so at least
     * one id is set if the row holds one.
     */
    public ChangelogNode(final HashCursor cursor, final int action)
    {
        // action 0 is an addition, which has no server id yet
        if (action == 0)
        {
            serverId = null;
            localId = cursor.getLong("localid");
        }
        else
        {
            serverId = cursor.getLong("serverid");

            if (serverId == null)
            {
                localId = cursor.getLong("localid");
            }
        }

        timestamp = cursor.getLong("timestamp");
    }
}
