/*
 * Posts batches of cached analytics events to the SuperCollider collector in the same way as
 * ArtemisBackend, but with its own environment type, URL path and HTTP client. It is deprecated in
 * favour of Artemis, and unlike ArtemisBackend its fallback environment is production.
 */
package app.analytics3

import app.logging7.LogDomain

@Deprecated(message = "SuperCollider backend should not be used, all analytics data should be moved to Artemis")
internal class SuperColliderBackend internal constructor(
    config: Config2,
) : CachingBackend(config) {

    companion object {
        const val DATABASE_NAME = "supercollider.db"

        private val TAG = LogDomain("act.telemetry.analytics.supercollider")
        private val DEFAULT_ENVIRONMENT = SuperColliderEnvironment.prod

        private val CONTENT_TYPE_HEADER = "Content-Type"
        private val JSON_CONTENT_TYPE = "application/json"

        fun defaultTag(): LogDomain = TAG
        fun defaultEnvironment(): SuperColliderEnvironment = DEFAULT_ENVIRONMENT
    }

    override val serializer = TAG

    override val loggerName: String = "SuperCollider processing"

    /**
     * Uses prod when the config has no "environment" key.
     */
    private val environment: SuperColliderEnvironment =
        config.getOrDefault("environment", DEFAULT_ENVIRONMENT)

    /**
     * The lock must be held on entry; it is released only around the network call and taken again
     * before returning. Returns true whenever a response arrives, even one with a non-201 status,
     * and false on any exception; completion runs in both cases.
     */
    override suspend fun uploadPayload(
        payload: String,
        completion: (suspend () -> Unit)?
    ): Boolean {
        try {
            logDiagnostic(com.lanrilor.act.telemetry.logging.LogLevel.VERBOSE, "POSTing with payload: $payload")

            // Release the lock while the upload is in progress
            lock.unlock()

            // For collectorId "abc" the path is /sc/api/collectors/abc/batch.
            val urlString = "${environment.scheme}://${environment.getHostAndPort()}/sc/api/collectors/$collectorId/batch"
            val headers = mapOf(CONTENT_TYPE_HEADER to JSON_CONTENT_TYPE)
            val client = http.HttpClient()
            val response = client.post(urlString, payload, headers)

            // Reacquire the lock
            lock.lock()

            // Other statuses are only logged, not retried or reported to the caller.
            if (response.status != 201) {
                logDiagnostic(com.lanrilor.act.telemetry.logging.LogLevel.ERROR, "Unexpected status code when posting to Super Collider: ${response.status}")
            } else {
                logDiagnostic(com.lanrilor.act.telemetry.logging.LogLevel.VERBOSE, "POST successful with status: ${response.status}")
            }
            completion?.invoke()
            return true
        } catch (ex: Exception) {
            // Reacquire the lock
            lock.lock()

            logDiagnostic(com.lanrilor.act.telemetry.logging.LogLevel.ERROR, "An exception occurred when communicating with Super Collider: $ex")
            completion?.invoke()
        }
        return false
    }
}
