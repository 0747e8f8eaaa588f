/*
 * Sticky event with no fields; its type alone is the message.
 */
package com.braneren.bloodpressure.models.requests;

import com.braneren.bloodpressure.models.events.StickyEvent;

public class AppUpdateRequest extends StickyEvent
{
}
