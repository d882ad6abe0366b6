/*
 * Checks whether the console server answers, running the check on a TaskScheduler queue and
 * mapping the outcome to a Status. checkReachabilityWithCallback keeps one shared task, so callers
 * get the running task instead of starting another. determineStatus first asks ConnectivityManager
 * for the active network and returns UNREACHABLE without a request when none is connected.
 * Otherwise it sends an HMAC-signed ReachabilityResponseRequest to the stored host and treats an
 * "x-aw-version" response header as proof that the console replied.
 */
package com.lanrilor.solleno

import android.content.Context
import android.net.ConnectivityManager
import androidx.core.util.Pair
import com.lanrilor.core.LanriLorDevice
import com.lanrilor.net.HMACHeader
import com.lanrilor.net.MDMStatusV2Message
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import e.b.z0
import org.koin.java.KoinJavaComponent.get
import sdk.core.annotation.OpenClass
import com.lanrilor.sdk.context.SDKContextManager
import logging.Logger
import app.task.CallbackFuture
import app.task.SuccessCallback
import app.task.TaskScheduler
import java.net.MalformedURLException
import java.util.concurrent.Callable

/**
 * This class is responsible for monitoring network reachability to the console server
 */
@OpenClass
class NetworkReachability {

    companion object {
        /**
         * Delay in milliseconds before every check after the first one is run.
         */
        private var timeoutMs = 5000
        private var TAG = "NetworkReachability"
    }

    enum class Status {
        REACHABLE_VIA_CARRIER_DATA_NETWORK,
        REACHABLE_VIA_LOCAL_AREA_NETWORK,
        CONNECTED_UNREACHABLE,
        UNREACHABLE
    }

    private val context: Context = get(Context::class.java)
    /**
     * Last submitted task; it stays null until the first check and is read and written only inside
     * the synchronized method.
     */
    private var task: CallbackFuture<Status>? = null

    /**
     * @param taskQueueName The task group name to use for this reachability check.
     * @return A CallbackFuture<Status> task that will contain the current reachability status with respect to the console
     */
    fun checkReachability(taskQueueName: String): CallbackFuture<Status>? {
        return checkReachabilityWithCallback(taskQueueName, null)
    }

    @z0
    private fun determineStatus(context: Context): Status {
        val connectivityInfo = getConnectivityInfo()
        // The first value is false when there is no active network, because getConnectivityInfo
        // then returns (false, -1).
        if (connectivityInfo.first != true) {
            return Status.UNREACHABLE
        }
        // The second value is set together with the first, so it is present whenever the first is
        // true.
        val isCarrierNetwork = isCarrierNetwork(connectivityInfo.second!!)
        val sdkContext = SDKContextManager.getSDKContext()
        val preferences = sdkContext.sharedPreferences
        val sessionKey = get<SDKDataModel>(SDKDataModel::class.java).salt
        val udid = LanriLorDevice.getAwDeviceUid(context)
        // A missing "host" preference falls back to an empty string; requireNotNull throws only if
        // getString itself returns null.
        val hostname = requireNotNull(preferences.getString("host", "")) { "ACME host is null" }
        // The header is keyed with the SDK salt and grouped by this app's package name.
        val header = HMACHeader.Builder().setKey(sessionKey).setGroup(context.packageName).setDeviceUID(udid).build()
        val sendClient = ReachabilityResponseRequest(udid, hostname, header)
        try {
            // Blocks the worker thread for up to the request's 2500 ms connection timeout and 5000
            // ms socket timeout.
            sendClient.send()

            val statusCode = sendClient.responseStatusCode
            // Status 557 or 553 is logged as a timeout and counts as UNREACHABLE; any other status
            // depends only on the version header. A connected network without that header gives
            // CONNECTED_UNREACHABLE.
            return if (statusCode == 557 || statusCode == 553) {
                Logger.warn(TAG, "timeout waiting for response (" + statusCode + ") from console, marking unavailable")
                Status.UNREACHABLE
            } else if (sendClient.hasAwVersionHeader()) {
                Logger.debug(TAG, "received a correct ACME response from console endpoint, marking reachable")
                if (isCarrierNetwork) Status.REACHABLE_VIA_CARRIER_DATA_NETWORK else Status.REACHABLE_VIA_LOCAL_AREA_NETWORK
            } else {
                Status.CONNECTED_UNREACHABLE
            }
        } catch (me: MalformedURLException) {
            throw IllegalArgumentException("malformed url", me)
        }
    }

    @Synchronized
    fun checkReachabilityWithCallback(taskQueueName: String, callback: SuccessCallback<Status>?): CallbackFuture<Status>? {
        var current = task
        // A finished task is not reused: the code below schedules a new one in its place.
        if (current != null && !current.isDone()) return task

        // the first check runs at once, later ones are posted with a delay
        current = if (task == null) {
            TaskScheduler.getInstance().submit<Status>(taskQueueName, Callable<Status> {
                val status = determineStatus(context)
                // Runs on the scheduler thread before the future completes, and only when
                // determineStatus returns normally.
                callback?.onSuccess(status)
                return@Callable status
            })
        } else {
            TaskScheduler.getInstance().submitDelayed<Status>(taskQueueName, Callable<Status> {
                val status = determineStatus(context)
                callback?.onSuccess(status)
                return@Callable status
            }, timeoutMs.toLong())
        }

        // Stored so that the next call can detect a pending check and choose the delayed path.
        task = current
        return current
    }

    /**
     * Returns whether the active network is connected or connecting, and its legacy type constant;
     * with no active network it returns (false, -1).
     */
    fun getConnectivityInfo(): Pair<Boolean, Int> {
        val service = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val active = service.activeNetworkInfo
        if (active != null) {
            return Pair(active.isConnectedOrConnecting, active.type)
        }
        return Pair(false, -1)
    }

    /**
     * Only mobile and mobile DUN types count as carrier data, so Wi-Fi, Ethernet and other types
     * map to REACHABLE_VIA_LOCAL_AREA_NETWORK.
     */
    private fun isCarrierNetwork(networkType: Int) =
        networkType == ConnectivityManager.TYPE_MOBILE || networkType == ConnectivityManager.TYPE_MOBILE_DUN

    /**
     * An MDM status message with an empty first argument, default trust, and short timeouts suited
     * to a reachability probe.
     */
    class ReachabilityResponseRequest(deviceUID: String, host: String, hmacHeader: HMACHeader) :
        MDMStatusV2Message("", deviceUID, host, hmacHeader) {

        override fun getTrustType() = TrustType.DEFAULT
        override fun getConnectionTimeout() = 2500
        override fun getSoTimeout() = 5000

        /**
         * The presence of the key is what decides reachability; the header's value is never read.
         */
        fun hasAwVersionHeader(): Boolean {
            return responseHeaders.containsKey("x-aw-version")
        }
    }
}
