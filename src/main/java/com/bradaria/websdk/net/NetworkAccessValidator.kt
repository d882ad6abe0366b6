package com.bradaria.websdk.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import app.preferences.secure.SDKContextHolder
import com.bradaria.websdk.Mockable
import app.ComponentMarker

/**
 * The [NetworkAccessValidator] class.
 *
 * This class provides utility methods for validating network access
 * based on the configured "NetworkAccessV2" settings.
 */
@Mockable
@ComponentMarker
open class NetworkAccessValidator {

    /**
     * This class provides constants determining whether cellular connection are allowed or not,
     * what type of connection is allowed,
     */
    object CellularSetting {

        /**
         * Denotes that cellular connection are allowed
         * regardless of whether the cellular is in roaming mode or not.
         */
        val ALWAYS = 1

        /**
         * Denotes that Module access is not allowed over cellular
         * when the cellular connection is in roaming mode.
         */
        val WHEN_NOT_ROAMING = 2

        /**
         * Denotes that Module access is not allowed over cellular.
         */
        val NEVER = 0
    }

    /**
     * This class provides constants determining whether wifi connection are allowed or not,
     * what type of connection is allowed.
     */
    object WifiSetting {

        /**
         * Constant denotes that wifi SSID filtering is disabled.
         * Connection over any wifi is allowed.
         */
        val ALWAYS = 1

        /**
         * Constant denotes that wifi connection is allowed over certain Service set identifiers only.
         * The allowed SSID list is provide in AllowedSSIDs config.
         */
        val LIMITED_BY_SSID = 2
    }

    /**
     * Return SSID of currently connected network
     *
     * @param context
     * @return SSID of connected network
     */
    private fun getWifiSsid(context: Context): String {
        // On S and later the SSID comes from the active network's transport info. With no active
        // network, or one that is not Wi-Fi, "<unknown ssid>" is returned.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: Network? = cm.getActiveNetwork()
            val nc: NetworkCapabilities? = cm.getNetworkCapabilities(activeNetwork)

            //If nc is not null and is for a WIFI network, get the WifiInfo for the connected network, then parse out the SSID.
            val wifiInfo = (nc?.transportInfo as? WifiInfo)
            wifiInfo?.getSSID() ?: "<unknown ssid>"
        } else {
            @Suppress("DEPRECATION")
            (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).getConnectionInfo().ssid
        }
    }

    /**
     * Fetch the value of property "AllowCellularConnection" specified at the "NetworkAccessV2" group.
     *
     * @return the value of property "AllowCellularConnection".
     */
    fun getCellularSetting(): Int {
        val cellularSetting = SDKContextHolder.getSdkContext().v().u("NetworkAccessV2", "AllowCellularConnection")
        // An empty value falls back to NEVER. Any other non-numeric text makes toInt throw
        // NumberFormatException.
        return if (TextUtils.isEmpty(cellularSetting)) CellularSetting.NEVER else cellularSetting.toInt()
    }

    /**
     * Fetch the value of property "AllowWiFiConnection" specified at the "NetworkAccessV2" group.
     *
     * @return the value of property "AllowWiFiConnection".
     */
    fun getWifiSetting(): Int {
        val wifiSetting = SDKContextHolder.getSdkContext().v().u("NetworkAccessV2", "AllowWiFiConnection")
        // An empty value falls back to LIMITED_BY_SSID, so SSID filtering applies unless ALWAYS is
        // configured. Non-numeric text throws NumberFormatException.
        return if (TextUtils.isEmpty(wifiSetting)) WifiSetting.LIMITED_BY_SSID else wifiSetting.toInt()
    }

    /**
     * Fetch the value of property "AllowedSSIDs" specified at the "NetworkAccessV2" group.
     *
     * @return an array of comma delimited SSIDs.
     */
    val allowedWifiSSIDs: Array<String>
        get() {
            // Entries are split on commas but not trimmed here; the caller trims each one. For
            // example, "Office, Lab" gives ["Office", " Lab"].
            val ssidArray = SDKContextHolder.getSdkContext().v().u("NetworkAccessV2", "AllowedSSIDs").split(",").toTypedArray()
            return ssidArray
        }

    /**
     * Checks if network access control is enabled.
     *
     * @return true if network access control is enabled, false otherwise.
     */
    fun isNetworkAccessControlEnabled(): Boolean {
        val enableValue = SDKContextHolder.getSdkContext().v().u("NetworkAccessV2", "EnableNetworkAccess")
        // Only a non-empty value equal to "true", ignoring case, enables control. Any other value
        // leaves network access unchecked.
        return !TextUtils.isEmpty(enableValue) && enableValue.toBoolean()
    }

    /**
     * Checks if the current Wi-Fi connection is valid.
     *
     * @param context The application context.
     * @return true if the Wi-Fi connection is valid, false otherwise.
     */
    fun isWifiConnectionValid(context: Context): Boolean {
        // Skips the SSID lookup entirely when any Wi-Fi is allowed.
        return if (getWifiSetting() == WifiSetting.ALWAYS) {
            true
        } else {
            isConnectedToAllowedWifiSSID(context)
        }
    }

    /**
     * Checks if the device is connected to an allowed Wi-Fi SSID.
     *
     * @param context The application context.
     * @return true if the connected SSID is in the list of allowed SSIDs, false otherwise.
     */
    fun isConnectedToAllowedWifiSSID(context: Context): Boolean {
        // The SSID may be wrapped in literal quotation marks '"'; strip them.
        var connectedWifiSSID = getWifiSsid(context)
        // For example, "\"Office\"" becomes "Office". A value quoted on one side only is compared
        // unchanged.
        if (connectedWifiSSID.startsWith("\"") && connectedWifiSSID.endsWith("\"")) {
            connectedWifiSSID = connectedWifiSSID.substring(1, connectedWifiSSID.length - 1)
        }
        val allowedWifiSSIDs = allowedWifiSSIDs
        for (wifi in allowedWifiSSIDs) {
            // Allowed entries lose surrounding whitespace and control characters, but the
            // connected SSID is not trimmed. The comparison is case-sensitive.
            if (wifi.trim { it <= ' ' } == connectedWifiSSID) {
                return true
            }
        }
        return false
    }

}
