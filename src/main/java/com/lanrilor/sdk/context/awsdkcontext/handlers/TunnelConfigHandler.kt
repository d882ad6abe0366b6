/*
 * Sets up the tunnel as one step in a handler chain. handle decides whether a config fetch is
 * needed, starts it, and then passes control on without waiting. Results come back through
 * onSuccess by request code: a config result starts a client-cert fetch, and a cert result builds
 * a ServerConfiguration, gives it to the tunnel manager and starts the gateway if it is not
 * running. Setup ends in onStatusChange when the proxy starts, or in onFailed. Both paths set the
 * gateway setup status, call finishSetup, notify the optional listener and unregister.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers

import androidx.annotation.VisibleForTesting
import com.lanrilor.gateway.GatewayException
import com.lanrilor.gateway.GatewayManager
import com.lanrilor.gateway.IGatewayStatusListener
import com.lanrilor.gateway.ITunnelSdkStatusListener
import com.lanrilor.gateway.config.ServerConfiguration
import com.lanrilor.gateway.config.TunnelConfiguration
import com.lanrilor.sdk.LanriLorSDKException
import com.lanrilor.sdk.SDKStatusCode
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.sdk.context.awsdkcontext.TunnelConfigHelper
import com.lanrilor.tunnel.TunnelManager
import com.ws1.diagnostic.model.DiagnosticState
import app.SdkModule
import app.diagnostic2.DiagnosticStateRecorder
import app.util2.Logger2
import app.preferences.secure.SDKContextHolder
import app.tunnel.TunnelConfigHolder
import app.tunnel.TunnelSdkFetchClientCert

class TunnelConfigHandler : SdkBaseHandler(), AwSdkContextManager.SdkCallback, IGatewayStatusListener {
    /**
     * This is optional, and every call on it is a safe call, so completion and failure go
     * unreported when no listener is set.
     */
    private var statusListener: ITunnelSdkStatusListener? = null
    private var dataModel: SDKDataModel? = null

    private val gatewayManager: GatewayManager by lazy {
        GatewayManager.getInstance(SDKContextHolder.sdkContext.context)
    }
    private val diagnosticReporter: DiagnosticStateRecorder by lazy {
        SdkModule.resolve(DiagnosticStateRecorder::class.java)
    }

    /**
     * This is resolved eagerly when the handler is built, unlike the lazy gateway manager, so the
     * SDK context must already be set at construction.
     */
    private var tunnelManager: TunnelManager = TunnelManager.resolve(SDKContextHolder.sdkContext.context)

    fun setTunnelSdkStatusListener(listener: ITunnelSdkStatusListener) {
        statusListener = listener
    }

    /**
     * Replaces the manager resolved at construction. It must be called before handle for the
     * injected manager to receive the callbacks.
     */
    @VisibleForTesting
    fun setTunnelManager(tunnelManager: TunnelManager) {
        this.tunnelManager = tunnelManager
    }

    /**
     * A TunnelConfiguration whose request code matches neither branch is ignored without a log or
     * a failure.
     */
    override fun onSuccess(requestCode: Int, result: Any?) {
        if (result is TunnelConfiguration) {
            when (requestCode) {
                REQUEST_CONFIG -> {
                    diagnosticReporter.recordStatus(DiagnosticState.PASSED)
                    Logger2.debug(TAG, "Tunnel sdk config fetched successfully. Fetching client cert.")
                    val fetchClientCert = TunnelSdkFetchClientCert()
                    // The cert fetch reports back to this same handler with REQUEST_CERT, which
                    // lands in the next branch.
                    fetchClientCert.fetchClientCert(REQUEST_CERT, this, result, SDKContextHolder.sdkContext.context)
                }
                REQUEST_CERT -> {
                    Logger2.debug(TAG, "Tunnel sdk config and client cert fetched successfully.")
                    gatewayManager.setTunnelSdkSetupStatus(GatewayManager.TunnelSdkSetupStatus.CERT_FETCHED)
                    val serverConfiguration = ServerConfiguration(result, SDKContextHolder.sdkContext.context)
                    tunnelManager.updateServerConfiguration(serverConfiguration)
                    if (!gatewayManager.isRunning) {
                        gatewayManager.loadConfiguration(serverConfiguration.tunnelConfiguration)
                        // The listener is registered before startTunnel so an early status change
                        // is not missed.
                        gatewayManager.registerGatewayStatusListener(this)
                        gatewayManager.startTunnel()
                    }
                    diagnosticReporter.recordClientCertsValid(if (serverConfiguration.isConfigurationValid) DiagnosticState.PASSED else DiagnosticState.FAILED)
                }
            }
        } else {
            Logger2.warn(TAG, "Result not an instance of TunnelConfiguration.")
            // A wrong result type goes through the same terminal failure path as a gateway error.
            onFailed(LanriLorSDKException(SDKStatusCode.TUNNEL_SDK_CONFIG_FETCH_ERROR))
        }
    }

    /**
     * Stores FAILED and the exception on the gateway manager before notifying, so readers of that
     * state see the failure when onComplete fires.
     */
    override fun onFailed(e: LanriLorSDKException) {
        Logger2.error(TAG, "Error while fetching tunnel config.", e)
        gatewayManager.setTunnelSdkSetupStatus(GatewayManager.TunnelSdkSetupStatus.FAILED)
        gatewayManager.setSdkException(e)
        statusListener?.onComplete()
        tunnelManager.finishSetup()
        unregister()
    }

    override fun onRequestFailed(requestCode: Int, sdkException: LanriLorSDKException?) {
        // A null exception falls back to SDK_RES_NOT_AVAILABLE, so the diagnostics always get a
        // status code.
        val statusCode: SDKStatusCode = sdkException?.statusCode ?: SDKStatusCode.SDK_RES_NOT_AVAILABLE
        val statusCodeFromLanrilorConfigurationRequestFailure = statusCode
            .code

        when (requestCode) {
            REQUEST_CONFIG -> {
                diagnosticReporter.recordStatus(DiagnosticState.FAILED, statusCodeFromLanrilorConfigurationRequestFailure)
            }
            REQUEST_CERT -> {
                diagnosticReporter.recordClientCertsValid(DiagnosticState.FAILED, statusCodeFromLanrilorConfigurationRequestFailure)
            }
            else -> {
                Logger2.warn(TAG, "Unknown request code: $requestCode")
            }
        }
        // The base handler's failure handling runs after the diagnostics for the step are
        // recorded.
        super.onRequestFailed(requestCode, sdkException)
    }

    override fun onError(errorCode: Int) {
        Logger2.warn(TAG, "Tunnel or local proxy failed to start, errorCode: $errorCode")
        // Every error code maps to the same exception; the code itself only appears in the log.
        onFailed(LanriLorSDKException(SDKStatusCode.TUNNEL_OR_LP_FAILED_TO_START))
    }

    override fun onStatusChange(gatewayStatus: Int) {
        Logger2.debug(TAG,"Tunnel sdk proxy Status changed to gatewayStatus:$gatewayStatus")
        // Status 3 means the proxy has started
        if (3 == gatewayStatus) {
            // Unregistering right away stops later status updates from reaching this handler, so
            // finishing and notifying happen once per registration.
            gatewayManager.setTunnelSdkSetupStatus(GatewayManager.TunnelSdkSetupStatus.PROXY_STARTED)
            unregister()
            tunnelManager.finishSetup()
            statusListener?.onComplete()
        }
    }

    private fun unregister() {
        // A GatewayException is only logged, so in onStatusChange finishSetup and onComplete still
        // run after a failed unregister.
        try {
            gatewayManager.unregisterGatewayStatusListener(this)
        } catch (e: GatewayException) {
            Logger2.warn(TAG, "exception while unRegistering gateway listener")
        }
    }

    override fun handle(dataModel: SDKDataModel) {
        Logger2.debug(TAG, "Tunnel config handler.")
        this.dataModel = dataModel
        reportProgress(dataModel)

        // For example, a null or empty hostName, or a config already held, skips the fetch
        // entirely.
        val fetchNeeded = !dataModel.hostName.isNullOrEmpty() && !TunnelConfigHolder.hasConfig()
        diagnosticReporter.recordFlag(fetchNeeded)
        if (fetchNeeded) {
            Logger2.debug(TAG, "Initiating Tunnel config fetch.")
            gatewayManager.setTunnelSdkSetupStatus(GatewayManager.TunnelSdkSetupStatus.CONFIG_FETCHED)
            val tunnelConfigHelper = TunnelConfigHelper()
            try {
                // Starting the fetch may throw synchronously; that is routed into the same path as
                // an asynchronous REQUEST_CONFIG failure.
                tunnelConfigHelper.fetchTunnelConfig(REQUEST_CONFIG, this, SDKContextHolder.sdkContext.context, dataModel)
            } catch (e: LanriLorSDKException) {
                onRequestFailed(REQUEST_CONFIG, e)
            }

        }
        // This runs whether or not a fetch was started and does not wait for its callbacks.
        handleNextHandler(dataModel)
    }

    companion object {
        private const val TAG = "TunnelConfigHandler"
        /**
         * These codes tag the two asynchronous steps; onSuccess and onRequestFailed branch on
         * them.
         */
        const val REQUEST_CONFIG = 0
        const val REQUEST_CERT = 1
    }
}
