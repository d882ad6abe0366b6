package app.work.network

import android.net.NetworkRequest
import androidx.work.Logger

/**
 * Holds an optional [NetworkRequest] as an untyped value.
 */
data class NetworkRequestCompat(
    val wrapped: Any? = null
) {
    /**
     * Throws ClassCastException if wrapped holds anything other than a NetworkRequest or null.
     */
    val networkRequest: NetworkRequest?
        get() = wrapped as NetworkRequest?

    companion object {
        val TAG: String = Logger.tagWithPrefix("NetworkRequestCompat")
    }
}
