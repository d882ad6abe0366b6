/*
 * Answers requests for seven named Wi-Fi attributes. For each one it reads the value fresh from a
 * WifiInfoReader, encodes it as JSON and wraps it in an attribute analytic stamped with the
 * current time in seconds. servesAttribute and get recognise the same names, so a caller can check
 * support before asking for a value.
 */
package app.wifi

import android.content.Context
import android.util.Log
import com.ws1.telemetrysdk.data.analytics.Analytic
import com.ws1.telemetrysdk.data.analytics.AnalyticType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement
import providers.AnalyticAttributeSource
import app.util3.LazyValue
import app.util3.TimeUtils

class AttributeProvider(context: Context) : AnalyticAttributeSource {
    /**
     * Built once per provider, but every get call queries it again, so each value reflects the
     * device state at the moment of the call.
     */
    val reader = WifiInfoReader(context)

    /**
     * This list must stay in step with the branches of get, or a name reported as served would
     * come back as null.
     */
    override fun servesAttribute(attributeName: String): Boolean {
        return when (attributeName) {
            "wifi_frequency" -> true
            "wifi_configuration_status" -> true
            "ssid" -> true
            "bssid" -> true
            "wifi_scan_available" -> true
            "wifi_on" -> true
            "wifi_signal_strength" -> true
            else -> false
        }
    }

    /**
     * Returns null for an unknown name, and also when encoding fails. A null reading from the
     * reader is still encoded, as a JSON null, so a missing value yields an analytic rather than
     * null.
     */
    override fun get(attributeName: String): Analytic? {
        return when (attributeName) {
            "wifi_frequency" -> createAnalytic(attributeName, reader.getFrequency())
            "wifi_configuration_status" -> createAnalytic(attributeName, reader.getWifiState())
            "ssid" -> createAnalytic(attributeName, reader.getSsid())
            "bssid" -> createAnalytic(attributeName, reader.getBssid())
            "wifi_scan_available" -> createAnalytic(attributeName, reader.isScanAvailable())
            "wifi_on" -> createAnalytic(attributeName, reader.isWifiOn())
            "wifi_signal_strength" -> createAnalytic(attributeName, reader.getSignalStrength())
            else -> null
        }
    }

    // Encodes the value as JSON and wraps it in an attribute analytic; null if that fails
    private inline fun <reified T> createAnalytic(attributeName: String, value: T): Analytic? {
        val type = AnalyticType.Attribute
        val timestamp = TimeUtils.getTimestampInSeconds()
        return try {
            // T is reified, so the serializer is chosen from the static type at the call site, for
            // example Int? for wifi_frequency or Boolean? for wifi_on.
            Analytic(attributeName, Json.encodeToJsonElement(value), type, null, timestamp)
        } catch (e: Exception) {
            Log.e("AnalyticUtil", "Analytic could not be created from value. Returning null.")
            null
        }
    }

    /**
     * The companion is given a factory lambda that builds the provider from a Context.
     */
    companion object : LazyValue<AttributeProvider, Context>({ AttributeProvider(it) })
}
