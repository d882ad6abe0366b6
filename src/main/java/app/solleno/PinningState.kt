package app.solleno

import com.lanrilor.solleno.TrustSpecs
import javax.net.ssl.TrustManager

/**
 * The SSL pinning state the SDK context hands out: whether pinning is on, the console host whose
 * pins are kept, the first fetch of the pins, and the trust managers that check a host against
 * them.
 */
interface PinningState {

    fun setEnabled(enabled: Boolean)

    /** Whether SSL pinning is on. */
    fun isPinningEnabled(): Boolean

    /** Whether a pinned host's answers are validated against the pins (else "not applicable"). */
    fun shouldValidate(): Boolean

    /** Whether pins are stored for the console host. */
    fun hasFailures(): Boolean

    /** Forgets the pinning state. */
    fun clear()

    /** The host of the device services (console) URI, whose pins are kept. */
    val hostname: String

    val bypassState: Boolean?

    val defaultState: Boolean?

    /** A trust manager that checks [host] against [trustSpecs], or null if none can be made. */
    fun getTrustManager(host: String, trustSpecs: TrustSpecs): TrustManager?

    /** Fetches the console host's pins the first time; false if that failed. */
    fun fetchInitialPins(): Boolean
}
