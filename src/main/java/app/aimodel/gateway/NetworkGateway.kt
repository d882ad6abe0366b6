package app.aimodel.gateway

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import javax.inject.Inject

/**
 * The network facts the AI model download depends on.
 */
interface NetworkGateway {
    /** True when the active network goes over Wi-Fi. */
    fun isWifiConnected(): Boolean
}

/**
 * Reads the active network from the system's [ConnectivityManager].
 */
class NetworkGatewayImpl @Inject constructor(
    private val context: Context,
) : NetworkGateway {

    override fun isWifiConnected(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(
            connectivityManager.activeNetwork
        ) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
}
