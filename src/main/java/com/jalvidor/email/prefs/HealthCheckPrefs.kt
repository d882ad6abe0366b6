/*
 * Keeps health-check bookkeeping in a private SharedPreferences file: a status integer and a
 * last-updated timestamp for each check, stored under a key prefix plus the check id, along with
 * sync result and duration strings, a throttle timestamp and the latest app version record as
 * JSON. The overall health status reuses the per-check status slot for id 4 and pairs it with a
 * separate consecutive-run count. Every write uses apply except clearAll, which commits.
 */
package com.jalvidor.email.prefs

import android.annotation.SuppressLint
import android.content.Context
import app.update.AppVersionInfo
import app.update.AppVersionParser
import app.healthcheck.HealthStatusWithCount
import app.ui2.sharedPreferences

class HealthCheckPrefs(context: Context) {
    private var prefs = context.applicationContext.sharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @SuppressLint("ApplySharedPref")
    fun clearAll() {
        // commit blocks until the cleared file is written, so the cleared state is on disk before
        // clearAll returns, unlike the asynchronous apply used by the setters.
        prefs.edit().clear().commit()
    }

    fun getCurrentStatus(healthCheckId: Int): Int {
        // The template is already interpolated and has no format arguments, so the key is just
        // prefix plus id; id 7 gives "KeyCurrentStatus-7".
        val key: String = String.format("$KEY_CURRENT_STATUS_PREFIX$healthCheckId")
        // -1 means no status has been stored for this check.
        return prefs.getInt(key, -1)
    }

    fun setCurrentStatus(healthCheckId: Int, newStatus: Int) {
        val key: String = String.format("$KEY_CURRENT_STATUS_PREFIX$healthCheckId")
        prefs.edit().putInt(key, newStatus).apply()
    }

    fun getSyncResults(): String? = prefs.getString(KEY_SYNC_RESULTS, null)
    fun setSyncResults(syncResults: String?) {
        prefs.edit()
                .putString(KEY_SYNC_RESULTS, syncResults)
                .apply()
    }

    fun getSyncDurations(): String? = prefs.getString(KEY_SYNC_DURATIONS, null)
    fun setSyncDurations(syncDurations: String?) {
        prefs.edit()
                .putString(KEY_SYNC_DURATIONS, syncDurations)
                .apply()
    }

    fun getHealthStatus(): HealthStatusWithCount {
        // The overall status lives in the status slot of check id 4, so setCurrentStatus(4, …) and
        // clearStatusEntries(4) also touch it.
        val status = getCurrentStatus(4)
        // The count reads as 0 until setHealthStatus has stored one.
        val nConsecutiveRuns = prefs.getInt(KEY_OVERALL_STATUS, 0)
        return HealthStatusWithCount(status, nConsecutiveRuns)
    }

    fun setHealthStatus(healthStatusWithCount: HealthStatusWithCount) {
        // Status and count go through two separate edits, each applied on its own.
        setCurrentStatus(4, healthStatusWithCount.overallHealthStatus)
        prefs.edit()
                .putInt(KEY_OVERALL_STATUS, healthStatusWithCount.healthCheckCount)
                .apply()
    }

    fun getLastUpdatedTime(id: Int): Long {
        val key: String = String.format("$KEY_LAST_UPDATED_TIME_PREFIX$id")
        // -1 means no update time has been recorded for this id.
        return prefs.getLong(key, -1)
    }

    fun setLastUpdatedTime(healthCheckId: Int, newUpdatedTime: Long) {
        val key: String = String.format("$KEY_LAST_UPDATED_TIME_PREFIX$healthCheckId")
        prefs.edit().putLong(key, newUpdatedTime).apply()
    }

    /**
     * Builds both per-check keys with the same prefixes as the getters and drops them in one
     * editor, so status and time disappear together.
     */
    fun clearStatusEntries(healthCheckId: Int) {
        val keys = mutableListOf<String>()
        //time updated
        var key: String = String.format("$KEY_LAST_UPDATED_TIME_PREFIX$healthCheckId")
        keys.add(key)

        //status
        key = String.format("$KEY_CURRENT_STATUS_PREFIX$healthCheckId")
        keys.add(key)

        removeKeys(keys)
    }

    private fun removeKeys(keys: List<String>) {

        val e = prefs.edit()
        keys.forEach { key -> e.remove(key) }
        e.apply();

    }

    fun removeKey(key: String) {
        prefs.edit().remove(key).apply()
    }

    fun getLastThrottleTimestamp(): Long {
        // 0 is returned when no throttle timestamp has been stored.
        return prefs.getLong(KEY_LAST_THROTTLE_TIMESTAMP, 0L);
    }

    fun setLastThrottleTimestamp(newTimestamp: Long) {
        prefs.edit()
                .putLong(KEY_LAST_THROTTLE_TIMESTAMP, newTimestamp)
                .apply()
    }

    companion object {
        private const val PREFS_NAME = "HealthCheckPrefs.prefs"
        private const val KEY_CURRENT_STATUS_PREFIX = "KeyCurrentStatus-"
        private const val KEY_OVERALL_STATUS        = "KeyOverallStatus"
        /**
         * Public, unlike the other keys, so code outside the class can name these entries, for
         * example when calling removeKey.
         */
        const val KEY_SYNC_RESULTS          = "syncResults"
        const val KEY_SYNC_DURATIONS        = "syncDurations"
        private const val KEY_LAST_THROTTLE_TIMESTAMP = "KeyLastThrottleTimestamp"
        private const val KEY_LAST_UPDATED_TIME_PREFIX = "KeyLastUpdatedTime-"

        private const val KEY_LATEST_APP_INFO = "KeyLatestAppInfo"

    }

    fun setLatestAppInfo(appInfo: AppVersionInfo) {
        // getLatestAppInfo reads this string back with AppVersionParser.parse.
        prefs.edit().putString(KEY_LATEST_APP_INFO, appInfo.toJson3()).apply()
    }

    fun getLatestAppInfo(): AppVersionInfo? {
        val json: String? = prefs.getString(KEY_LATEST_APP_INFO, null)
        // A missing entry yields null and is never passed to the parser.
        return if (json == null) null else AppVersionParser.parse(json)
    }
}
