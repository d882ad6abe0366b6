/*
 * Chooses where to fetch a host's certificate pins from and runs the matching handler chain
 * against the shared pinning state. A host uses auto discovery when its stored record came from
 * auto discovery or when it is the device service host itself. Otherwise the DS handler fetches
 * with the app HMAC. The auto discovery chain falls back first to TrustServiceDsHandler and then
 * to TsPinnedKeyHandler.
 */
package app.pinning

import android.content.Context
import app.ComponentMarker
import app.util2.Logger2
import app.util2.isAllZero
import com.lanrilor.solleno.PinningState
import com.lanrilor.solleno.SSLPinningContext
import com.lanrilor.storage.entity.PinSource
import java.util.Objects
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import li.PinStore
import v.WorkerThread

@ComponentMarker
open class SSLPinningTrustService(
    private val context: Context,
    private val pinningCallback: PinningState
):
    KoinComponent {

    /**
     * The context must also implement SSLPinningContext, or construction fails with a
     * ClassCastException.
     */
    val pinningContext = context as SSLPinningContext

    // resolved from the component's own scope when it has one, else from the root scope
    protected val pinRepository: PinStore = get()

    fun createAutoDiscoveryFetcher(host: String): PinningHandler =
        AutoDiscoveryPinFetcher(
            host,
            TrustServiceDsHandler(TsPinnedKeyHandler(host, null))
        )

    fun createDsFetcher(): PinningHandler =
        DsPinnedKeyHandler(context, Objects.requireNonNull(pinningContext.appHmac))

    @WorkerThread
    fun fetchFromAD(host: String? = null): Boolean {

        var host = host
        if (host == null) {
            val uri = pinningCallback.deviceServiceUri
            // With no host given, the device service URI's host is used. A missing URI or a URI
            // without a host returns false, and nothing is fetched.
            host = uri?.host ?: return false
        }
        val result = createAutoDiscoveryFetcher(host).handle(pinningCallback)
        Logger2.debug(TAG, "fetching from AD pinning result = $result")
        return result
    }

    @WorkerThread
    fun fetchFromDS(): Boolean {
        val ret: Boolean
        // Returns false without any request when there is no device service URI or isAllZero holds
        // for the app HMAC.
        if (pinningCallback.deviceServiceUri == null || pinningContext.getAppHmac().isAllZero()) {
            ret = false
        } else {
            Logger2.info(TAG, "handle fetching from DS.")
            ret = createDsFetcher().handle(pinningCallback)
        }

        Logger2.debug(TAG, "fetching from DS pinning result = $ret")
        return ret
    }

    @WorkerThread
    fun fetchPins(host: String) {
        // fetchFromDS takes no host, so a host that is not routed to auto discovery only triggers
        // a device service fetch.
        if (shouldUseAutoDiscovery(host)) {
            Logger2.info(TAG, "fetchPins from AD")
            fetchFromAD(host)
        } else {
            Logger2.info(TAG, "fetchPins from DS")
            fetchFromDS()
        }
    }

    /**
     * The device service host's pins fetched from its default source, the one [fetchPins] picks for
     * it (auto discovery or DS); false when there is no device service host or the fetch failed.
     */
    @WorkerThread
    fun fetchDefaultState(): Boolean {
        val host = pinningCallback.deviceServiceUri?.host ?: return false
        return if (shouldUseAutoDiscovery(host)) fetchFromAD(host) else fetchFromDS()
    }

    private fun shouldUseAutoDiscovery(host: String): Boolean {
        val hostRecord = pinRepository?.findHostRecord(host)
        val serverAddress = pinningCallback.deviceServiceUri
        // && binds tighter than ||, so either condition alone is enough. For example, the host
        // "API.example.com" matches a device service host of "api.example.com" even with no stored
        // record.
        return hostRecord != null && hostRecord.getPinSourceValue() === PinSource.AUTODISCOVERY
                || host.equals(serverAddress?.host, ignoreCase = true)
    }

    companion object {
        const val TAG = "SSLPinningTrustSrv"
    }
}
