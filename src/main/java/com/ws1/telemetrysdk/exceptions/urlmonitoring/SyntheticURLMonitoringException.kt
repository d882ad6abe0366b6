/*
 * Groups the errors a synthetic URL monitoring test can raise under one sealed type, so a `when`
 * over them can be exhaustive. Each subclass either fixes its own message or passes the caller's
 * message up to `TelemetrySDKException`, which logs it as soon as the exception is built.
 */
package com.ws1.telemetrysdk.exceptions.urlmonitoring

import com.ws1.telemetrysdk.exceptions.TelemetrySDKException

sealed class SyntheticURLMonitoringException(errorMessage: String):
    TelemetrySDKException(errorMessage) {
    /**
     * The message ends with the raw URL text that failed to parse, so the logged line shows the
     * input.
     */
    class FailedToParseURL(urlString: String):
        SyntheticURLMonitoringException("Failed to parse URL while performing synthetic URL monitoring test: " + urlString)

    class StringParseException(errorMessage: String):
            SyntheticURLMonitoringException(errorMessage = errorMessage)

    class JsonParseException(errorMessage: String):
            SyntheticURLMonitoringException(errorMessage = errorMessage)

    class TrustManagerNotFoundException:
        SyntheticURLMonitoringException("No X509TrustManager found while performing synthetic URL monitoring test setup.")

    class FailedToFindMethodForHttpHttpsTest:
        SyntheticURLMonitoringException("Failed to find the required parameter `method` for HTTPS test")

    class FailedToEncodeTestResults:
        SyntheticURLMonitoringException("Failed to encode Test Results into the required JSON format.")
}
