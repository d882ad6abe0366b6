package com.jalvidor.common.logging;

import annotations.NonNull2;

/**
 * Constants for logging account auth state & scope set version.
 */
public final class AccountStateInfo {
    /**
     * Takes six arguments in order: a long id, a string, a string, an integer, a string and a
     * string.
     */
    @NonNull2
    public static final String FORMAT =
        "ID: %d, EMAIL: %s, STATE: %s, SCOPE_SET_VERSION: %d, GRANTED_SCOPES: %s, MISSING_SCOPES: %s\n";

    public static final int STATE_ONE_LABEL = 0;
    public static final int STATE_TWO_LABEL = 1;
    /** Projection for querying specific information from the Account. */
    @NonNull2
    public static final String[] PROJECTION = {
        "_id",
        "emailAddress",
    };

    public static final String[] getProjection() {
        // Returns the shared array itself, so modifying the result changes PROJECTION for every
        // caller.
        return PROJECTION;
    }
}
