/*
 * Holds one app's usage statistics as a kotlinx.serialization data class whose properties map to
 * snake_case JSON keys.
 */
package telemetry.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppData(
    @SerialName("app_name")
    val appName: String,

    @SerialName("app_version")
    val appVersion: String,

    @SerialName("app_usage_date_time")
    val appUsageStartDate: String,

    // captures total time spent in the foreground
    @SerialName("total_time_in_foreground")
    val totalTimeInForeground: Float,

    @SerialName("count_of_foreground_events")
    val foregroundCount: Int,

    @SerialName("average_time_in_foreground")
    val averageForegroundTime: Float,

    @SerialName("longest_app_session")
    val longestAppSession: Float,

    @SerialName("shortest_app_session")
    val shortestAppSession: Float,

    // the only field that may be missing when deserializing
    @SerialName("battery_drain")
    val batteryDrain: Float? = null,

    // total app data usage
    @SerialName("data_usage")
    val totalNetDataUsage: Float,
) {
    /**
     * Prints all ten properties in declaration order, so an absent batteryDrain shows as
     * "batteryDrain=null".
     */
    override fun toString(): String {
        return "AppData(appName=$appName, appVersion=$appVersion, appUsageStartDate=$appUsageStartDate, totalTimeInForeground=$totalTimeInForeground, foregroundCount=$foregroundCount, averageForegroundTime=$averageForegroundTime, longestAppSession=$longestAppSession, shortestAppSession=$shortestAppSession, batteryDrain=$batteryDrain, totalNetDataUsage=$totalNetDataUsage)"
    }
}
