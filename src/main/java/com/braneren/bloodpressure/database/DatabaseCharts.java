package com.braneren.bloodpressure.database;

import com.braneren.bloodpressure.models.entries.Entry;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.Toolkit;

public abstract class DatabaseCharts
{
    //Date and time merged into "x", three parameters as y values
    private static final String[] allChartColumns =
    {
        "date||' '||time AS x",
        "parameter1 AS y",
        "parameter2 AS y1",
        "parameter3 AS y2"
    };

    //Date alone as "x", two parameters as y values
    private static final String[] dateChartColumns =
    {
        "date AS x",
        "parameter1 AS y",
        "parameter2 AS y1"
    };

    //Second parameter as "x", first parameter as "y"
    private static final String[] param2ChartColumns =
    {
        "parameter2 AS x",
        "parameter1 AS y"
    };

    //Date and time merged into "x", first parameter only
    private static final String[] dateTimeChartColumns =
    {
        "date||' '||time AS x",
        "parameter1 AS y"
    };

    /**
     * Data types 0, 1 and 4 read type 1 entries, and 1 also requires modifier3 = 1. Type 2 plots
     * parameter2 against parameter1. Type 3 reads type 3 entries. Any other value returns null.
     */
    public static HashCursor queryChartEntries(int dataType, String searchFilter)
    {
        String orderBy = "date, time";
        String whereClause = "type = ?";
        String[] columns = null;
        Integer type = null;

        switch (dataType)
        {
            case 0:
            case 1:
            case 4:
                type = Entry.ID_PRESSURE;
                columns = (dataType == 4) ? dateChartColumns : allChartColumns;
                if (dataType == 1) whereClause += " AND modifier3 = 1";
                break;

            case 2:
                type = Entry.ID_PRESSURE;
                columns = param2ChartColumns;
                orderBy = "parameter2, parameter1";
                break;

            case 3:
                type = Entry.ID_WEIGHT;
                columns = dateTimeChartColumns;
                break;
        }

        if ((type == null) || (columns == null)) return null;
        // searchFilter is appended verbatim as extra SQL after AND.
        if (Toolkit.isNotEmpty(searchFilter)) whereClause += " AND " + searchFilter;
        // The only bound argument, matching the single "?" in "type = ?".
        String[] selectionArgs = new String[]{ Integer.toString(type) };

        return Database.queryOrderedFiltered("entries", columns, whereClause, selectionArgs, orderBy);
    }

    //Weekly averages of the first two parameters
    public static HashCursor queryChartAverages(int dataType, String searchFilter, String having)
    {
        // Rows are grouped per calendar year and strftime week number, and y and y1 are the
        // averages within each group.
        String[] columns =
        {
            "strftime('%W',date) AS week",
            "strftime('%Y',date) AS year",
            "avg(parameter1) AS y",
            "avg(parameter2) AS y1"
        };
        String orderBy = "date, time";
        String groupBy = "year, week";

        String whereClause = "type = ?";
        if (Toolkit.isNotEmpty(searchFilter)) whereClause += " AND " + searchFilter;
        String[] selectionArgs = new String[]{ Integer.toString(Entry.ID_PRESSURE) };

        // Only data type 0 applies the having filter. Type 4 groups without it, and every other type
        // returns null.
        switch (dataType)
        {
            case 4:
                return Database.queryGrouped("entries", columns, whereClause, selectionArgs,
                    orderBy, groupBy);

            case 0:
                return Database.queryFull("entries", columns, whereClause, selectionArgs,
                    orderBy, groupBy, having);

            default:
                return null;
        }
    }
}
