/*
 * Builds telemetry Analytic records by JSON-encoding a value with kotlinx.serialization. It
 * defaults the timestamp to the current time in seconds and the time-to-live to 300.
 */
package telemetry.analytics

import android.util.Log
import com.ws1.telemetrysdk.constants.TelemetrySDKConstants
import com.ws1.telemetrysdk.data.analytics.Analytic
import com.ws1.telemetrysdk.data.analytics.AnalyticType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement
import app.util3.TimeUtils

object AnalyticFactory {

    /**
     * T is reified so the serializer is resolved from the call site's static type.
     */
    inline fun <reified T> createAnalytic (name: String, value: T, type: AnalyticType, feature: TelemetrySDKConstants.Feature? = null, createdAt: Long = TimeUtils.getTimestampInSeconds(), timeToLive: Int = 300): Analytic? {
        return try {
            val analyticValue = Json.encodeToJsonElement(value)
            Analytic(name, analyticValue, type, feature, createdAt, timeToLive)
        } catch (e: Exception) {
            Log.e("AnalyticUtil", "Analytic could not be created from value. Returning null.")
            null
        }
    }
}
