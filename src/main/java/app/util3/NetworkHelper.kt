/*
 * Looks up a network's capabilities through the given ConnectivityManager and turns any exception
 * from that lookup into a null result.
 */
package app.util3

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

object NetworkHelper {
    fun getNetworkCapabilities(connectivityManager: ConnectivityManager, network: Network?): NetworkCapabilities? {
        return try {
            connectivityManager.getNetworkCapabilities(network)
        } catch (e: Exception) {
            null
        }
    }
}
