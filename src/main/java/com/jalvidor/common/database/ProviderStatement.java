package com.jalvidor.common.database;

import android.support.annotation.Nullable;

/**
 * A pre-compiled statement against a {@link ProviderDatabase} that can be reused.
 */
public interface ProviderStatement {
    /**
     * Binds SQL NULL to the 1-based parameter index.
     */
    void bindNull(int index);

    /**
     * Binds a long value to the 1-based parameter index.
     */
    void bindLong(int index, long value);

    /**
     * Binds any value to the 1-based index. The implementation chooses the SQL type from the
     * value's runtime type, so no fixed type is chosen here.
     */
    void bindObject(int index, @Nullable Object value);
    /**
     * Bind a String value to this statement.
     *
     * @param index The 1-based index to the parameter to bind the value to
     * @param value The value to bind
     */
    void bindString(int index, @Nullable String value);

    /**
     * Executes this statement.
     *
     */
    void execute();

    /**
     * Executes this INSERT statement.
     *
     * @return the row ID of the inserted row
     */
    long executeInsert();

    /**
     * Execute this SQL statement and return the first column of the first row of
     * the result set as a long.
     *
     * @return The value of the first column of the first row of the
     * result set as a long.
     */
    long simpleQueryForLong();

    /**
     * Execute this SQL statement and return the first column of the first row of
     * the result set as a {@link String}.
     *
     * @return The value of the first column of the first row of the
     * result set as a {@link String}.
     */
    String simpleQueryForString();

    /**
     * Closes the statement.
     */
    void close();
}
