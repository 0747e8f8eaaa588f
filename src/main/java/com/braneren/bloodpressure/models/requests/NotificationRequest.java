/*
 * Sticky event that carries text for a notification, given either as a string or as a string
 * resource id.
 */
package com.braneren.bloodpressure.models.requests;

import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.models.events.StickyEvent;

public class NotificationRequest extends StickyEvent
{
    private final String message;

    public String getMessage()
    {
        return message;
    }

    /**
     * Looks up the resource string through the application context once, at construction, so only
     * the resulting text is stored.
     */
    public NotificationRequest(int messageId)
    {
        this(BloodPressureApplication.getAppContext().getString(messageId));
    }

    public NotificationRequest(String message)
    {
        this.message = message;
    }
}
