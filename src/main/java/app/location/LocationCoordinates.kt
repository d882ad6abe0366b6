package app.location

import app.util3.TimeUtils

/**
 * Latitude and longitude together with the time, in seconds, at which they were taken.
 * Every value may be null.
 */
data class LocationCoordinates(
    val latitude: Double? = null,
    val longitude: Double? = null,
    val timestampSeconds: Long? = null,
) {
    companion object {
        // Maximum age of a location, in seconds
        private val MAX_AGE_SECONDS = 5L * 60L

        val maxAgeSeconds: Long
            get() = MAX_AGE_SECONDS
    }

    /**
     * Determine whether we have a timestamp that is recent enough.
     *
     * Returns false when there is no timestamp or it is older than [maxAgeSeconds].
     */
    fun isFresh(): Boolean {
        val ts = timestampSeconds
        if (ts == null) {
            return false
        }

        // A timestamp exactly 300 seconds old still counts as fresh, and a timestamp in the future
        // gives a negative age, which also counts as fresh.
        return TimeUtils.getTimestampInSeconds() - ts <= MAX_AGE_SECONDS
    }
}
