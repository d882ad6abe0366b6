package app.work.network

import android.net.NetworkRequest
import android.os.Build
import androidx.work.NetworkType
import v.w0_2

/**
 * Builds a [NetworkRequest] matching this [NetworkType], or returns null when no network is required.
 */
@w0_2(28)
fun NetworkType.toNetworkRequest(): NetworkRequest? {
    // No request is built at all when the job needs no network.
    if (this === NetworkType.NOT_REQUIRED) return null
    // Validated internet access; VPN and restricted networks are not excluded.
    var builder: NetworkRequest.Builder = NetworkRequest.Builder()
        .addCapability(12)
        .addCapability(16)
        .removeCapability(15)
        .removeCapability(13)
    // Below API 30, TEMPORARILY_UNMETERED skips this branch and the chain below, so it gets only
    // the base capabilities.
    if (Build.VERSION.SDK_INT >= 30 && this === NetworkType.TEMPORARILY_UNMETERED) {
        builder = builder.addCapability(25)
        return builder.build()
    }
    if (this === NetworkType.METERED) {
        builder = builder.addTransportType(0)
    } else if (this === NetworkType.UNMETERED) {
        builder = builder.addCapability(11)
    } else if (this === NetworkType.NOT_ROAMING) {
        builder = builder.addCapability(18)
    }
    // CONNECTED, and any type not matched above, gets only the base capabilities.
    return builder.build()
}
