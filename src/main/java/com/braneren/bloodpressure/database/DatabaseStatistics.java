/*
 * Builds aggregate SQL over the entries table and turns the single result row into primitive
 * arrays. Each public method binds an entry type (weight, pressure or cholesterol) as the first
 * argument. It then adds a date window: either days back from today, or an inclusive start and end
 * date with an optional time-of-day condition. For each parameter column it asks for min, max, avg
 * and count. Pressure ranges are counted with one query per range. Null aggregates, as on an empty
 * window, are read as 0.
 */
package com.braneren.bloodpressure.database;

import androidx.annotation.NonNull;

import com.braneren.bloodpressure.models.PressureRanges;
import com.braneren.bloodpressure.models.TimeOfDayRanges;
import com.braneren.bloodpressure.models.entries.Entry;
import com.braneren.bloodpressure.models.entries.EntryCholesterol;
import com.braneren.bloodpressure.toolkits.HashCursor;

import java.util.ArrayList;

public abstract class DatabaseStatistics
{
    /**
     * Parallel arrays: modifierColumns[i] holds the unit marker for parameterColumns[i].
     */
    private static final String[] parameterColumns      = {  "parameter1", "parameter2", "parameter3", "parameter4" };
    /**
     * This order fixes the four columns of each parameter group in the result, which readMatrix
     * relies on.
     */
    private static final String[] aggregateNames        = { "min",         "max",        "avg",        "count"      };
    private static final String[] modifierColumns       = {  "modifier1",  "modifier2",  "modifier3",  "modifier4"  };
    private static final String[] summaryColumns        = { "avg(parameter1)", "avg(parameter2)", "count(parameter1)" };

    @NonNull
    private static String dateRangeCondition(Integer withinPastDays, Integer olderThanDays)
    {
        String condition = "type = ?";
        // Day counts are written into the date modifier: withinPastDays 7 gives date('now','-7
        // day'). A null count leaves that bound out, and only the type placeholder is bound.
        if (withinPastDays != null) condition += " AND date(date) >= date('now','-"+withinPastDays+" day')";
        if (olderThanDays != null) condition += " AND date(date) < date('now','-"+olderThanDays+" day')";
        return condition;
    }

    private static String timeOfDayFilter(Integer timeOfDay)
    {
        // Needs three bound arguments, in order: type, start date, end date. Both date bounds are
        // inclusive.
        String condition = "type = ? AND date(date) >= date(?) AND date(date) <= date(?)";
        String timeCondition = TimeOfDayRanges.getTimeOfDayCondition(timeOfDay);
        if (timeCondition != null) condition += " AND " + timeCondition;
        return condition;
    }

    // SQL expression converting the parameter column by its modifier value for the requested unit type
    private static String unitConvertedExpression(int parameterIndex, int unitType)
    {
        String fromUnit1, fromMmol, fromUnit2;
        String columnName = parameterColumns[parameterIndex];
        String modifierCol = modifierColumns[parameterIndex];

        // Triglyceride parameters use their own set of factors. unitType 1 and 2 are named cases,
        // and any other value takes the default branch.
        if (EntryCholesterol.isTriglyceride(parameterIndex))
        {
            switch (unitType)
            {
                case 1:
                    fromUnit2   = columnName + " * 0.01";
                    fromUnit1   = columnName;
                    fromMmol    = columnName + " * 88.57396 * 0.01";
                    break;

                case 2:
                    fromUnit2   = columnName;
                    fromUnit1   = columnName + " * 100";
                    fromMmol    = columnName + " * 88.57396";
                    break;

                default:
                    fromUnit2   = columnName + " * 0.01129";
                    fromUnit1   = columnName + " * 100 * 0.01129";
                    fromMmol    = columnName;
            }
        }
        else
        {
            switch (unitType)
            {
                case 1:
                    fromUnit2   = columnName;
                    fromUnit1   = columnName;
                    fromMmol    = columnName + " * 38.66976";
                    break;

                default:
                    fromUnit2   = columnName + " * 0.02586";
                    fromUnit1   = columnName + " * 0.02586";
                    fromMmol    = columnName;
            }
        }
        // Each row picks an expression by its modifier: 1 uses fromUnit1, 2 uses fromUnit2, and any
        // other value, including null, uses fromMmol.
        return "CASE " + modifierCol + " WHEN 1 THEN (" + fromUnit1 + ") WHEN 2 THEN (" + fromUnit2 + ") ELSE (" + fromMmol + ") END";
    }

    /**
     *
     * Helper functions - Convert SQL ResultSets to arrays of primitive values.
     *
     */

    private static float[] readFloats(HashCursor sqlCursor)
    {
        int columnCount = sqlCursor.getColumnCount();
        float[] values  = new float[columnCount];

        // Reads only the first row. With no row, every value stays 0. The array length equals the
        // number of selected columns.
        if (sqlCursor.moveToNext())
        {
            for (int i = 0; i < columnCount; i++)
            {
                values[i] = sqlCursor.getPrimitiveFloat(i, 0.0f);
            }
        }

        sqlCursor.close();
        return values;
    }

    private static float[][] readMatrix(HashCursor sqlCursor, int rowCount)
    {
        int columnCount= aggregateNames.length;
        float[][] values = new float[rowCount][columnCount];
        int cursorIndex, row, column;

        if (sqlCursor.moveToNext())
        {
            for (row = 0; row < rowCount; row++)
            {
                for (column = 0; column < columnCount; column++)
                {
                    // The query returns one flat row of rowCount × 4 aggregates. Example: row 1,
                    // column 2 (avg of parameter2) is cursor index 2 + 1 × 4 = 6.
                    cursorIndex = column + (row * columnCount);
                    values[row][column] = sqlCursor.getPrimitiveFloat(cursorIndex, 0.0f);
                }
            }
        }

        sqlCursor.close();
        return values;
    }

    public static double[] countByPressureRange(String whereCondition, String[] whereArgs)
    {
        // Ranges are indexed from 0 to getRangeCount inclusive, hence one more slot than the
        // count.
        int rangeCount  = (PressureRanges.getRangeCount() + 1);
        double[] counts = new double[rangeCount];
        String[] columns= {"count(*) AS count"};
        // Each range condition is ANDed onto the caller's condition and bound with the same
        // whereArgs, so only the caller's placeholders are bound.
        whereCondition += " AND ";

        for (int range = 0; range < rangeCount; range++)
        {
            String pressureCondition = PressureRanges.getRangeCondition(range);
            HashCursor sqlCursor = Database.queryWhere("entries", columns, whereCondition + pressureCondition, whereArgs);

            if (sqlCursor.moveToNext())
            {
                Double count = sqlCursor.getDouble("count");
                if (count != null) counts[range] = count;
            }

            sqlCursor.close();
        }
        return counts;
    }

    private static String[] aggregateColumns(String... parameters)
    {
        // Four columns per parameter: two parameters give 8, the min, max, avg and count of the
        // first, then of the second.
        int aggregateLength     = parameters.length * aggregateNames.length;
        ArrayList<String> aggregates = new ArrayList<>(aggregateLength);

        for (String parameter : parameters)
        {
            for (String aggregate : aggregateNames)
            {
                aggregates.add(aggregate + "(" + parameter + ")");
            }
        }

        return aggregates.toArray(new String[aggregates.size()]);
    }

    private static HashCursor queryEntries(Integer timeOfDay, String[] whereArgs, String... columns)
    {
        return Database.queryWhere("entries", aggregateColumns(columns), timeOfDayFilter(timeOfDay), whereArgs);
    }

    /**
     *
     * Public API
     *
     */

    public static float[] getSingleParameterAverage(String startDate, String endDate, Integer timeOfDay)
    {
        // Weight entries keep their value in parameter1 only.
        String[] whereArgs = {Integer.toString(Entry.ID_WEIGHT), startDate, endDate};
        String col = parameterColumns[0];
        return readFloats(queryEntries(timeOfDay, whereArgs, col));
    }

    public static float[] getAverages(Integer withinPast, Integer olderThan)
    {
        String whereCondition = dateRangeCondition(withinPast, olderThan);
        String[] whereArgs = {Integer.toString(Entry.ID_PRESSURE)};
        // Yields three floats: average of parameter1, average of parameter2, and how many rows
        // have a parameter1.
        return readFloats(Database.queryWhere("entries", summaryColumns, whereCondition, whereArgs));
    }

    public static double[] getRangeCounts(Integer withinPast)
    {
        String whereCondition = dateRangeCondition(withinPast, null);
        String[] whereArgs = {Integer.toString(Entry.ID_PRESSURE)};
        return countByPressureRange(whereCondition, whereArgs);
    }

    public static double[] getRangeCountsByTimeOfDay(String startDate, String endDate, Integer timeOfDay)
    {
        String whereCondition = timeOfDayFilter(timeOfDay);
        String[] whereArgs = {Integer.toString(Entry.ID_PRESSURE), startDate, endDate};
        return countByPressureRange(whereCondition, whereArgs);
    }

    public static float[][] getParameterValues(String startDate, String endDate, Integer timeOfDay)
    {
        /**
         *
         * The float[][] matrix returned has one row per parameter:
         *
         * 0. parameter1 - min, max, avg, count
         * 1. parameter2 - min, max, avg, count
         * 2. parameter3 - min, max, avg, count
         *
         */

        String[] parameters = {"parameter1", "parameter2", "parameter3"};
        String[] whereArgs = {Integer.toString(Entry.ID_PRESSURE), startDate, endDate};
        // Three parameters give a 3 × 4 matrix read from one 12-column row.
        return readMatrix(queryEntries(timeOfDay, whereArgs, parameters), parameters.length);
    }

    public static float[] getAggregateStatistics(String startDate, String endDate, Integer timeOfDay, int parameterIndex, int unitType)
    {
        // The CASE expression sits inside min, max, avg and count, so every row is converted to
        // the requested unit before aggregation.
        String col = unitConvertedExpression(parameterIndex, unitType);
        String[] whereArgs = {  Integer.toString(Entry.ID_CHOLESTEROL), startDate, endDate };
        return readFloats(queryEntries(timeOfDay, whereArgs, col));
    }

}
