package com.jalvidor.common.database;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

/**
 * Query builder that runs against a ProviderDatabase. The sqlcipher implementation only accepts a
 * SQLCipherProviderDatabase and throws IllegalArgumentException for any other implementation.
 */
public interface ProviderQueryBuilder {
    /**
     * Executes a query for the specified database. This is the same as the seven-argument
     * overload, plus a LIMIT clause. A null limit adds no LIMIT clause, and the returned Cursor is
     * never null.
     */
    @NonNull
    Cursor runQuery(@NonNull ProviderDatabase database,
                           @Nullable String[] projection,
                           @Nullable String selection,
                           @Nullable String[] selectionArgs,
                           @Nullable String groupBy,
                           @Nullable String having,
                           @Nullable String sortOrder,
                           @Nullable String limit);

    /**
     * Executes a query for the specified database.
     *
     * @param database the database to run the query on
     * @param projection the projection for the query
     * @param selection the selection for the query
     * @param selectionArgs an array of string values expected to be used in the selection
     * @param groupBy The columns to group by
     * @param having The HAVING clause for the query
     * @param sortOrder The sort order for the query
     * @return Returns a {@link Cursor} for the specified query
     */
    @NonNull
    Cursor runQuery(@NonNull ProviderDatabase database,
                    @Nullable String[] projection,
                    @Nullable String selection,
                    @Nullable String[] selectionArgs,
                    @Nullable String groupBy,
                    @Nullable String having,
                    @Nullable String sortOrder);

    /**
     * Append a chunk to the WHERE clause of the query. All chunks appended are surrounded
     * by parenthesis and ANDed with the selection passed to the query. The final
     * WHERE clause looks like:
     * <p>
     * WHERE (&lt;append chunk 1>&lt;append chunk2>) AND (&lt;query() selection parameter>)
    *
     * @param inWhere the chunk of text to append to the WHERE clause.
     */
    void appendWhere(@Nullable CharSequence inWhere);

    /**
     * Sets whether the returned cursor should be DISTINCT.
     * @param isDistinct true for a DISTINCT query
     */
    void setDistinct(boolean isDistinct);

    /**
     * Sets the projection map.
     * @param projectionMap the projection map
     */
    void setProjectionMap(@Nullable Map<String, String> projectionMap);

    /**
     * Gets the tables attached to the builder.
     * @return a string representation of the tables associated with the query builder.
     */
    @Nullable
    String getTables();

    /**
     * Sets the tables the query is run against.
     *
     * @param inTables the tables to query
     */
    void setTables(@NonNull String inTables);
    
    /**
     * Constructs a SQL statement with the criteria defined in the builder.
     *
     * @param projectionIn
     *            List of columns to be returned.
     * @param selection
     *            A filter declaring which rows to return, formatted as an SQL
     *            WHERE clause (excluding the WHERE itself). Passing null will
     *            return all rows for the given table.
     * @param selectionArgs
     *            You may include ?s in selection, which will be replaced by the
     *            values from selectionArgs, in order that they appear in the
     *            selection. The values will be bound as Strings.
     * @param groupBy
     *            A filter declaring how to group rows, formatted as an SQL
     *            GROUP BY clause (excluding the GROUP BY itself). Passing null
     *            will cause the rows to not be grouped.
     * @param having
     *            A filter declare which row groups to include in the cursor, if
     *            row grouping is being used, formatted as an SQL HAVING clause
     *            (excluding the HAVING itself). Passing null will cause all row
     *            groups to be included, and is required when row grouping is
     *            not being used.
     * @param sortOrder
     *            The ORDER BY clause for the SQL statement.
     * @param limit
     *            Limits the query's result size.
     * @return the resulting SQL SELECT statement
     */
    @NonNull
    String buildQuery(@Nullable String[] projectionIn, @Nullable String selection, @Nullable String[] selectionArgs,
                             @Nullable String groupBy, @Nullable String having, @Nullable String sortOrder,
                             @Nullable String limit);

    /**
     * Construct a SELECT UNION statements from the given information and the guts
     * of the query builder.
    *
     * @param subQueries An array of sub-queries for a UNION
     * @param sortOrder How to order the rows, formatted as an ORDER BY
     *              clause (excluding the ORDER BY itself). Passing null will
     *              use the default sort order, which may be unordered.
     * @param limit The limit clause, which applies to the entire union result set
     *
     * @return the resulting SQL SELECT statement
     */
     @NonNull
    String buildUnionQuery(@NonNull String[] subQueries, @Nullable String sortOrder, @Nullable String limit);
}
