/*
 * Models one serializable telemetry event: a name, a JSON value, its type, a feature label, a
 * timestamp in seconds and a time-to-live defaulting to 300. The @Required fields must be present
 * in input when decoding, despite their defaults.
 */
package com.ws1.telemetrysdk.data.analytics

import android.util.Log
import com.ws1.telemetrysdk.constants.TelemetrySDKConstants
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import app.util3.TimeUtils

@Serializable
data class Analytic(
    val name: String,
    val value: JsonElement,
    val type: AnalyticType,
    @Required val feature: String = "",
    @Required internal val timestamp: Long = TimeUtils.getTimestampInSeconds(),
    @Required internal val timeToLive: Int = 300
) {
    /**
     * Accepts a feature constant instead of text, storing its d() result, or an empty string when
     * it is null.
     */
    constructor(
        name: String,
        value: JsonElement,
        type: AnalyticType,
        feature: TelemetrySDKConstants.Feature?,
        timestamp: Long = TimeUtils.getTimestampInSeconds(),
        timeToLive: Int = 300
    ) : this(name, value, type, feature?.d() ?: "", timestamp, timeToLive)

    /**
     * Logs any encoding failure and returns an empty string instead of throwing.
     */
    fun toEncodedString(): String {
        return try {
            Json.encodeToString(this)
        } catch (exception: Exception) {
            Log.e("getEncodedString", "Could not parse Analytic, returning empty string.")
            ""
        }
    }
}
