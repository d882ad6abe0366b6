package com.lanrilor.login

/**
 * The source activity for the login flow.
 */
enum class LoginFlowStartActivity {
    /**
     * Reordering or renaming these constants changes their ordinal and name values.
     */
    AutoDiscovery,
    ServerDetails
}
