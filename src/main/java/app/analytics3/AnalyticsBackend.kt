package app.analytics3

import com.lanrilor.act.telemetry.analytics.AnalyticsContext

/**
 * A destination of the analytics events (the Artemis and SuperCollider backends, through
 * CachingBackend): app.analytics2.AnalyticsEngine hands every tracked context to each backend it
 * holds, and a backend is closed when it is no longer used.
 */
interface AnalyticsBackend {

    /** Records the event; a caching backend stores it and uploads it later in a batch. */
    suspend fun track(context: AnalyticsContext)

    /** Stops the backend's pending work and releases what it holds. */
    fun close()
}
