/*
 * Runs a one-time preference migration hook; the pending flag is static, so it is shared by every
 * subclass and instance, and only the first migrate call in the process reaches onMigrate.
 */
package com.jalvidor.unified.preferences;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base class for migrating old preferences.
 */
public abstract class BasePreferenceMigrator {

    private final static AtomicBoolean migrationPending = new AtomicBoolean(true);

    public final boolean migrate(Context context, int existingVersion, int currentVersion) {
        boolean ran = false;

        // getAndSet flips the flag atomically, so concurrent callers cannot both run the
        // migration. Later calls return false even if the versions differ.
        if (migrationPending.getAndSet(false)) {
            onMigrate(context, existingVersion, currentVersion);
            ran = true;
        }

        return ran;
    }

    /**
     * Receives both versions unchanged; any comparison between them is left to the subclass.
     */
    protected abstract void onMigrate(Context context, int existingVersion, int currentVersion);
}
