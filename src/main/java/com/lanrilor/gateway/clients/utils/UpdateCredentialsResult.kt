package com.lanrilor.gateway.clients.utils

/**
 * The outcome of updating the integrated-authentication credentials (the user's
 * enrollment credentials, which the managed apps also use against intranet hosts).
 */
enum class UpdateCredentialsResult {
    /** Verified with the console and stored, in this app and across the managed apps. */
    SUCCESS,

    /** Stored in this app; the anchor app's copy could not be updated. */
    PARTIAL_SUCCESS_APP_LEVEL_SUCCESS_ANCHOR_APP_FAILED,

    /** The username is not the enrolled user's. */
    FAILED_USERNAME_DIFFERENT,

    /** The console refused the password. */
    FAILED_INCORRECT_PASSWORD,

    /** The console could not be reached to verify the credentials. */
    FAILED_NETWORK_ERROR_DURING_VERIFICATION,

    /** The SDK context is not initialised yet. */
    FAILED_SDK_NOT_INITIALIZED,

    /** The wait for the user's input or the verification was interrupted. */
    FAILED_TIMEOUT_ELAPSED,
}
