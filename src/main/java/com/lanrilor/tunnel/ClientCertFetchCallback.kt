/*
 * Receives the outcome of a tunnel client certificate fetch. A failure is only logged. A success
 * whose result is a TunnelConfiguration is wrapped in a ServerConfiguration and handed to the
 * TunnelManager for the SDK context, and then the tunnel is restarted. A success with any other
 * result type is logged but changes nothing.
 */
package com.lanrilor.tunnel

import com.lanrilor.gateway.config.ServerConfiguration
import com.lanrilor.gateway.config.TunnelConfiguration
import com.lanrilor.sdk.LanriLorSDKException
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager
import logging.Logger
import app.preferences.secure.SDKContextHolder

internal class ClientCertFetchCallback: AwSdkContextManager.SdkCallback {

    override fun onFailed(e: LanriLorSDKException) {
        Logger.error(LT_TUNNEL_CONFIG_UPDATE_HELPER, "New tunnel sdk client cert fetch failed.", e)
    }

    override fun onSuccess(
        infoCode: Int,
        result: Any?
    ) {
        Logger.info(LT_TUNNEL_CONFIG_UPDATE_HELPER, "New tunnel sdk client cert fetched successfully.")
        (result as? TunnelConfiguration)?.let {
            val serverConfig = ServerConfiguration(it, SDKContextHolder.sdkContext.context)
            val tunnelManager = TunnelManager.resolve(SDKContextHolder.sdkContext.context)
            tunnelManager.updateServerConfiguration(serverConfig)
            // The restart comes after the update, so the tunnel starts again with the server
            // configuration that was just stored.
            tunnelManager.restart()
        }
    }
}
