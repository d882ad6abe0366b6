package com.jalvidor.common.standalone;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

/**
 * Receives queries about persisted values related to standalone support. Writes are applied asynchronously;
 * reads are synchronous.
 */

public class StandaloneStorage {

    private static final String PREFS_NAME = "StandaloneStorage";

    private static final String KEY_IS_STANDALONE = "isStandalone";

    @NonNull
    private final SharedPreferences prefs;

    StandaloneStorage(@NonNull final Context context) {
        // The application context is used so that a passed Activity is not kept alive by this
        // object.
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Sets whether we're in standalone.
     * This method is asynchronous.
     */
    public void setStandalone(final boolean isStandalone) {
        // apply() writes to disk in the background, but the in-memory value changes immediately. A
        // following isStandalone() therefore already sees the new value.
        this.prefs.edit().putBoolean(KEY_IS_STANDALONE, isStandalone).apply();
    }

    /**
     * Returns whether we're in standalone mode, synchronously.
     */
    public boolean isStandalone() {
        // Returns false when the key was never written.
        return this.prefs.getBoolean(KEY_IS_STANDALONE, false);
    }

}
