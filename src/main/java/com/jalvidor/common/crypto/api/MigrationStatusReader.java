package com.jalvidor.common.crypto.api;

/**
 * An interface that defines an object that reads and sets the status for a migration.
 */
public interface MigrationStatusReader {

    /**
     * Starts a migration for the given context.
     *
     * @param context The context
     * @param callback notified once the migration has been completed
     */
    void startMigration(final String context, final MigrationCompletionListener callback);

    /**
     * Returns whether the given context has been migrated.
     *
     * @param context The context
     * @return true if this context has been migrated
     */
    boolean isMigrated(final String context);

    /**
     * Clears the migration status for the given context.
     *
     * @param context The context
     */
    void clearMigrationStatus(final String context);

    /**
     * A listener interface that fires a callback event when the migration is done.
     */
    interface MigrationCompletionListener {
        /**
         * Called once the migration has been completed.
         */
        void onMigrationComplete();
    }
}
