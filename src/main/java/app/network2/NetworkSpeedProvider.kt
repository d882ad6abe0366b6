/*
 * Serves two network speed attribute names, "network_download_speed_mbps" and
 * "network_upload_speed_mbps", as analytics, and refuses every other name. servesAttribute and get
 * accept the same two names. For those names, get builds an Attribute-type Analytic whose value is
 * a JSON null and stamps it with the current time in seconds. startObserving and stopObserving do
 * nothing, and the data handler is only stored and handed back.
 */
package app.network2

import android.content.Context
import android.util.Log
import app.util3.LazyValue
import app.util3.TimeUtils
import com.ws1.telemetrysdk.constants.TelemetrySDKConstants
import com.ws1.telemetrysdk.data.analytics.Analytic
import com.ws1.telemetrysdk.data.analytics.AnalyticType
import handler.DataHandler
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement
import providers.AnalyticAttributeSource
import provider.CaptureController

/**
 * Implementation of [CaptureController] and [AnalyticAttributeSource] that serves the network speed attributes.
 */
class NetworkSpeedProvider private constructor(private val context: Context) : CaptureController,
    AnalyticAttributeSource {

    /**
     * The data handler set for this provider.
     */
    private var dataHandler: DataHandler? = null

    /**
     * The private constructor is passed to LazyValue, so instances are obtained through the
     * companion rather than built directly.
     */
    companion object : LazyValue<NetworkSpeedProvider, Context>(::NetworkSpeedProvider)

    override fun servesAttribute(attributeName: String): Boolean {
        return attributeName == "network_download_speed_mbps" ||
                attributeName == "network_upload_speed_mbps"
    }

    @Synchronized
    override fun startObserving() {
        // Do nothing!
    }

    override fun setDataHandler(handler: DataHandler?) {
        dataHandler = handler
    }

    override fun stopObserving() {
        // Do nothing!
    }

    override fun getDataHandler(): DataHandler? {
        return dataHandler
    }

    /**
     * Any name not accepted by servesAttribute gets null; an accepted name gets an Analytic unless
     * building it throws.
     */
    override operator fun get(attributeName: String): Analytic? {
        // Only the network speed attributes are served.
        if (attributeName == "network_download_speed_mbps" ||
            attributeName == "network_upload_speed_mbps") {

            val analyticType = AnalyticType.Attribute
            val time = TimeUtils.getTimestampInSeconds()
            var analytic: Analytic? = null

            try {
                // The attribute is reported with a null value.
                val value = Json.encodeToJsonElement<Nothing?>(null)
                // The Analytic gets no feature, the timestamp taken above and the number 300.
                analytic = Analytic(attributeName, value, analyticType, null as TelemetrySDKConstants.Feature?, time, 300)
            } catch (exception: Exception) {
                // The exception is logged without its details, and analytic stays null, which is
                // then returned.
                Log.e("AnalyticUtil", "Analytic could not be created from value. Returning null.")
            }
            return analytic
        }
        return null
    }
}
