/*
 * Collects connectivity and cellular details for the device: transport kind, internet
 * reachability, link addresses, radio generation, mobile-data and SIM state, signal level, VPN
 * presence, roaming, and round-trip figures from a shell ping. Each query reads live from the
 * ConnectivityManager or TelephonyManager fetched at construction. Ping results are kept in one
 * NetworkStat field that getNetworkStats refreshes and getLatency/getJitter read. Instances come
 * from the companion's LazyValue lambda or from Factory2, which also swaps in its own Wi-Fi
 * reader.
 */
package app.network2

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT
import android.telephony.TelephonyManager.NETWORK_TYPE_CDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_EDGE
import android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B
import android.telephony.TelephonyManager.NETWORK_TYPE_GPRS
import android.telephony.TelephonyManager.NETWORK_TYPE_GSM
import android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP
import android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA
import android.telephony.TelephonyManager.NETWORK_TYPE_IDEN
import android.telephony.TelephonyManager.NETWORK_TYPE_IWLAN
import android.telephony.TelephonyManager.NETWORK_TYPE_LTE
import android.telephony.TelephonyManager.NETWORK_TYPE_NR
import android.telephony.TelephonyManager.NETWORK_TYPE_TD_SCDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_UMTS
import android.util.Log
import annotation2.Keep2
import app.util3.LazyValue
import app.util3.NetworkHelper
import app.util3.PermissionChecker
import app.wifi.WifiInfoReader
import telemetry.network.NetworkStat
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.NetworkInterface
import java.util.Enumeration

class NetworkInfo2 private constructor(
    private val context: Context,
    var networkInterfaces: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
) {

    /**
     * The companion extends LazyValue with a lambda that builds an instance from a Context using
     * the default interface enumeration.
     */
    companion object : LazyValue<NetworkInfo2, Context>({ NetworkInfo2(it) }) {
        // Returns null, not false, when the active network has no capabilities, so callers can
        // tell "unknown" from "no internet".
        fun checkInternet(connectivityManager: ConnectivityManager): Boolean? {
            return NetworkHelper.getNetworkCapabilities(
                connectivityManager,
                connectivityManager.activeNetwork
            )?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
    }

    @Keep2(otherwise = 5)
    class Factory2 {
        /**
         * A null networkInterfaces falls back to the constructor default. The Wi-Fi reader is
         * assigned after construction, so it replaces the one made by the field initializer.
         */
        fun create(context: Context, networkInterfaces: Enumeration<NetworkInterface>? = null): NetworkInfo2 {
            val networkInfo = if (networkInterfaces != null) {
                NetworkInfo2(context, networkInterfaces)
            } else {
                NetworkInfo2(context)
            }

            networkInfo.wifiProvider = WifiInfoReader.ReaderFactory().create(context)

            return networkInfo

        }
    }

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val telephonyManager: TelephonyManager =
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    private var wifiProvider: WifiInfoReader = WifiInfoReader.create(context)
    private var networkStats: NetworkStat = NetworkStat()
    @Keep2(otherwise = 2)
    var pingCount = 10

    fun getOperatorName() : String ? {
        // A blank operator name, e.g. with no network registered, is reported as null rather than
        // an empty string.
        telephonyManager.networkOperatorName.takeUnless {
            it.isBlank()
        }?.let {
            return it
        }

        return null
    }

    fun getTransportName(capabilities: NetworkCapabilities): String? {
        // Checks run in this order and the first hit wins, so a network with both Bluetooth and
        // Wi-Fi transports reports "bluetooth". Transports not listed, such as a bare VPN, give
        // null.
        when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> {
                return "bluetooth"
            }
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                return "cellular"
            }
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                return "wiredEthernet"
            }
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_USB) -> {
                return "usb"
            }
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                return "wifi"
            }
        }

        return null
    }

    /**
     * Null capabilities for the active network, e.g. when offline, give null instead of a
     * transport name.
     */
    fun getTransportType(): String? {
        val localConnectivityManager = connectivityManager
        NetworkHelper.getNetworkCapabilities(
            localConnectivityManager,
            localConnectivityManager.activeNetwork
        ).let {
            if (it != null) {
                return getTransportName(it)
            }

            return null
        }
    }

    fun hasInternet(): Boolean? {
        return checkInternet(connectivityManager)
    }

    fun getIpAddresses(): String? {
        return connectivityManager.let { connectivityManager ->
            connectivityManager.getLinkProperties(connectivityManager.activeNetwork).let {
                it?.linkAddresses?.let {
                    if(it.joinToString(", ").isNotEmpty()) {
                        it.joinToString(", ")
                    } else null
                }
            }
        }
    }

    fun getLatency(): Float? {
        return getNetworkStats().getJitterValue()
    }

    fun getJitter(): Float? {
        return getNetworkStats().getLatencyValue()
    }

    /**
     * Without READ_PHONE_STATE this returns null before touching dataNetworkType. Unlisted types,
     * including unknown (0), also give null.
     */
    fun getDataNetworkGeneration(): String? {
        val neededPermission = Manifest.permission.READ_PHONE_STATE
        if (!PermissionChecker.checkPermissions(
                context,
                neededPermission
            )
        ) {
            return null
        }

        val dataNetworkType = telephonyManager.dataNetworkType

        return when (dataNetworkType) {
            NETWORK_TYPE_GPRS /* 1 */,
            NETWORK_TYPE_EDGE /* 2 */,
            NETWORK_TYPE_CDMA /* 4 */,
            NETWORK_TYPE_1xRTT /* 7 */,
            NETWORK_TYPE_IDEN /* 11 */,
            NETWORK_TYPE_GSM /* 16 */ -> {
                "2G"
            }
            NETWORK_TYPE_UMTS /* 3 */,
            NETWORK_TYPE_EVDO_0 /* 5 */,
            NETWORK_TYPE_EVDO_A /* 6 */,
            NETWORK_TYPE_HSDPA /* 8 */,
            NETWORK_TYPE_HSUPA /* 9 */,
            NETWORK_TYPE_HSPA /* 10 */,
            NETWORK_TYPE_EVDO_B /* 12 */,
            NETWORK_TYPE_EHRPD /* eHRPD # 14 */,
            NETWORK_TYPE_HSPAP /* HSPA+ # 15 */,
            NETWORK_TYPE_TD_SCDMA /*# 17 */ -> {
                "3G"
            }
            NETWORK_TYPE_LTE /* 13 */,
            NETWORK_TYPE_IWLAN /* 18 */,
            IWLAN_NO_HANDOVER /* iwlan #19 */ -> "4G"
            NETWORK_TYPE_NR /* 5G # 20*/ -> {
                "5G"
            }
            else -> {
                null
            }
        }
    }

    fun isMobileDataEnabled(): Boolean? {
        if(!isSimReady()){
            return false
        }

        // Reads the global "mobile_data" setting with Int.MIN_VALUE as the default, so a missing
        // or unexpected value maps to null. A SIM that is not ready short-circuits to false before
        // this read.
        when (Settings.Global.getInt(context.contentResolver, "mobile_data", Int.MIN_VALUE)) {
            1 -> {
                return true
            }
            0 -> {
                return false
            }
            else -> {
                return null
            }
        }
    }

    fun getSignalLevel(): Int? {
        // Signal level is only reported when mobile data is known to be on; null (unknown) counts
        // as off here.
        if(isMobileDataEnabled()!= true ) {
            return null
        }

        // TelephonyManager.signalStrength exists only from API 28 (P), so older releases get null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null
        }

        val signalStrength = telephonyManager.signalStrength
        if (signalStrength != null) {
            return signalStrength.level
        }

        return null
    }

    fun getNetworkTypeInfo(connectionType: String): String? {
        // Expects the strings produced by getTransportName. "bluetooth", "usb" and unknown values
        // fall through to null.
        when (connectionType) {
            "cellular" -> {
                return getDataNetworkGeneration()
            }
            "wiredEthernet" -> {
                return "wiredEthernet"
            }
            "wifi" -> {
                return wifiProvider.getSsid()
            }
        }

        return null
    }

    fun getNetworkStats(): NetworkStat {
        val hasInternet = hasInternet()
        // When the stored NetworkStat's shouldReport accepts the current internet result, it is
        // reused and no ping is run.
        if (networkStats.shouldReport(hasInternet)) {
            return networkStats
        }

        // Both false and null internet results reset the stats to an empty NetworkStat without
        // pinging.
        if (hasInternet != true) {
            networkStats = NetworkStat()
            return networkStats
        }

        try {
            val runtime = Runtime.getRuntime()

            val ipAddr = "1.1.1.1"
            // Runs pingCount pings to a fixed address and blocks on waitFor until they finish.
            // With the default of 10, this call can take several seconds.
            val ecPing = runtime.exec("ping -c $pingCount $ipAddr")
            ecPing.waitFor()

            val result3 = ecPing.inputStream
                .let(::InputStreamReader)
                .let(::BufferedReader)
                .readText()

            ecPing.destroy()

            // Parse the min/avg/max/mdev summary from the ping output
            val regexp = Regex("""\d*.?\d*/\d*.?\d*/\d*.?\d*/\d*.?\d*""")
            // The first regex match is split on "/". For "10.0/20.0/30.0/5.0", elements 1 and 3
            // are "20.0" and "5.0", which the next steps halve to 10.0 and 2.5.
            val statsString = regexp.find(result3)?.value?.let { longMatchValue ->
                longMatchValue.split("/")
            }

            // An element that is missing or does not parse stays null and is passed to NetworkStat
            // as null.
            val statsMinimumRoundTripTime = (statsString?.getOrNull(1)?.let {
                it.toFloatOrNull()?.div(2)
            })

            val statsAverageMinimumTripTime = (statsString?.getOrNull(3)?.let {
                it.toFloatOrNull()?.div(2)
            })

            networkStats = NetworkStat(statsMinimumRoundTripTime, statsAverageMinimumTripTime)

        }
        catch (e: Exception) {
            // Any failure starting, reading or parsing the ping leaves an empty NetworkStat in
            // place of the previous one.
            Log.e(Companion.javaClass.simpleName, "Error getting Network Stats. Returning default.")
            networkStats = NetworkStat()
        }

        return networkStats
    }

    fun isVpnActive(): Boolean? {
        // Returns null without ACCESS_NETWORK_STATE, and also when no networks exist, so null
        // means "cannot tell".
        if (!PermissionChecker.checkPermissions(
                context,
                Manifest.permission.ACCESS_NETWORK_STATE
            )
        ) {
            return null
        }

        val allNetworks = connectivityManager.allNetworks
        if (allNetworks.size == 0) {
            return null
        }

        // A network counts as VPN if it has the VPN transport or lacks NOT_VPN. Networks whose
        // capabilities are null count as non-VPN.
        return allNetworks.any {
            val cap =
                NetworkHelper.getNetworkCapabilities(
                    connectivityManager,
                    it
                )
            return@any cap?.let {
                it.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                        !it.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            } ?: false
        }
    }

    fun isRoaming(): Boolean {
        return telephonyManager.isNetworkRoaming
    }

    fun isSimReady(): Boolean {
        return telephonyManager.simState == TelephonyManager.SIM_STATE_READY
    }

    /**
     * Data network type 19, used with no imported TelephonyManager constant and classified as 4G
     * by getDataNetworkGeneration.
     */
    private val IWLAN_NO_HANDOVER = 19
}
