package com.lanrilor.privacy

/**
 * How the privacy screens ended: the user went through them, or cancelled.
 */
enum class AWPrivacyResultType {
    SUCCESS,
    CANCEL
}
