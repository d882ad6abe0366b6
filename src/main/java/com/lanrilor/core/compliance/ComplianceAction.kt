package com.lanrilor.core.compliance

/**
 * What the app does when a compliance task fails: block access, wipe the app, or wipe only its
 * data. UNKNOWN takes no action.
 */
enum class ComplianceAction {
    UNKNOWN,
    BLOCK,
    WIPE,
    WIPE_APP_DATA
}
