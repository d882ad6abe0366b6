package telemetry.network

import androidx.annotation.VisibleForTesting
import app.util3.TimeUtils

/**
 * POJO class to store the network statistics information.
 * NOTE: maxAge = 5 minutes (300 seconds) is the longest we waited for reporting collected stats.
 */
internal data class NetworkStat (
    val latency: Float? = null,
    val jitter: Float? = null,
    val timestamp: Long = TimeUtils.getTimestampInSeconds()
) {
    /**
     * Max age to make sure stats collected more than 5 minutes (300 seconds) ago will not get reported.
     */
    @set:VisibleForTesting(otherwise = VisibleForTesting.NONE)
    var maxAge: Int = 300

    private fun hasValues(): Boolean = jitter != null || latency != null

    /**
     * Checks whether the stats should be reported at the network stats refreshing cycle.
     */
    fun shouldReport(isForegroundServiceRunning: Boolean?): Boolean {
        // A null foreground state always means the stat is not reported.
        isForegroundServiceRunning?.let {
            // Age check: with timestamp 1000 and maxAge 300, a stat is reportable up to second
            // 1300, not at 1301.
            if (TimeUtils.getTimestampInSeconds() - timestamp <= maxAge) {
                // With the foreground service stopped, only stats with neither latency nor jitter
                // are reported.
                if (!it && hasValues()) {
                    return false
                }

                // With the foreground service running, both latency and jitter must be known.
                if (it && isUnknown()) {
                    return false
                }
                return true
            }
            return false
        } ?: run {
            return false
        }
    }

    /**
     * Check if the jitter or the latency is unknown.
     */
    private fun isUnknown() = jitter == null || latency == null
}
