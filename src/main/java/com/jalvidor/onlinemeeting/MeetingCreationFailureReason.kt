package com.jalvidor.onlinemeeting

/**
 * Holds the reasons for Meeting Creation failures.
 */
enum class MeetingCreationFailureReason {

    /**
     * Ordinals follow declaration order, so inserting a constant shifts every later ordinal.
     */
    API_INIT_ERROR,
    API_OFFLINE,
    AUTHENTICATION_FAILED,
    TIMEOUT_ERROR,
    UNKNOWN_ERROR,
    API_ERROR_STATUS,
    API_ERROR_INVALID_DATA,
    API_DAILY_RATE_LIMIT_ERROR,
    API_PER_SECOND_RATE_LIMIT_ERROR
}
