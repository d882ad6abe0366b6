/*
 * Serves network attributes as JSON analytics and emits a "network_change" event when the identity
 * of the default network changes. get reads each value from the NetworkInfo data source and wraps
 * it with a freshness value, and servesAttribute accepts the same eleven names. After
 * startObserving registers networkCallback, capability changes and losses go to
 * postNetworkInterfaceChange, which works on an IO coroutine. It derives a network id and compares
 * it with lastNetworkId, handing an event to the data handler only when the id differs. A loss
 * waits up to five seconds on a shared latch, so a network that appears in that window cancels the
 * loss report.
 */
package app.network2

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.ws1.telemetrysdk.constants.TelemetrySDKConstants
import com.ws1.telemetrysdk.data.analytics.Analytic
import com.ws1.telemetrysdk.data.analytics.AnalyticType
import kotlinx.coroutines.Dispatchers
import handler.DataHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement
import providers.AnalyticAttributeSource
import provider.CaptureController
import app.util3.LazyValue
import app.util3.TaskQueue
import app.util3.TimeUtils
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Serves network-related attributes and reports changes of the active network.
 */
class NetworkInfoProvider private constructor(private val context: Context) :
    AnalyticAttributeSource,
    CaptureController {

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    class Factory {

        @VisibleForTesting(otherwise = VisibleForTesting.NONE)
        fun create(context: Context): NetworkInfoProvider {
            // The private constructor has already filled dataSource from the shared NetworkInfo
            // instance and seeded lastNetworkId from it. The next line then swaps in a freshly
            // created NetworkInfo.
            val networkInfoProvider = NetworkInfoProvider(context)
            networkInfoProvider.dataSource = NetworkInfo.Factory().create(context)

            return networkInfoProvider
        }
    }

    /**
     * Companion object that can serve as a singleton. Access an instance of the enclosing type
     * using `getInstance(context)`.
     */
    companion object :
        LazyValue<NetworkInfoProvider, Context>(::NetworkInfoProvider)

    private var dataHandler: DataHandler? = null
    override fun getDataHandler(): DataHandler? = dataHandler
    override fun setDataHandler(dataHandler: DataHandler?) { this.dataHandler = dataHandler }

    /**
     * The default is the shared NetworkInfo instance. It is a var so the factory can replace it.
     */
    var dataSource: NetworkInfo = NetworkInfo.getInstance(context)
    /**
     * Seeded from the transport current at construction, or null if none, so the first callback
     * posts an event only if it yields a different id.
     */
    private val lastNetworkId = AtomicReference(dataSource.getTransportType()?.let {
        buildNetworkId(it)
    })
    var refreshQueue: TaskQueue = TaskQueue("NetworkDataRefreshQueue")
    /**
     * Counted down whenever a known transport arrives, and replaced afterwards, so a pending loss
     * check can tell that a network reappeared.
     */
    private var latch: CountDownLatch = CountDownLatch(1)

    @VisibleForTesting
    @get:VisibleForTesting(otherwise = VisibleForTesting.NONE)
    val networkCallback = object :
        ConnectivityManager.NetworkCallback() {

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            // Capability updates for the default network go through the same path as losses, with
            // the capabilities supplying the transport.
            postNetworkInterfaceChange(networkCapabilities)
        }

        override fun onLost(network: Network) {
            // Null capabilities mark the loss case, which triggers the delayed null report.
            postNetworkInterfaceChange(null)
        }
    }

    /**
     * Must list exactly the names that get handles, or callers would ask for attributes that come
     * back null.
     */
    override fun servesAttribute(attributeName: String): Boolean {
        return when (attributeName) {
            "is_roaming" -> true
            "mobile_network_type" -> true
            "jitter" -> true
            "vpn_connected" -> true
            "latency" -> true
            "internet_available" -> true
            "network_connectivity_type" -> true
            "carrier" -> true
            "mobile_radio_active" -> true
            "ip_address" -> true
            "mobile_signal_strength" -> true
            else -> false
        }
    }

    override fun startObserving() {
        val connectivityService = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityService.registerDefaultNetworkCallback(networkCallback)
    }

    override fun stopObserving() {
        val connectivityService = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityService.unregisterNetworkCallback(networkCallback)
    }

    /**
     * jitter and latency carry freshness 900, and every other attribute carries 300. An unknown
     * name, or a value that cannot be encoded, returns null.
     */
    override fun get(attributeName: String): Analytic? {
        return when (attributeName) {
            "is_roaming" -> buildAttribute(
                attributeName,
                dataSource.isRoaming(),
                300
            )
            "mobile_network_type" -> buildAttribute(
                attributeName,
                dataSource.getDataNetworkGeneration(),
                300
            )
            "jitter" -> buildAttribute(
                attributeName,
                dataSource.getJitter(),
                900
            )
            "vpn_connected" -> buildAttribute(
                attributeName,
                dataSource.isVpnActive(),
                300
            )
            "latency" -> buildAttribute(
                attributeName,
                dataSource.getLatency(),
                900
            )
            "internet_available" -> buildAttribute(
                attributeName,
                dataSource.hasInternet(),
                300
            )
            "network_connectivity_type" -> buildAttribute(
                attributeName,
                dataSource.getTransportType(),
                300
            )
            "carrier" -> buildAttribute(
                attributeName,
                dataSource.getOperatorName(),
                300
            )
            "mobile_radio_active" -> buildAttribute(
                attributeName,
                dataSource.isMobileDataEnabled(),
                300
            )
            "ip_address" -> buildAttribute(
                attributeName,
                dataSource.getIpAddresses(),
                300
            )
            "mobile_signal_strength" -> buildAttribute(
                attributeName,
                dataSource.getSignalLevel(),
                300
            )
            else -> null
        }
    }

    /**
     * Wraps [value] as a JSON attribute analytic; returns null if the value cannot be encoded.
     */
    private inline fun <reified T> buildAttribute(attributeName: String, value: T, freshness: Int): Analytic? {
        val type = AnalyticType.Attribute
        val timestamp = TimeUtils.now()
        // The reified T lets Json pick a serializer from the static type. Any exception, such as a
        // missing serializer, is logged and turned into null instead of being thrown.
        return try {
            Analytic(attributeName, Json.encodeToJsonElement(value), type, null, timestamp, freshness)
        } catch (e: Exception) {
            Log.e("AnalyticUtil", "Analytic could not be created from value. Returning null.")
            null
        }
    }

    /**
     * Uses the type info when dataSource returns it. Otherwise it joins the transport name with
     * the string form of getIpAddresses(), so an address change on the same transport also counts
     * as a new network.
     */
    private fun buildNetworkId(transportType: String) = dataSource.getNetworkTypeInfo(transportType) ?: (transportType + dataSource.getIpAddresses())

    private fun postNetworkChange(id: String?) {
        // getAndSet stores the new id and returns the old one in one atomic step. Repeats of the
        // same id, including null after null, post nothing.
        if (id != lastNetworkId.getAndSet(id)) {
            dataHandler?.handle(
                Analytic(
                    "network_change",
                    Json.encodeToJsonElement(""),
                    AnalyticType.Event,
                    TelemetrySDKConstants.Feature.DEX
                )
            )
        }
    }

    private fun postNetworkInterfaceChange(capabilities: NetworkCapabilities?) {
        // Each callback starts its own coroutine on Dispatchers.IO, so callbacks do not block and
        // their bodies may overlap.
        CoroutineScope(Dispatchers.IO).launch {
            val transport = capabilities?.let { dataSource.transportName(it) }
            transport?.let {
                // Releasing the latch wakes any loss waiter with true, so it skips the null
                // report. The latch is then replaced so a later loss waits on a fresh one.
                latch.countDown()
                postNetworkChange(buildNetworkId(it))
                latch = CountDownLatch(1)
            } ?: launch {
                // No transport known: report the loss unless a new network shows up within 5 seconds
                if (!latch.await(5000L, TimeUnit.MILLISECONDS)) {
                    // await returned false, meaning five seconds passed with no transport. For
                    // example, onLost at 0 s with no capabilities by 5 s posts a null id.
                    // Capabilities at 2 s would instead release the latch and suppress the null
                    // report.
                    postNetworkChange(null)
                }
            }
        }
    }
}
