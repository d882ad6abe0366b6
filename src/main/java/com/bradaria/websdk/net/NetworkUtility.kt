package com.bradaria.websdk.net

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import annotation2.Keep2
import com.bradaria.websdk.Mockable
import com.bradaria.websdk.logging.WebSdkLogger
import app.ComponentMarker

/**
 * The [NetworkUtility] class.
 *
 * This class provides utility methods for checking the network connection status.
 * It allows registering listeners to receive callbacks when errors occur.
 * This class is a singleton.
 */
@Mockable
@ComponentMarker
open class NetworkUtility {
    /**
     * This property holds the list of registered network error callbacks.
     */
    private val callbackList = ArrayList<NetworkErrorUtilityCallback>()
    /**
     * Exposes the backing list itself, so callers see callbacks registered after they obtained it.
     */
    val listeners: List<NetworkErrorUtilityCallback>
        get() = callbackList

    /**
     * Wi-Fi mode constant.
     */
    val WIFI_MODE: Int = 1

    /**
     * Cellular not roaming mode constant.
     */
    val CELLULAR_NOT_ROAMING_MODE: Int = 2

    /**
     * Cellular roaming mode constant.
     */
    val CELLULAR_ROAMING_MODE: Int = 3

    /**
     * No internet connection constant.
     */
    val NO_INTERNET_CONNECTION: Int = 4

    /**
     * Determines the current network connection mode.
     *
     * @param context The application context.
     * @return The network connection mode (WIFI_MODE, CELLULAR_NOT_ROAMING_MODE, CELLULAR_ROAMING_MODE, NO_INTERNET_CONNECTION)
     */
    fun getNetworkConnectionMode(context: Context): Int {
        // Stays NO_INTERNET_CONNECTION when neither Wi-Fi nor mobile reports connected.
        var networkStatus = NO_INTERNET_CONNECTION
        val cm =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        val mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        val activeNetworkInfo = cm.activeNetworkInfo

        // Wi-Fi wins when both are connected, so no cellular mode is reported while Wi-Fi is up.
        if (null != wifiNetwork && wifiNetwork.isConnected) {
            networkStatus = WIFI_MODE
        } else if (null != mobileNetwork && mobileNetwork.isConnected) {
            networkStatus = CELLULAR_NOT_ROAMING_MODE

            // Roaming is read from the active network info, not from the mobile network info
            // fetched above.
            if (activeNetworkInfo != null && activeNetworkInfo.isRoaming) {
                networkStatus = CELLULAR_ROAMING_MODE
            }
        }
        WebSdkLogger.d(TAG, "NetworkStatus: $networkStatus")
        return networkStatus
    }

    /**
     * Checks if the current network access is valid based on the configured settings.
     *
     * @param context The application context.
     * @return A [NetworkErrorType] indicating the validity of the network access.
     * NetworkErrorType.NO_ERROR if access is valid, otherwise an error type.
     */
    fun isNetworkAccessValid(context: Context): NetworkErrorType {
        // With control disabled, every connection is accepted without querying the connection
        // state.
        if (!nav.isNetworkAccessControlEnabled()) {
            return NetworkErrorType.NO_ERROR
        }

        val status = getNetworkConnectionMode(context)
        val networkError: NetworkErrorType
        if (status == WIFI_MODE) {
            // If it was not a valid Wifi connection, then an error occurred.
            networkError = if (!nav.isWifiConnectionValid(context)) {
                NetworkErrorType.WIFI_ERROR
            } else {
                NetworkErrorType.NO_ERROR
            }
        } else if (status == CELLULAR_NOT_ROAMING_MODE) {
            // Not valid if Cellular setting is not "Never"
            networkError =
                if (nav.getCellularSetting() != NetworkAccessValidator.CellularSetting.NEVER) {
                    NetworkErrorType.MOBILE_DATA_ROAMING_ERROR
                } else {
                    NetworkErrorType.WIFI_ERROR
                }
        } else if (status == CELLULAR_ROAMING_MODE) {
            // Not valid if Cellular setting is not "Always"
            networkError =
                if (nav.getCellularSetting() != NetworkAccessValidator.CellularSetting.ALWAYS) {
                    NetworkErrorType.MOBILE_DATA_ERROR
                } else {
                    NetworkErrorType.NO_ERROR
                }
        } else if (status == NO_INTERNET_CONNECTION) {
            // No connection and any unrecognised mode both yield NO_ERROR, so listeners are not
            // notified for them.
            networkError = NetworkErrorType.NO_ERROR
        } else {
            networkError = NetworkErrorType.NO_ERROR
        }
        return networkError
    }

    /**
     * Registers a listener to receive network error callbacks.
     *
     * @param networkErrorUtilityCallback The [NetworkErrorUtilityCallback] to register.
     */
    fun registerListener(networkErrorUtilityCallback: NetworkErrorUtilityCallback) {
        // Duplicates are not filtered, so a callback registered twice is called twice per error.
        // Nothing in this class removes callbacks.
        callbackList.add(networkErrorUtilityCallback)
    }

    companion object {
        private const val TAG = "NetworkUtility"

        /**
         * Assigned only on the call that creates the instance; isNetworkAccessValid reads it.
         */
        private lateinit var nav: NetworkAccessValidator
        @Volatile private var instance: NetworkUtility? = null
        private var cm: ConnectivityManager? = null

        @SuppressLint("WifiManagerLeak")
        private var wifiManager: WifiManager? = null

        /**
         * Gets the singleton instance of [NetworkUtility].
         *
         * @param context The application context.
         * @param networkAccessValidator The [NetworkAccessValidator] instance.
         * @return The singleton instance of [NetworkUtility].
         */
        @Synchronized
        fun getInstance(
            context: Context,
            networkAccessValidator: NetworkAccessValidator
        ): NetworkUtility {
            // Only the first call creates the instance and stores the validator. Later calls
            // return it unchanged and ignore both arguments.
            var instance = instance
            if (instance == null) {
                instance = NetworkUtility()
                cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                wifiManager =
                    context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                this.instance = instance
                this.nav = networkAccessValidator
            }
            return instance
        }

        /**
         * Resets the singleton instance.
         */
        @Keep2
        internal fun reset() {
            // Only the instance is cleared. nav, cm and wifiManager keep their values until the
            // next getInstance call overwrites them.
            instance = null
        }
    }
}
