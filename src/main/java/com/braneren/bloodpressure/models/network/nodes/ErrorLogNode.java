/*
 * Represents one error-log record. It is created in the app from a type code, an optional message
 * and an optional exception, stamped with the local time, and stored through bindValues in the
 * column order of DATABASE_COLUMNS. The cursor constructor reads a stored record back, keeping its
 * original timestamps. Every field carries @Expose, so the full record also serializes to JSON.
 */
package com.braneren.bloodpressure.models.network.nodes;

import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.StatementWrapper;
import com.google.gson.annotations.Expose;

public class ErrorLogNode
{
    /**
     * The order must match the six binds in bindValues; getErrorLogColumns hands out this array
     * itself, not a copy.
     */
    private static final String[] DATABASE_COLUMNS =
            {
                    "type",
                    "message",
                    "exception",
                    "timestampprevious",
                    "timestampcurrent",
                    "timestamplocal"
            };


    @Expose
    private Integer type;

    @Expose
    private String message;

    /**
     * The previous and current timestamps start null and are set only through their setters or the
     * cursor constructor.
     */
    @Expose
    private String exception = null;

    @Expose
    private Long timestampPrevious = null;

    @Expose
    private Long timestampCurrent = null;

    @Expose
    private Long timestampLocal;


    public static String[] getErrorLogColumns()
    {
        return DATABASE_COLUMNS;
    }

    /**
     * Binds the six values in the same order as DATABASE_COLUMNS; reordering either one puts
     * values in the wrong columns.
     */
    public void bindValues(final StatementWrapper statement)
    {
        statement.bindNextInteger(type);
        statement.bindNextNonEmptyString(message);
        statement.bindNextNonEmptyString(exception);
        statement.bindNextLong(timestampPrevious);
        statement.bindNextLong(timestampCurrent);
        statement.bindNextLong(timestampLocal);
    }

    public void setTimestampCurrent(final Long timestampCurrent)
    {
        this.timestampCurrent = timestampCurrent;
    }

    public void setTimestampPrevious(final Long timestampPrevious)
    {
        this.timestampPrevious = timestampPrevious;
    }

    /**
     * The shorter constructors pass null for whatever they omit, so the full constructor handles
     * every case.
     */
    public ErrorLogNode(final int type)
    {
        this(type, null, null);
    }

    public ErrorLogNode(final int type, final String message)
    {
        this(type, message, null);
    }

    public ErrorLogNode(final int type, final Exception exception)
    {
        this(type, null, exception);
    }

    /**
     * Only the exception's message is kept, not its stack trace. An exception whose message is
     * null leaves the field null. The local timestamp is the creation time in milliseconds since
     * the epoch.
     */
    public ErrorLogNode(final int type, final String message, final Exception exception)
    {
        this.type = type;
        this.message = message;

        if (exception != null)
        {
            this.exception = exception.getMessage();
        }

        timestampLocal = System.currentTimeMillis();
    }

    /**
     * Restores all six columns, including the stored local timestamp, so a record read back keeps
     * its original time instead of getting a new one.
     */
    public ErrorLogNode(final HashCursor cursor)
    {
        type = cursor.getInteger("type");
        message = cursor.getString("message");
        exception = cursor.getString("exception");

        timestampPrevious = cursor.getLong("timestampprevious");
        timestampCurrent = cursor.getLong("timestampcurrent");
        timestampLocal = cursor.getLong("timestamplocal");
    }
}
