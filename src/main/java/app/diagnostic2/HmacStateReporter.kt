package app.diagnostic2

/**
 * Receives the outcome of each HMAC-signed request for the diagnostics: the request layer
 * (com.lanrilor.net.BaseMessage) looks it up through the SDK module and reports a signed request
 * that succeeded, one the server refused, and a refresh of the signing token after a refusal.
 * Requests without an HMAC header are not reported.
 */
interface HmacStateReporter {

    /**
     * A signed request succeeded.
     *
     * @param correlationId the correlation id sent with the request, null when it had none
     * @param timestamp the wall-clock time of the result, in milliseconds
     */
    fun recordSuccess(correlationId: String?, timestamp: Long)

    /**
     * The server refused the signature of a request.
     *
     * @param url the request's server connection, as text
     * @param correlationId the correlation id sent with the request, null when it had none
     * @param signatureBody the body the signature was computed over
     * @param timestamp the wall-clock time of the result, in milliseconds
     */
    fun recordFailure(url: String, correlationId: String?, signatureBody: String?, timestamp: Long)

    /**
     * The signing token was refreshed after a refusal and the request is tried again.
     *
     * @param statusCode the HTTP status of the refused response
     * @param timestamp the wall-clock time of the refresh, in milliseconds
     */
    fun recordRefresh(statusCode: Int, timestamp: Long)
}
