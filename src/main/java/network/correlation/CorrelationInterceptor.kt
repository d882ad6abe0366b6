/*
 * Tags outgoing HttpURLConnection requests with a context's correlation id under one fixed header
 * name, logging that id with any metadata and the URL, and logs the same header when it appears in
 * response header fields. applyTo must run before the connection connects, because request
 * properties cannot be set afterwards.
 */
package network.correlation

import app.util2.Logger2
import java.net.HttpURLConnection

/**
 * Sets the correlation header on outgoing connections and logs correlation ids.
 *
 * Example:
 * ```kotlin
 * CorrelationInterceptor()
 * ```
 */
class CorrelationInterceptor {
    private val headerName = "X-Correlation-ID"

    /**
     * Adds the correlation id header to an outbound connection.
     */
    fun applyTo(connection: HttpURLConnection, correlationContext: CorrelationContext) {
        val metaData = correlationContext.metaData.metaData
        // Null or blank metadata gives an empty suffix, so the log line holds only the id and URL.
        val metaDataString: String = if (!metaData.isNullOrBlank()) {
            "/ Type:${correlationContext.metaData.metaData}"
        } else {
            ""
        }
        Logger2.info(
            "CorrelationLog",
            "CorrelationID:${correlationContext.correlationId} $metaDataString"
                    + " for connection ${connection.url}"
        )
        connection.setRequestProperty(headerName, correlationContext.correlationId)
    }

    fun logResponseHeaders(connection: HttpURLConnection, headerFields: Map<String, List<String>>) {
        for (key in headerFields.keys) {
            // Exact, case-sensitive match, so a lower-case header key is skipped.
            if (this.headerName == key) {
                val headerValue = headerFields[key]
                // Multiple values are joined with ":", so ["a","b"] logs "Response a:b".
                Logger2.debug(
                    "CorrelationLog",
                    "Response ${headerValue?.joinToString(":")}"
                            + " for connection ${connection.url}",
                )
            }
        }
    }
}
