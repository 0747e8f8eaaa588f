/*
 * Builds parameterized SQLite INSERT, SELECT, UPDATE and DELETE statements from table and column
 * names, then fills their "?" placeholders in order. The factory methods join column names into
 * SQL text and compile it at once on the given database. The bindNext methods then fill
 * placeholders one after another through a shared position counter, binding NULL for null input.
 * Callers must bind in the order the placeholders appear in the SQL, and call clearBindings before
 * reusing a compiled statement so the counter starts over. The execute methods run the statement
 * and return a row count or the new row id.
 */
package com.braneren.bloodpressure.toolkits;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class StatementWrapper
{
    /**
     * SQLite parameter indexes are 1-based, so binding starts at 1, not 0.
     */
    private static final int INITIAL_POSITION = 1;

    private final SQLiteStatement statement;
    /**
     * Each bindNext call advances this cursor by one, so the order of calls decides which
     * placeholder each value lands in.
     */
    private int position = INITIAL_POSITION;

    private StatementWrapper(SQLiteStatement statement)
    {
        this.statement = statement;
    }

    //region Statements declaration

    public static StatementWrapper compileDeletionStatement(SQLiteDatabase database, String table)
    {
        // With the default _id criterion this compiles "DELETE FROM t WHERE (_id = ?);", so
        // exactly one bind of the row id is expected.
        return compileDeletionStatement(database, table, new String[]{"_id"});
    }

    public static StatementWrapper compileInsertStatement(SQLiteDatabase database, String table, String[] columns)
    {
        // One "?" per column, so columns {a, b} on table t give "INSERT INTO t (a,b) VALUES
        // (?,?);".
        String[] questions = new String[columns.length];
        Arrays.fill(questions, "?");

        return compileStatement(database, "INSERT INTO " + table + " (" +
                TextUtils.join(",", columns) + ") VALUES (" +
                TextUtils.join(",", questions) + ");");
    }

    public static StatementWrapper compileQueryStatement(SQLiteDatabase database, String table, String columns, String[] criteria)
    {
        // columns is pasted in as raw SQL text, while criteria {x, y} become "x = ? AND y = ?",
        // one bind each.
        return compileStatement(database, "SELECT " + columns + " FROM " + table + " WHERE " +
                TextUtils.join(" AND ", getParameterColumns(criteria)) + ";");
    }

    public static StatementWrapper compileStatement(SQLiteDatabase database, String script)
    {
        // SQLiteDatabase.compileStatement throws SQLException when the assembled SQL is invalid,
        // so errors surface here rather than at execution.
        return new StatementWrapper(database.compileStatement(script));
    }

    public static StatementWrapper compileUpdateStatement(SQLiteDatabase database, String table, String[] columns)
    {
        // The _id placeholder follows every SET placeholder, so the row id must be bound last.
        return compileUpdateStatement(database, table, columns, new String[]{"_id"});
    }

    //endregion

    //region Supporting methods

    @NonNull
    private static String[] getParameterColumns(String[] columns)
    {
        String[] parameterColumns = new String[columns.length];

        for (int i = 0; i < parameterColumns.length; i++)
        {
            // For example "weight" becomes "weight = ?".
            parameterColumns[i] = columns[i] + " = ?";
        }

        return parameterColumns;
    }

    //endregion

    //region Bindings

    public void bindNextBoolean(Boolean input)
    {
        if (input != null)
        {
            // Booleans are stored as integers, true as 1 and false as 0.
            statement.bindLong(position++, input ? 1 : 0);
        }
        else
        {
            statement.bindNull(position++);
        }
    }

    public void bindNextDouble(Double input)
    {
        if (input != null)
        {
            statement.bindDouble(position++, input);
        }
        else
        {
            statement.bindNull(position++);
        }
    }

    public void bindNextFloat(Float input)
    {
        if (input != null)
        {
            // The float is widened to double, because SQLiteStatement binds only double for real
            // values.
            statement.bindDouble(position++, input);
        }
        else
        {
            statement.bindNull(position++);
        }
    }

    public void bindNextInteger(Integer input)
    {
        if (input != null)
        {
            statement.bindLong(position++, input);
        }
        else
        {
            statement.bindNull(position++);
        }
    }

    public void bindNextLong(Long input)
    {
        if (input != null)
        {
            statement.bindLong(position++, input);
        }
        else
        {
            statement.bindNull(position++);
        }
    }

    public void bindNextNonEmptyString(String input)
    {
        // An empty string is stored as NULL rather than as "".
        bindNextString((Toolkit.isEmpty(input)) ? null : input);
    }

    public void bindNextString(String input)
    {
        if (input != null)
        {
            statement.bindString(position++, input);
        }
        else
        {
            statement.bindNull(position++);
        }
    }

    //endregion

    //region Public methods

    public void clearBindings()
    {
        statement.clearBindings();
        // Without this reset, the next bindNext would continue past the last placeholder instead
        // of starting again at parameter 1.
        position = INITIAL_POSITION;
    }

    public void execute() throws SQLException
    {
        statement.execute();
    }

    public int executeDelete() throws SQLException
    {
        // Returns the number of rows removed; it is the same call that executeUpdate makes.
        return statement.executeUpdateDelete();
    }

    public Long executeInsert() throws SQLException
    {
        Long rowId = statement.executeInsert();
        // SQLiteStatement.executeInsert reports failure as -1, which is turned into null here.
        return (rowId != -1) ? rowId : null;
    }

    public int executeUpdate() throws SQLException
    {
        return statement.executeUpdateDelete();
    }

    public Long simpleQueryForLong()
    {
        // Returns the first column of the first result row as a long.
        return statement.simpleQueryForLong();
    }

    //endregion

    public static StatementWrapper compileDeletionStatement(SQLiteDatabase database, String table, String[] criteria)
    {
        // The criteria are wrapped in parentheses and joined with AND, each taking one bind.
        return compileStatement(database, "DELETE FROM " + table + " WHERE (" + TextUtils.join(" AND ", getParameterColumns(criteria)) + ");");
    }

    public static StatementWrapper compileUpdateStatement(SQLiteDatabase database, String table, String[] columns, String[] criteria)
    {
        // For columns {a, b} and criteria {_id} the SQL is "UPDATE t SET a = ?,b = ? WHERE _id =
        // ?;", bound in that order: a, b, then _id.
        String[] parameterColumns = getParameterColumns(columns);
        String[] parameterCriteria = getParameterColumns(criteria);

        return compileStatement(database, "UPDATE " + table + " SET " +
                TextUtils.join(",", parameterColumns) + " WHERE " +
                TextUtils.join(" AND ", parameterCriteria) + ";");
    }
}
