/*
 * Holds the handler chain until the GatewayManager's tunnel SDK setup status allows it to
 * continue. handle stores the data model and runs verifyTunnelSetup. In the intermediate
 * CONFIG_FETCHED and CERT_FETCHED states it registers itself on the TunnelConfigHandler and waits
 * for onComplete to check again. dataModel is lateinit, so handle must run before
 * verifyTunnelSetup or onComplete.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers

import app.preferences.secure.SDKContextHolder
import app.util2.Logger2
import com.lanrilor.gateway.GatewayManager
import com.lanrilor.gateway.ITunnelSdkStatusListener
import com.lanrilor.sdk.LanriLorSDKException
import com.lanrilor.sdk.SDKStatusCode
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel

/**
 * Handler that checks the tunnel SDK setup status before moving on to the next handler.
 *
 */
class TunnelSetupVerifyHandler(private val tunnelConfigurationHandler: TunnelConfigHandler, private val callBack: AwSdkContextManager.SdkCallback) : SdkBaseHandler(), ITunnelSdkStatusListener {

    private lateinit var dataModel: SDKDataModel
    /**
     * GatewayManager is fetched from the SDK context only on first access, which happens only when
     * a host name is present.
     */
    private val gatewayManagerLazy = lazy { GatewayManager.getInstance(SDKContextHolder.getSDKContext().context) }

    private val gatewayManager: GatewayManager
        get() = gatewayManagerLazy.value

    override fun handle(dataModel: SDKDataModel) {
        Logger2.info("TunnelSetupVerify", "Checking tunnel sdk setup status.")
        this.dataModel = dataModel
        reportProgress(dataModel)
        verifyTunnelSetup()
    }

    fun verifyTunnelSetup() {
        val hostName = dataModel.hostName
        // A null or empty host name skips every tunnel check and continues the chain at once.
        if (hostName.isNullOrEmpty()) {
            handleNextHandler(dataModel)
        } else {
            Logger2.info("TunnelSetupVerify", "Tunnel sdk setup status: ${gatewayManager.tunnelSdkSetupStatus}")
            val status = gatewayManager.tunnelSdkSetupStatus
            when (status) {
                // The chain does not advance here; it resumes only when onComplete triggers
                // another check.
                GatewayManager.TunnelSdkSetupStatus.CONFIG_FETCHED, GatewayManager.TunnelSdkSetupStatus.CERT_FETCHED -> tunnelConfigurationHandler.setStatusListener(this)
                GatewayManager.TunnelSdkSetupStatus.PROXY_STARTED -> handleNextHandler(dataModel)
                else -> onFailed(gatewayManager.sdkException)
            }
        }
    }


    private fun onFailed(e: LanriLorSDKException) {
        // A no-network error reaches the callback unchanged. Other errors continue the chain with
        // notifications disabled on a secure channel, or else are replaced by a generic tunnel
        // config fetch error.
        if (e.getStatusCode() != SDKStatusCode.SDK_CONTEXT_NO_NETWORK) {
            if (dataModel.isSecureChannel) {
                Logger2.info("TunnelSetupVerify", "Skipping tunnel setup when onFailed e: $e")
                dataModel.setNotificationsEnabled(false)
                handleNextHandler(dataModel)
            }else {
                callBack.onFailed(LanriLorSDKException(SDKStatusCode.TUNNEL_SDK_CONFIG_FETCH_ERROR))
            }
        } else {
            callBack.onFailed(e)
        }
    }

    /**
     * Called when the tunnel SDK setup is complete.
     */
    override fun onComplete() {
        Logger2.info("TunnelSetupVerify", "Tunnel setup complete callback received.")
        // Re-checking instead of advancing directly means a failed or still-intermediate status
        // after completion is handled the same way as on the first check.
        verifyTunnelSetup()
    }
}
