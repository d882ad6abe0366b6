/*
 * Wraps one compiled SQLCipher statement behind ProviderStatement and forwards every call to it.
 * Instances come from SQLCipherProviderDatabase.compileStatement, and the caller must close each
 * one when done.
 */
package com.jalvidor.common.database;

import android.support.annotation.NonNull;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteStatement;

/**
 * {@link ProviderStatement} that delegates all calls to the underlying sqlcipher statement.
 */
public class SQLiteCipherProviderStatement implements ProviderStatement {
    private final SQLiteStatement statement;

    public SQLiteCipherProviderStatement(@NonNull SQLiteStatement statement) {
        this.statement = statement;
    }

    @Override
    public void bindNull(int index) {
        statement.bindNull(index);
    }

    @Override
    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    @Override
    public void execute() {
        statement.execute();
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    @Override
    public void bindObject(int index, Object value) {
        // SQLiteStatement has no bindObject method, so the value goes through
        // DatabaseUtils.bindObjectToProgram, which chooses the bind call from the value's runtime
        // type.
        DatabaseUtils.bindObjectToProgram(statement, index, value);
    }

    @Override
    public void close() {
        // Closes the wrapped statement itself, so every bind or execute call afterwards reaches a
        // closed statement.
        statement.close();
    }

    @Override
    public String simpleQueryForString() {
        return statement.simpleQueryForString();
    }
}
