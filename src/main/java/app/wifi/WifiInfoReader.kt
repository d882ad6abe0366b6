/*
 * Reads the current Wi-Fi connection's state, signal strength, frequency, SSID and BSSID. Most
 * readings return null when Wi-Fi is not the active transport or a needed permission is missing.
 * On Android 12 (S) and later, frequency, SSID and BSSID come from a one-shot network request: its
 * callback fills local state and releases a latch, the calling thread blocks until then, and the
 * callback is unregistered afterwards. Older releases read WifiManager.connectionInfo directly.
 */
package app.wifi

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import androidx.annotation.VisibleForTesting
import app.util3.LazyValue
import app.util3.NetworkHelper
import app.util3.PermissionChecker
import java.util.concurrent.CountDownLatch

class WifiInfoReader (private val context: Context, private val permissionsUtil: PermissionChecker = PermissionChecker) {

    /**
     * Fetched through the application context and kept nullable, so every reading that needs it
     * guards against its absence.
     */
    private val wifiManager: WifiManager? = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
    private val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Shared by both latch-based lookups; it asks only for networks that use the Wi-Fi transport.
     */
    private val networkRequest = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build()

    fun getWifiState(): String? {
        return wifiManager?.let {
            // Takes the raw WifiManager state code and maps it to a name; it reports a state even
            // when Wi-Fi is off, unlike the other readings.
            WifiStatusNames.INSTANCE.stateName(it.wifiState)
        }
    }

    /**
     * Returns a percentage of the maximum signal level, or null when permissions, Wi-Fi or the
     * manager are missing.
     */
    fun getSignalStrength(): Int? {
        if (permissionsUtil.checkPermissions(context, Manifest.permission.ACCESS_NETWORK_STATE)
                && isWifiOn() == true && wifiManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On R and later the level is scaled against the device's own maxSignalLevel:
                // level 3 of a maximum of 4 gives (3 / 4) * 100 = 75.
                val capabilities = NetworkHelper.getNetworkCapabilities(connectivityManager, connectivityManager.activeNetwork)
                return capabilities?.let {
                    return wifiManager?.run {
                        ((calculateSignalLevel(capabilities.signalStrength).toFloat() / maxSignalLevel) * 100).toInt()
                    }
                }
            } else {
                if (permissionsUtil.checkPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    return wifiManager?.run {
                        // Older releases use a fixed scale of five levels, 0 to 4, so level 2
                        // gives (2 / 4) * 100 = 50 and level 4 gives 100.
                        WifiManager.calculateSignalLevel(connectionInfo.rssi, 5).let { ((it.toFloat() / 4) * 100).toInt() }
                    }
                }
            }
        }

        return null
    }

    fun getSsid(): String? {
        // Each call runs a full lookup of its own, so getSsid and getBssid called back to back
        // make two separate requests.
        return getBssidAndSsid()[ssidIndex]
    }

    fun getFrequency(): Int? {
        if (isWifiOn() != true) {
            return null
        }

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            var frequency: Int? = null
            // Counts down once. Later capability callbacks may still overwrite frequency before
            // the callback is unregistered, and their extra countDown calls have no effect.
            val latch = CountDownLatch(1)
            val networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                    // transportInfo is cast as nullable, so a callback without WifiInfo leaves
                    // frequency null but still releases the waiting thread.
                    val wifiInfo = networkCapabilities.transportInfo as WifiInfo?
                    frequency = wifiInfo?.frequency
                    latch.countDown()
                }

                // Connectivity request failed so release the latch
                override fun onUnavailable() {
                    latch.countDown()
                }
            }

            if (PermissionChecker.checkPermissions(context, Manifest.permission.CHANGE_NETWORK_STATE)) {
                // Wait for the request to return some results
                connectivityManager.requestNetwork(networkRequest, networkCallback, 1000)
                // Blocks the calling thread until the 1000 ms request either delivers capabilities
                // or times out through onUnavailable.
                latch.await()
                connectivityManager.unregisterNetworkCallback(networkCallback)
            }

            // Stays null if the permission check failed, because no request was made.
            frequency
        } else {
            if (PermissionChecker.checkPermissions(
                            context,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                wifiManager?.connectionInfo?.frequency
            } else {
                null
            }
        }
    }

    /**
     * Returns a two-slot list indexed by bssidIndex and ssidIndex; both slots stay null when
     * permissions or Wi-Fi are missing.
     */
    private fun getBssidAndSsid(): List<String?> {
        // Initialize with nulls: one slot for the BSSID, one for the SSID
        val values = arrayOfNulls<String>(2).toMutableList()

        if (PermissionChecker.checkPermissions(
                        context,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                && isWifiOn() == true) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val latch = CountDownLatch(1)
                // FLAG_INCLUDE_LOCATION_INFO asks for the location-sensitive SSID and BSSID
                // fields, which would otherwise be redacted in the delivered WifiInfo.
                val networkCallback = object : ConnectivityManager.NetworkCallback(
                        ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO) {
                    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                        val wifiInfo = networkCapabilities.transportInfo as WifiInfo?
                        values[bssidIndex] = wifiInfo?.bssid
                        values[ssidIndex] = wifiInfo?.ssid
                        latch.countDown()
                    }

                    // Connectivity request failed so release the latch
                    override fun onUnavailable() {
                        latch.countDown()
                    }
                }

                if (PermissionChecker.checkPermissions(context, Manifest.permission.CHANGE_NETWORK_STATE)) {
                    // Wait for the request to return some results
                    connectivityManager.requestNetwork(networkRequest, networkCallback, 1000)
                    latch.await()
                    connectivityManager.unregisterNetworkCallback(networkCallback)
                }
            } else {
                values[bssidIndex] = wifiManager?.connectionInfo?.bssid
                values[ssidIndex] = wifiManager?.connectionInfo?.ssid
            }

            // WifiInfo reports a decodable SSID wrapped in double quotes, so "Home" with its
            // quotes becomes Home. A value is only changed when it has quotes at both ends.
            values[ssidIndex] = values[ssidIndex]?.removeSurrounding("\"")

        }

        return values
    }

    fun getBssid(): String? {
        return getBssidAndSsid()[bssidIndex]
    }

    fun isScanAvailable(): Boolean? {
        // Needs no permission or active-connection check here; null only when the WifiManager is
        // unavailable.
        return wifiManager?.isScanAlwaysAvailable
    }

    /**
     * Null when there is no active network or no capabilities for it, and false when the active
     * network is not Wi-Fi. Callers compare with true so that both cases count as off.
     */
    fun isWifiOn(): Boolean? {
        val capabilities = NetworkHelper.getNetworkCapabilities(connectivityManager, connectivityManager.activeNetwork)
        return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    class ReaderFactory {
        @VisibleForTesting(otherwise = VisibleForTesting.NONE)
        fun create(context: Context): WifiInfoReader {
            return WifiInfoReader(context)
        }
    }

    /**
     * The companion is given a factory lambda that builds a reader from a Context. It also holds
     * the slot positions for getBssidAndSsid.
     */
    companion object : LazyValue<WifiInfoReader, Context>({ WifiInfoReader(it) }) {
        private const val bssidIndex = 0
        private const val ssidIndex = 1
    }
}
