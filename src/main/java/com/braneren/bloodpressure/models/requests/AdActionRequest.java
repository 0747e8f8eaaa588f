/*
 * Sticky event that carries one ad action code, chosen from the constants below, to whoever
 * handles ads.
 */
package com.braneren.bloodpressure.models.requests;

import com.braneren.bloodpressure.models.events.StickyEvent;

public class AdActionRequest extends StickyEvent
{
    /**
     * Codes for actionId; the constructor does not check them, so any int passes through.
     */
    public static final int DISPLAY_BANNER_AD = 0;
    public static final int TRACK_BANNER_AD_CLICK = 1;
    public static final int DISPLAY_NEXT_AD = 2;
    public static final int TRACK_INTERSTITIAL_AD_CLICK = 3;

    private final int actionId;

    public int getActionId()
    {
        return actionId;
    }

    public AdActionRequest(int actionId)
    {
        this.actionId = actionId;
    }
}
