/*
 * Supplies two time readings as analytic attributes: local wall-clock time for
 * "reference_time_rtc" and elapsed realtime for "reference_time_elapsed". Each value is
 * JSON-encoded with kotlinx.serialization and wrapped in an Attribute-type Analytic, stamped with
 * the current time in seconds. Any other name gets null.
 */
package telemetry.time

import android.util.Log
import com.ws1.telemetrysdk.data.analytics.Analytic
import com.ws1.telemetrysdk.data.analytics.AnalyticType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement
import providers.AnalyticAttributeSource
import app.util3.TimeUtils

object TimeInfoProvider : AnalyticAttributeSource {
    // Value and timestamp are read outside the try, so only serialization failures yield null.
    override fun get(attributeName: String): Analytic? = when {
        attributeName == "reference_time_rtc" -> {
            val value = TimeUtils.getLocalTimestamp()
            val timestamp = TimeUtils.getTimestampInSeconds()
            try {
                Analytic(attributeName, Json.encodeToJsonElement(value), AnalyticType.Attribute, null, timestamp)
            } catch (e: Exception) {
                Log.e("AnalyticUtil", "Analytic could not be created from value. Returning null.")
                null
            }
        }
        // This branch has the same shape as the rtc branch; only the source of the value differs.
        attributeName == "reference_time_elapsed" -> {
            val value = TimeUtils.getElapsedRealtime()
            val timestamp = TimeUtils.getTimestampInSeconds()
            try {
                Analytic(attributeName, Json.encodeToJsonElement(value), AnalyticType.Attribute, null, timestamp)
            } catch (e: Exception) {
                Log.e("AnalyticUtil", "Analytic could not be created from value. Returning null.")
                null
            }
        }
        else -> null
    }

    /**
     * Accepts exactly the two names that get handles; any other name returns false, matching get's
     * null branch.
     */
    override fun servesAttribute(attributeName: String) =
            attributeName == "reference_time_rtc" ||
                    attributeName == "reference_time_elapsed"
}
