package app.solleno

import li.PinStore
import app.pinning.SSLPinningTrustService
import app.util2.Logger2 as Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import com.lanrilor.solleno.PinningState as SolleNoStore
import com.lanrilor.solleno.TrustManagerProvider
import com.lanrilor.solleno.TrustSpecs
import javax.net.ssl.TrustManager

open class DefaultSslPinningManager(
    private val pinningStore: SolleNoStore,
    private val config: SSLPinningTrustService
) : PinningState, KoinComponent {

    override fun setEnabled(enabled: Boolean) {
        SolleNoStore.setPinningFlag(enabled)
    }

    override fun isPinningEnabled() = synchronized(this) {
        synchronized(this) {
            pinningStore.isSolleNoFailed()
        }
    }

    override fun hasFailures(): Boolean {
        // Resolve the pin store from the component's own scope if it has one, else from the root scope
        val pinStore: PinStore = get()
        // True when at least one pin is stored for the console host.
        return pinStore.getPins(hostname).isNotEmpty()
    }


    /**
     * Validation against the pins applies only while pinning is on.
     */
    override fun shouldValidate(): Boolean = isPinningEnabled()

    override fun clear() {
        pinningStore.reset()
    }

    /**
     * The first pins come from auto discovery for the device services host.
     */
    override fun fetchInitialPins(): Boolean = config.fetchFromAD()

    /**
     * Host part of the device service URI; every read writes a log line.
     */
    override val hostname: String
        get() {
            Logger.info(logTag, "getConsoleHost() called")
            // no device service URI: no console host (empty, which holds no pins)
            return pinningStore.deviceServiceUri?.host.orEmpty()
        }

    /**
     * Both states come straight from config, and a null value is passed on unchanged.
     */
    override val bypassState: Boolean?
        get() {
            return config.fetchFromDS()
        }

    override val defaultState: Boolean?
        get() {
            return config.fetchDefaultState()
        }

    /**
     * Delegates to TrustManagerProvider for the given host and specs; callers must handle null.
     */
    override fun getTrustManager(host: String, trustSpecs: TrustSpecs): TrustManager? =
        TrustManagerProvider.createTrustManager(host, trustSpecs)

    companion object {
        const val logTag = "SolleNo"
    }
}
