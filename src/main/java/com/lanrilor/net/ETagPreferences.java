package com.lanrilor.net;

import annotations.NonNull2;

/**
 * Source of <code>SharedPreferences</code> name constants
 */
public final class ETagPreferences {
    /**
     * Renaming this points reads at a different preferences file, and values stored under the old
     * name are no longer found.
     */
    public static final @NonNull2 String PREFS_NAME = "network_etag_prefs";
}
