/*
 * Holds the browser SDK's shared state (its config, lifecycle status, stop reason and status
 * listeners) and steps the proxy manager through bootstrap, refresh, resume, stop and reset. Every
 * status change goes through setBrowserSdkStatus, which notifies listeners only when the status or
 * the stop reason actually changes. Each listener is called in its own coroutine on this object's
 * scope, so callbacks run after the synchronized update has returned. bootstrap must run before
 * resume or stop have any proxy effect, since those check the stored status first.
 */
package com.bradaria.websdk

import com.lanrilor.proxy.littleproxy.DirectAccessUrlChecker
import com.lanrilor.sdk.SDKClearAction
import com.lanrilor.sdk.context.awsdkcontext.TunnelConfigHelper
import com.bradaria.websdk.analytics.FlowTracker
import com.bradaria.websdk.daggerDi.BrowserSdkComponent
import com.bradaria.websdk.daggerDi.DaggerBrowserSdkComponent
import com.bradaria.websdk.hub.BrowserSDKListener
import com.bradaria.websdk.logging.DefaultLogger
import com.bradaria.websdk.logging.LoggerFactory
import com.bradaria.websdk.logging.WebSdkLogger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import com.lanrilor.di.NWLibKoinModule
import app.preferences.secure.SDKContextHolder
import ucc.o_2
import v.k1_2
import v.l1_2

object BrowserSDKController : CoroutineScope {

    /**
     * Built on first access, not when the object is loaded.
     */
    val browserSdkComponent: BrowserSdkComponent by lazy { DaggerBrowserSdkComponent.create() }

    internal var browserSDKConfig: BrowserSDKConfig = BrowserSDKConfig()
    private val sdkStatusChangeListeners = mutableSetOf<BrowserSdkStatusChangeListener>()

    internal var browserSdkStatus: BrowserSdkStatus = BrowserSdkStatus.NOT_INITIALISED
    var stopReason: BrowserSDKStopReason = BrowserSDKStopReason.DONOTSTOP

    /**
     * One-shot flag: once the Koin module loads it turns false, so later loadNetworkLibKoin calls
     * do nothing until bootstrap sets it again.
     */
    @k1_2
    internal var loadNetworkLibKoin = true

    /**
     * Returns the current status of the browser SDK.
     */
    @Synchronized
    fun getBrowserSdkStatus(): BrowserSdkStatus {
        return browserSdkStatus
    }

    @Synchronized
    private fun loadNetworkLibKoin() {
        if (loadNetworkLibKoin) {
            WebSdkLogger.d("BrowserSDKController", "Loading NWLib Koin module")
            NWLibKoinModule.loadModules()
            loadNetworkLibKoin = false
        }
    }

    /**
     * Notifies the status of SDK change to all the registered listeners.
     * @param status the latest status of browser SDK.
     */
    @Synchronized
    private fun notifyStatusChanged(
        status: BrowserSdkStatus,
        stopReason: BrowserSDKStopReason
    ) {
        WebSdkLogger.d("BrowserSDKController", "Updating the status to $status and reason: $stopReason")
        // One coroutine per listener; the parent SupervisorJob keeps one failing listener from
        // cancelling the others, and the exception handler logs the failure.
        sdkStatusChangeListeners.forEach {
            launch {
                it.onStatusChanged(status, stopReason)
            }
        }
    }

    /**
     * Adds a listener.
     * @param listener the listener to add.
     */
    @Synchronized
    fun addListener(listener: BrowserSdkStatusChangeListener) {
        sdkStatusChangeListeners.add(listener)
    }

    /**
     * This function initializes the BrowserSDK
     * @param loadNetworkLibKoin set to true by default. This controls whether NWLibKoinModule
     * is registered here before proxy init.
     * */
    fun bootstrap(
        config: BrowserSDKConfig? = null,
        listener: BrowserSDKListener? = null,
        sdkStatus: BrowserSdkStatus = BrowserSdkStatus.INITIALIZING,
        stopReason: BrowserSDKStopReason = BrowserSDKStopReason.UNKNOWN,
        loadNetworkLibKoin: Boolean = true
    ) {
        WebSdkLogger.d("BrowserSDKController", "BrowserSdk bootstrap called with status: $sdkStatus and stop reason: $stopReason and loadNwLibKoinModule: $loadNetworkLibKoin")
        // Passing false skips module loading entirely; passing true loads the module once, then
        // the flag is cleared.
        this.loadNetworkLibKoin = loadNetworkLibKoin
        this.loadNetworkLibKoin()

        FlowTracker.leaveBreadcrumb("flow_init", "BrowserSdk bootstrap called")
        // Status is set and listeners notified before the config is applied, even for
        // SKIPPED_INIT.
        setBrowserSdkStatus(sdkStatus, stopReason)

        // A DefaultLogger is added only when no logger is registered, so loggers registered by the
        // caller are kept.
        LoggerFactory.run {
            if (enabledLoggers.isEmpty()) registerLogger(DefaultLogger())
        }

        browserSDKConfig = config ?: BrowserSDKConfig()
        // Bypass domains are added on top of any added by earlier bootstrap or refresh calls;
        // nothing here removes them.
        DirectAccessUrlChecker.directAccessUrls
            .addAll(browserSDKConfig.domainsToBypassTunnel)
        // With SKIPPED_INIT the config and bypass domains are still applied, but the proxy is
        // never initialised.
        if (sdkStatus != BrowserSdkStatus.SKIPPED_INIT) {
            BrowserSDKProxyManager.initialize(listener)
        }
    }

    /**
     * A getter, so the context is assembled on each launch from parentJob and exceptionHandler,
     * which are declared further down.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.e() + parentJob + exceptionHandler

    /**
     * This function refreshes the BrowserSDK configuration and proxy.
     */
    fun refresh(config: BrowserSDKConfig?, listener: BrowserSDKListener? = null) {
        WebSdkLogger.d("BrowserSDKController", "Refreshing the browsersdk")
        // A null config falls back to a default BrowserSDKConfig, which replaces the previous
        // config.
        browserSDKConfig = config ?: BrowserSDKConfig()
        DirectAccessUrlChecker.directAccessUrls
            .addAll(browserSDKConfig.domainsToBypassTunnel)
        BrowserSDKProxyManager.refreshProxy(listener)
    }

    /**
     * Removes all listeners.
     */
    @o_2
    @k1_2
    @Synchronized
    internal fun removeAllListeners() {
        sdkStatusChangeListeners.clear()
    }

    /**
     * Removes a listener.
     * @param listener the listener to remove.
     * @return true if the listener was present and removed successfully, false if the listener was not present.
     */
    @Synchronized
    fun removeListener(listener: BrowserSdkStatusChangeListener): Boolean {
        return sdkStatusChangeListeners.remove(listener)
    }

    fun reset() {
        WebSdkLogger.d("BrowserSDKController", "Resetting from browsersdk status: $browserSdkStatus")
        // Loads the Koin module only if a bootstrap with the flag true has not already done so.
        loadNetworkLibKoin()
        stopBrowserSdk()
        SDKContextHolder.sdkContext.configurationManager.clearConfiguration(SDKClearAction.Type.SDK)
        TunnelConfigHelper().clearTunnelConfig()
    }

    @l1_2
    fun resume() {
        // Only a READY SDK restarts the proxy; any other status makes this a no-op.
        if (browserSdkStatus == BrowserSdkStatus.READY) {
            BrowserSDKProxyManager.startProxy()
        }
    }

    /**
     * Updates the SDK status and notifies the listeners when the status or the stop reason changed.
     * An UNKNOWN stop reason keeps the current one.
     */
    @Synchronized
    fun setBrowserSdkStatus(
        status: BrowserSdkStatus,
        stopReason: BrowserSDKStopReason = BrowserSDKStopReason.UNKNOWN
    ) {
        val previousStatus = browserSdkStatus
        var stopReasonChanged = false
        // UNKNOWN means keep the current reason. For example, with status READY and reason
        // DONOTSTOP, calling (READY, UNKNOWN) changes nothing and sends no notification, while
        // calling (READY, some other reason) notifies with READY and the new reason.
        if (stopReason != BrowserSDKStopReason.UNKNOWN && this.stopReason != stopReason) {
            this.stopReason = stopReason
            stopReasonChanged = true
        }
        browserSdkStatus = status
        if (previousStatus != status || stopReasonChanged) {
            notifyStatusChanged(status, this.stopReason)
        }
    }

    fun stopBrowserSdk() {
        // The proxy is stopped only when RUNNING, but the config and status are reset in every
        // case.
        if (browserSdkStatus == BrowserSdkStatus.RUNNING) {
            BrowserSDKProxyManager.stopProxy()
        }
        browserSDKConfig = BrowserSDKConfig()
        // DONOTSTOP is not UNKNOWN, so it replaces any stored stop reason.
        setBrowserSdkStatus(BrowserSdkStatus.NOT_INITIALISED, BrowserSDKStopReason.DONOTSTOP)
    }

    fun stopLoading(reason: BrowserSDKStopReason) {
        // Sets the reason directly, bypassing setBrowserSdkStatus, so no listener is notified.
        stopReason = reason
    }

    private val exceptionHandler = CoroutineExceptionHandler { _, e ->
        WebSdkLogger.e("BrowserSDKController", "Error while notifying the SDK status change", e)
    }

    private val parentJob = SupervisorJob()
}
