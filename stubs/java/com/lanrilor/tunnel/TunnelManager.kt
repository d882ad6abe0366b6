package com.lanrilor.tunnel

import android.content.Context
import com.lanrilor.tunnelsdk.TunnelServerConfig
import com.lanrilor.tunnelsdk.callbacks.ITunnelStatusCallback
import com.lanrilor.tunnelsdk.callbacks.Status

/**
 * Stand-in for the managed-app SDK's per-app tunnel engine (TunnelManager over the native tunnel
 * library), which no registry serves. A plain stand-in with only the members the SDK's gateway,
 * proxy and tunnel-setup code call: it runs no tunnel, so starting reports START_FAILED to the
 * status callback, and no host is routed through a tunnel (routing type 0).
 */
class TunnelManager(private val context: Context) {

    private var statusCallback: ITunnelStatusCallback? = null

    fun setStatusCallback(callback: ITunnelStatusCallback?) {
        statusCallback = callback
    }

    fun startTunnel() {
        statusCallback?.statusCallback(Status.START_FAILED)
    }

    fun stopTunnel() {}

    fun restart() {
        stopTunnel()
        startTunnel()
    }

    fun release() {
        statusCallback = null
    }

    fun finishSetup() {}

    fun updateServerConfiguration(serverConfiguration: TunnelServerConfig) {}

    fun setLogLevel(logLevel: Int) {}

    fun getRoutingType(host: String?): Int = 0

    fun setProxyCredentials(proxyHost: String, proxyPort: Int, userName: String, password: String) {}

    companion object {
        @Volatile
        private var instance: TunnelManager? = null

        @JvmStatic
        fun resolve(context: Context): TunnelManager =
            instance ?: synchronized(this) {
                instance ?: TunnelManager(context.applicationContext).also { instance = it }
            }
    }
}
