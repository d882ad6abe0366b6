/*
 * Runs provider queries by extending SQLCipher's SQLiteQueryBuilder. The inherited methods provide
 * setTables, appendWhere, setDistinct, the projection map and SQL building, and together they
 * satisfy most of ProviderQueryBuilder. The class adds only the two runQuery overloads that accept
 * a ProviderDatabase. Each overload unwraps the database to its SQLCipher handle and then calls
 * the inherited query method, which uses the builder state set beforehand.
 */
package com.jalvidor.common.database;

import android.database.Cursor;
import android.support.annotation.NonNull;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

/**
 * Implementation for {@link ProviderQueryBuilder} specifically dealing with sqlcipher
 */
public class SQLCipherProviderQueryBuilder extends SQLiteQueryBuilder implements ProviderQueryBuilder {

    @NonNull
    @Override
    public Cursor runQuery(@NonNull ProviderDatabase database,
                           String[] projection,
                           String selection,
                           String[] selectionArgs,
                           String groupBy,
                           String having,
                           String sortOrder) {
        final SQLiteDatabase cipherDatabase = getSqlCipherDatabase(database);
        return query(cipherDatabase, projection, selection,
                selectionArgs, groupBy, having, sortOrder);
    }

    /**
     * Identical to the seven-argument overload except that limit is passed through, where a null
     * limit adds no LIMIT clause.
     */
    @NonNull
    @Override
    public Cursor runQuery(@NonNull ProviderDatabase database,
                    String[] projection,
                    String selection,
                    String[] selectionArgs,
                    String groupBy,
                    String having,
                    String sortOrder,
                    String limit) {
        final SQLiteDatabase cipherDatabase = getSqlCipherDatabase(database);

        return query(cipherDatabase, projection, selection,
                selectionArgs, groupBy, having, sortOrder, limit);
    }

    /**
     * Only a SQLCipherProviderDatabase can be unwrapped. Any other ProviderDatabase throws
     * IllegalArgumentException naming its class, and a null database fails with
     * NullPointerException when getClass is called.
     */
    private SQLiteDatabase getSqlCipherDatabase(@NonNull ProviderDatabase database) {
        if (!(database instanceof SQLCipherProviderDatabase)) {
            throw new IllegalArgumentException("SQLCipherProviderDatabase expected found " + database.getClass());
        }

        return ((SQLCipherProviderDatabase)database).getDatabase();
    }
}
