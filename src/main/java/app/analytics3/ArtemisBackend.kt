/*
 * Posts batches of cached analytics events to the Artemis collector as JSON. It overrides
 * CachingBackend's upload step, building the URL from the configured environment and collector ID
 * and releasing the lock while the request is in flight.
 */
package app.analytics3

import app.logging7.LogDomain

class ArtemisBackend internal constructor(
    config: Config2,
) : CachingBackend(config) {

    companion object {
        const val DATABASE_NAME = "artemis.db"
        private val DEFAULT_ENVIRONMENT = ArtemisEnvironment.dev
        private val TAG: LogDomain = LogDomain("act.telemetry.analytics.artemis")

        private val CONTENT_TYPE_HEADER = "Content-Type"
        private val JSON_CONTENT_TYPE = "application/json"

        fun defaultTag(): LogDomain = TAG
        fun defaultEnvironment(): ArtemisEnvironment = DEFAULT_ENVIRONMENT
    }

    override val serializer = TAG

    override val loggerName: String = "Artemis processing"

    /**
     * Falls back to the dev environment when the config has no "environment" key, the same
     * instance that defaultEnvironment() returns.
     */
    private val environment: ArtemisEnvironment =
        config.getOrDefault("environment", ArtemisEnvironment.dev)

    /**
     * Expects the lock to be held on entry, and holds it again on return. Returns true once any
     * HTTP response arrives, whatever its status, and false only when an exception is thrown;
     * completion runs on both paths.
     */
    override suspend fun uploadPayload(
        payload: String,
        completion: (suspend () -> Unit)?
    ): Boolean {
        try {
            logDiagnostic(com.lanrilor.act.telemetry.logging.LogLevel.VERBOSE, "POSTing with payload: $payload")

            // Release the lock while the upload is in progress
            lock.unlock()

            // For example, the dev environment with collectorId "abc" gives scheme https, the dev
            // host with no port, and path /dp/api/batch/abc.
            val urlString = "${environment.scheme}://${environment.getAddress()}/dp/api/batch/$collectorId"
            val headers = mapOf(CONTENT_TYPE_HEADER to JSON_CONTENT_TYPE)
            val client = http.HttpClient2()
            val response = client.post(urlString, payload, headers)

            // Reacquire the lock
            lock.lock()

            // A non-201 status is only logged, and the batch is still reported as uploaded.
            if (response.status != 201) {
                logDiagnostic(com.lanrilor.act.telemetry.logging.LogLevel.ERROR, "Unexpected status code when posting to Artemis: ${response.status}")
            } else {
                logDiagnostic(com.lanrilor.act.telemetry.logging.LogLevel.VERBOSE, "POST successful with status: ${response.status}")
            }
            completion?.invoke()
            return true
        } catch (ex: Exception) {
            // Reacquire the lock
            lock.lock()

            logDiagnostic(com.lanrilor.act.telemetry.logging.LogLevel.ERROR, "An exception occurred when communicating with Artemis: $ex")
            completion?.invoke()
        }
        return false
    }
}
