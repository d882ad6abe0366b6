package com.vmware.appsupportkit

/**
 * Outcome of a feedback operation.
 */
enum class AppSupportKitResultType {
    SUCCESS,
    /** No API key for the feedback service was given. */
    ERROR_MISSING_API_KEY,
    /** The service was started without an application context. */
    ERROR_MISSING_APP_CONTEXT,
    /** Neither a message nor an attachment to send. */
    ERROR_INSUFFICIENT_INFORMATION,
    /** The service answered with a status other than success. */
    ERROR_INVALID_REQUEST_CONFIG,
    /** The request failed on the way (I/O). */
    ERROR_AWS_SERVICE_ERROR_OCCURRED,
    ERROR_SENDING_REQUEST_FAILED
}
