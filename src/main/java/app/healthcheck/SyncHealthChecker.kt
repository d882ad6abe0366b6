package app.healthcheck

import android.content.Context
import annotation2.Keep2
import app.healthcheck.listener.HealthCheckListener
import com.jalvidor.email.prefs.HealthCheckPrefs
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Record sync duration and result, and if the state of the health of the client has changed on a sync,
 * recalculate what the new health status should be and then update the existing health status and set the
 * last changed timestamp if the health status has changed.
 */
open class SyncHealthChecker(context: Context,
                             listener: HealthCheckListener,
                             healthCheckPrefs: HealthCheckPrefs) : HealthChecker(context, 2, listener, healthCheckPrefs) {

    val medianSyncDuration: Int
        /**
         * Compute the median sync duration from the currently stored sync durations.
         *
         * @return Int duration in ms.
         */
        get() {
            // 0 when nothing is stored; computeMedian must not get an empty list.
            val syncDurations: MutableList<String> = getSyncDurations()
            return if (!syncDurations.isEmpty()) { // Convert List<String> to List<Int>
                computeMedian(syncDurations.map{ it.toInt() })
            } else {
                0    // There are no sync durations
            }
        }

    /**
     * Get the sync durations stored in prefs for the sync health type.
     *
     * @return List<String>
     */
    fun getSyncDurations(): MutableList<String> {
        val syncDurationsList = prefs.getSyncDurations()
        // Stored as one comma-joined string, newest first. Null gives an empty list.
        return if (syncDurationsList != null) {
            syncDurationsList.split(",").toMutableList()
        } else {
            ArrayList()
        }
    }

    /**
     * Get the sync results stored in prefs for the sync health type.
     *
     * @return List<String>
     */
    fun getSyncResults(): MutableList<String> {
        val syncResultsList = prefs.getSyncResults()
        return if (syncResultsList != null) {
            syncResultsList.split(",").toMutableList()
        } else {
            ArrayList()
        }
    }

    /**
     * Calculate the percentage of syncs that resulted in a timeout, out of the 10 kept entries.
     */
    fun getTimeoutPercentage(): Int {
        val syncResults: MutableList<String> = getSyncResults()
        val timeoutCount: Float = if (!syncResults.isEmpty()) {
            val timeoutCounter: Int = syncResults.map { it.toInt() }.sum()
            // Each result is "1" for a timeout or "0", so the sum counts timeouts. The sum is
            // always divided by 10, whatever the list size: 2 timeouts in 4 results gives 20.
            timeoutCounter / 10.0f * 100
        } else {
            0.toFloat()
        }
        return timeoutCount.toInt()
    }

    /**
     * Display the sync durations as strings.
     *
     * @return String
     */
    @Keep2
    fun formatSyncDurations(): String {
        val syncDurations: MutableList<String> = getSyncDurations()
        return if (!syncDurations.isEmpty()) { // Convert milliseconds to seconds
            syncDurations
                    .map{ (it.toInt() / 1000.0).toString() }
                    .joinToString(separator=", ")
        } else {
            ""
        }
    }

    /**
     * Display the sync results as strings.
     *
     * @return String
     */
    @Keep2
    fun formatSyncResults(): String {
        val syncResults: MutableList<String> = getSyncResults()
        return if (!syncResults.isEmpty()) { // Convert each result to a label
            syncResults
                    .map{ (if (it == "0") "OK" else "TIMED-OUT")}
                    .joinToString(separator=", ")
        } else {
            ""
        }
    }

    /**
     * Keep a list of the 10 latest sync durations. Once we get 10
     * entries, then the ith element essentially contains the (i+1)th latest duration.
     *
     * @param syncDuration
     */
    @Synchronized
    fun recordSyncDuration(syncDuration: Long) {
        val durations: MutableList<String> = getSyncDurations()
        // Status is recomputed only once 10 durations are stored. Until then it keeps its previous
        // value.
        if (addDuration(durations, syncDuration)) {
            refresh()
        }
    }

    /**
     * Add the new sync duration value to the durations list.
     *
     * @param durations
     * @param syncDuration
     * @return true once the list holds 10 entries
     */
    fun addDuration(durations: MutableList<String>, syncDuration: Long): Boolean {
        if (durations.isEmpty()) {
            durations.add(syncDuration.toString())
        } else {
            // Newest entry goes first; on an empty list add and add(0) are equivalent.
            durations.add(0, syncDuration.toString())
        }
        // If the list is too long, then remove an element
        if (durations.size > 10) {
            // Drops the oldest entry, keeping at most 10.
            durations.removeAt(10)
        }
        val syncDurationsString: String = durations.joinToString(separator=",")
        prefs.setSyncDurations(syncDurationsString)
        // Stays true on every call once the list is full, so every later sync triggers a refresh.
        return durations.size >= 10
    }

    /**
     * Keep a list of the 10 latest sync results.
     *
     * @param timedOut
     */
    @Synchronized
    fun recordSyncResult(timedOut: Boolean) {
        val syncResults: MutableList<String> = getSyncResults()
        if (addResult(syncResults, timedOut)) {
            refresh()
        }
    }

    /**
     * Add the new sync result to the results list.
     *
     * @param syncResults
     * @param timedOut
     * @return true once the list holds 10 entries
     */
    fun addResult(syncResults: MutableList<String>, timedOut: Boolean): Boolean {
        if (syncResults.isEmpty()) {
            syncResults.add(if (timedOut) "1" else "0")
        } else {
            syncResults.add(0, if (timedOut) "1" else "0")
        }
        // If the list is too long, then remove an element
        if (syncResults.size > 10) {
            syncResults.removeAt(10)
        }
        val syncResultsString: String = syncResults.joinToString(separator=",")
        prefs.setSyncResults(syncResultsString)
        return syncResults.size >= 10
    }

    /**
     * Reset the sync durations and results
     */
    override fun onReset() {
        // Null clears the stored lists, so the getters then return empty lists.
        prefs.setSyncDurations(null)
        prefs.setSyncResults(null)
    }

    override fun getEventProperties(): Map<String, Any>? {
        val eventProps: MutableMap<String, Any> = LinkedHashMap()
        eventProps.put("Median sync duration in seconds", formatSeconds(medianSyncDuration))
        eventProps.put("Percentage of syncs timed out", getTimeoutPercentage().toString())
        return eventProps
    }

    /**
     * If the median sync duration is above 5000ms or at least 30% of syncs timed out, then set the status to red.
     * If the median sync duration is from 2000 to 5000ms, then set the status to yellow.
     */
    public override fun computeStatus(): Int {
        val medianSyncDuration: Int = this.medianSyncDuration
        val percentageTimedout: Int = getTimeoutPercentage()
        return evaluateStatus(medianSyncDuration, percentageTimedout)
    }

    override fun getReason(): String {
        // Mirrors the timeout threshold in evaluateStatus, so a RED caused by timeouts gets this
        // reason.
        if (getTimeoutPercentage() >= 30) {
            return "More than 30% of syncs have timed out"
        } else {
            val status: Int = this.status
            return if (status == HealthCheckStatus.GREEN) {
                "Sync duration is in the green zone"
            } else if (status == HealthCheckStatus.YELLOW) {
                "Sync duration is in the yellow zone"
            } else if (status == HealthCheckStatus.RED) {
                "Sync duration is in the red zone"
            } else {
                // Any status other than green, yellow or red throws, so this may only be called
                // once one of those is set.
                throw IllegalArgumentException("Invalid status.")
            }
        }
    }

    override fun getStatusMessage(): String {
        return java.lang.String.format(Locale.US, "Sync Health Status: %s, "
                + "Sync durations in seconds: [%s], "
                + "Sync results [%s]", HealthCheckStrings.getStatusLabel(status), formatSyncDurations(), formatSyncResults())
    }

    /**
     * Calculate the median sync duration.
     *
     * @param syncDurations
     * @return The median sync duration.
     */
    @Keep2
    fun computeMedian(syncDurations: List<Int>): Int {
        val sortedList: List<Int> = syncDurations.sorted()
        if (sortedList.size % 2 == 0) {
            // Even count: the mean of the two middle values, truncated. [1000, 2000, 3000, 4000]
            // gives (3000 + 2000) / 2 = 2500. An empty list would throw here.
            return (sortedList[sortedList.size / 2] + sortedList[(sortedList.size - 1) / 2]) / 2
        } else {
            return sortedList[sortedList.size / 2]
        }
    }

    /**
     * Returns what the client health status should based on the median sync duration and percentage of syncs that
     * resulted in a timeout.
     *
     * @param medianSyncDuration
     * @param percentageTimedout
     * @return New health status of the client.
     */
    fun evaluateStatus(medianSyncDuration: Int, percentageTimedout: Int): Int {
        // The first condition is a percentage.
        if (percentageTimedout >= 30) {
            return HealthCheckStatus.RED
        } else if (medianSyncDuration < 2000) {
            // Timeouts are checked first and override a fast median. Below 2000 ms is green, 2000
            // to 5000 ms inclusive is yellow, and 5001 ms or more is red.
            return HealthCheckStatus.GREEN
        } else if (2000 <= medianSyncDuration && medianSyncDuration < 5001) {
            return HealthCheckStatus.YELLOW
        } else {
            return HealthCheckStatus.RED
        }
    }

    /**
     * Return the milliseconds as seconds in a string.
     *
     * @param millis
     * @return Seconds as a string.
     */
    @Keep2
    fun formatSeconds(millis: Int): String {
        // 2500 becomes "2.5".
        return (millis / 1000.0).toString()
    }
}
