package com.braneren.bloodpressure.models.network;

/**
 * Adds no fields. Only success and error are read.
 */
public class GcmTokenUpdateResponse extends HubResponse
{
}
