package com.ws1.diagnostic.state

/**
 * Outcome of a request signed with the HMAC token, as recorded for diagnostics.
 */
enum class HMACStates {
    SUCCESS,
    FAILURE,
    /** The token was refreshed after a failure and the request tried again. */
    REFRESH_ATTEMPTED
}
