package com.braneren.bloodpressure.models.exceptions;

/**
 * Thrown by a Hub command that orders a factory reset, so the response that carried it is not
 * handled any further.
 */
public class FactoryResetException extends Exception
{
    public FactoryResetException()
    {
        super("Factory reset requested by the Hub");
    }
}
