package com.braneren.bloodpressure.toolkits;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

/**
 * Posting helpers for the default EventBus.
 */
public class EventBusToolkit
{
    public static void postSticky(Object event)
    {
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Posts the event (not sticky) from the main thread after the delay.
     */
    public static void postDelayedEvent(final Object event, long delayMillis)
    {
        new Handler(Looper.getMainLooper()).postDelayed(() -> EventBus.getDefault().post(event), delayMillis);
    }
}
