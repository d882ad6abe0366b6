package com.jalvidor.common.database;

/**
 * Receives begin, commit and rollback events for a transaction started with
 * ProviderDatabase.beginTransactionWithListener.
 */
public interface ProviderSQLiteTransactionListener {
    /**
     * Called immediately before start of any I/O writes/updates done as part of
     * the transaction.
     *
     */
    void onBegin();

    /**
     * Called immediately before commit.
     *
     */
    void onCommit();

    /**
     * Called before the transaction is rolled back.
     */
    void onRollback();
}
