package com.braneren.bloodpressure.toolkits;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * Cursor with getters by column name. The boxed getters return null for an SQL NULL or a column
 * the query did not select. Booleans are stored as integers, non-zero meaning true.
 */
public class HashCursor extends CursorWrapper
{
    public HashCursor(Cursor cursor)
    {
        super(cursor);
    }

    public boolean isNotEmpty()
    {
        return getCount() > 0;
    }

    /**
     * -1 when the column is missing or its value is NULL in the current row.
     */
    private int getValueIndex(String columnName)
    {
        int index = getColumnIndex(columnName);
        return (index >= 0 && !isNull(index)) ? index : -1;
    }

    public String getString(String columnName)
    {
        int index = getValueIndex(columnName);
        return index >= 0 ? getString(index) : null;
    }

    public Integer getInteger(String columnName)
    {
        int index = getValueIndex(columnName);
        return index >= 0 ? getInt(index) : null;
    }

    public Long getLong(String columnName)
    {
        int index = getValueIndex(columnName);
        return index >= 0 ? getLong(index) : null;
    }

    public Float getFloat(String columnName)
    {
        int index = getValueIndex(columnName);
        return index >= 0 ? getFloat(index) : null;
    }

    public Double getDouble(String columnName)
    {
        int index = getValueIndex(columnName);
        return index >= 0 ? getDouble(index) : null;
    }

    public Boolean getBoolean(String columnName)
    {
        Integer value = getInteger(columnName);
        return value != null ? value != 0 : null;
    }

    /**
     * False for NULL.
     */
    public boolean getPrimitiveBoolean(String columnName)
    {
        Boolean value = getBoolean(columnName);
        return value != null && value;
    }

    public int getPrimitiveInteger(String columnName, int defaultValue)
    {
        Integer value = getInteger(columnName);
        return value != null ? value : defaultValue;
    }

    /**
     * By column index, as aggregates are read by position.
     */
    public float getPrimitiveFloat(int columnIndex, float defaultValue)
    {
        return isNull(columnIndex) ? defaultValue : getFloat(columnIndex);
    }
}
