/*
 * Immutable request holding a single integer mode, fixed at construction and read through getMode.
 */
package com.braneren.bloodpressure.models.requests;

public class HubFragmentRequest
{
    private final int mode;

    public int getMode()
    {
        return mode;
    }

    public HubFragmentRequest(int mode)
    {
        this.mode = mode;
    }
}
