package com.lanrilor.privacy

/**
 * The user's choice on sharing analytics data, UNKNOWN while none was made.
 */
enum class AWPrivacyUserOptInStatus {
    UNKNOWN,
    ENABLE_ANALYTICS,
    DISABLE_ANALYTICS
}
