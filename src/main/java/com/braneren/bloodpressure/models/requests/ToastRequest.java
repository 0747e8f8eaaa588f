/*
 * Immutable request that holds a message as an int, passed through unchanged for a toast.
 */
package com.braneren.bloodpressure.models.requests;

public class ToastRequest
{
    private final int message;

    public int getMessage()
    {
        return message;
    }

    public ToastRequest(int message)
    {
        this.message = message;
    }
}
