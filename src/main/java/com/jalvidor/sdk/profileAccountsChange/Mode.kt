package com.jalvidor.sdk.profileAccountsChange

/**
 * Enum useful to indicate when adding or removing accounts related to a profile
 */
enum class Mode {
    /**
     * Exactly two values, so a Mode is either an addition or a removal.
     */
    ACCOUNTS_ADDED,
    ACCOUNTS_REMOVED
}
