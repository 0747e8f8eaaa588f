package com.braneren.bloodpressure;

/**
 * Ad defaults used until the ads server or the hub sends its own order.
 */
public class AdsSettings
{
    /**
     * Networks in display order: the own banner first, then AdMob.
     */
    public static final String[] adNetworks = { "braneren", "admob" };
}
