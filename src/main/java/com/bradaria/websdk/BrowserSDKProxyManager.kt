/*
 * Prepares the network path for web content before it loads, by one of two routes. One route runs
 * a tunnel setup handler and waits on its completion callback; the other starts the gateway
 * manager's tunnel or proxy auto-configuration and waits for a status or error callback, which
 * this object receives as IGatewayStatusListener. Each route blocks the calling thread on a
 * one-count CountDownLatch for at most one timeoutUnit, then records the outcome through
 * BrowserSDKController.setBrowserSdkStatus and notifies the stored listener. The callbacks share
 * gatewayManagerLatch and browserSDKListener with the waiting thread. initialize is the entry
 * point, refreshProxy re-runs it when needed, and stopProxy tears the gateway down and marks the
 * status STOPPED.
 */
package com.bradaria.websdk

import com.lanrilor.gateway.GatewayManager
import com.lanrilor.gateway.IGatewayStatusListener
import com.lanrilor.gateway.ITunnelSdkStatusListener
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel
import com.lanrilor.sdk.context.awsdkcontext.handlers.x0_2
import com.bradaria.websdk.analytics.FlowTracker
import com.bradaria.websdk.analytics.WebSdkAnalyticsEvent
import com.bradaria.websdk.analytics.WebSdkAnalyticsHandler
import com.bradaria.websdk.hub.BrowserSDKListener
import com.bradaria.websdk.logging.WebSdkLogger
import com.bradaria.websdk.utility.AppInfoReader
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import v.k1_2
import app.preferences.secure.s_2
import app.tunnel.b_2

/**
 * The proxy manager class is responsible for orchestrating the display of content using
 * Per-App VPN Tunneling and Proxy support for Mobile Access Gateway.
 */
object BrowserSDKProxyManager : IGatewayStatusListener {
    /**
     * Created on first access from the context returned by s_2.b().n(); every later call shares
     * this one instance.
     */
    @k1_2
    internal val gatewayManager by lazy { GatewayManager.getInstance(s_2.b().n()) }
    @k1_2
    internal val sdkDataModel: SdkPreferenceDataModel by lazy { SdkPreferenceDataModel() }
    @k1_2
    internal val tunnelConfigHandler: x0_2 by lazy { x0_2() }
    /**
     * Set by startProxy just before the gateway is started, counted down by onError or
     * onStatusChange, and cleared by waitForStatusUpdate; while it is null, the callbacks'
     * countDown does nothing.
     */
    private var gatewayManagerLatch: CountDownLatch? = null
    @k1_2
    internal var browserSDKListener: BrowserSDKListener? = null
    @k1_2
    internal var timeoutUnit: TimeUnit = TimeUnit.MINUTES

    private fun startTunnel(listener: BrowserSDKListener?) {
        FlowTracker.leaveBreadcrumb("flow_init","Tunnel not running so starting it")
        WebSdkLogger.i("BrowserSDKProxyManager", "Tunnel not running. So starting it")
        // A local latch, so each call waits only on its own callback; it is counted down before
        // the listener is told, so the waiting thread may resume while the listener runs.
        val countDownLatch = CountDownLatch(1)
        tunnelConfigHandler.l(object : ITunnelSdkStatusListener {
            override fun onComplete() {
                WebSdkLogger.d("BrowserSDKProxyManager", "Tunnel callback received on thread: ${Thread.currentThread().name}")
                WebSdkLogger.i("BrowserSDKProxyManager", "Tunnel initialization complete. Tunnel status: ${gatewayManager.tunnelSdkSetupStatus}")
                FlowTracker.leaveBreadcrumb("flow_init", "Tunnel initialization complete. Tunnel status: ${gatewayManager.tunnelSdkSetupStatus}")
                // PROXY_STARTED maps to RUNNING; any other status, FAILED included, leaves the SDK
                // READY so content can still load.
                if(gatewayManager.tunnelSdkSetupStatus == GatewayManager.TunnelSdkSetupStatus.PROXY_STARTED) {
                    BrowserSDKController.setBrowserSdkStatus(
                        BrowserSdkStatus.RUNNING,
                        BrowserSDKStopReason.DONOTSTOP
                    )
                } else {
                    BrowserSDKController.setBrowserSdkStatus(
                        BrowserSdkStatus.READY,
                        BrowserSDKStopReason.DONOTSTOP
                    )
                }
                if (gatewayManager.tunnelSdkSetupStatus == GatewayManager.TunnelSdkSetupStatus.FAILED) {
                    WebSdkAnalyticsHandler.reportEvent(
                        WebSdkAnalyticsEvent(
                            "websdk.failed_to_start_tunnel"
                        )
                    )
                }
                countDownLatch.countDown()
                // The listener gets true here whatever the setup status was, even FAILED.
                listener?.onBrowserSDKInitializationComplete(true)
            }
        })
        // The callback is registered through l before handle runs, so a completion reported during
        // handle still reaches the latch.
        tunnelConfigHandler.handle(sdkDataModel)
        try {
            WebSdkLogger.i("BrowserSDKProxyManager", "Waiting for the tunnel callback ")
            // await returns false on timeout; the status then becomes READY, but the listener is
            // not called from this method.
            val completed = countDownLatch.await(1, timeoutUnit)
            WebSdkLogger.i("BrowserSDKProxyManager", "Tunnel wait has ended with completed as $completed")
            if (!completed) {
                WebSdkLogger.e("BrowserSDKProxyManager", "Tunnel configuration didn't complete. So, allowing WebView to load without tunnel")
                BrowserSDKController.setBrowserSdkStatus(BrowserSdkStatus.READY, BrowserSDKStopReason.DONOTSTOP)
            }
        } catch (e: InterruptedException) {
            WebSdkLogger.e("BrowserSDKProxyManager", "Interrupted for tunnel count down latch.")
            FlowTracker.leaveBreadcrumb("flow_init","Interrupted for tunnel count down latch.")
        }
    }

    private fun waitForStatusUpdate() {
        try {
            // With no latch set, the elvis return skips both the wait and the final reset.
            gatewayManagerLatch?.also { countdownLatch ->
                val completed = countdownLatch.await(1, timeoutUnit)
                if (!completed) {
                    WebSdkLogger.e("BrowserSDKProxyManager", "Tunnel configuration didn't complete. So, allowing WebView to load without tunnel")
                    gatewayManagerLatch = null
                    BrowserSDKController.setBrowserSdkStatus(BrowserSdkStatus.READY, BrowserSDKStopReason.DONOTSTOP)
                }
            } ?: return
        } catch (e: InterruptedException) {
            WebSdkLogger.e("BrowserSDKProxyManager", "Interrupted Exception while starting gateway manager")
            FlowTracker.leaveBreadcrumb("flow_init", "Interrupted Exception while starting gateway manager")
        }
        // Cleared after every wait, whether it completed, timed out or was interrupted, so a late
        // callback finds nothing to count down.
        gatewayManagerLatch = null
    }

    fun initialize(browserSDKListener: BrowserSDKListener? = null) {
        WebSdkLogger.d("BrowserSDKProxyManager", "initializing wsdk proxy manager called from thread: ${Thread.currentThread().name}")
        FlowTracker.leaveBreadcrumb("flow_init","initializing wsdk")
        this.browserSDKListener = browserSDKListener

        // The tunnel route is taken only when r() is non-empty and either the status is not READY
        // or b_2.a.b() is false; for example, an empty r() always goes to startProxy.
        if (!sdkDataModel.r().isNullOrEmpty() &&
            (BrowserSDKController.browserSdkStatus != BrowserSdkStatus.READY || !b_2.a.b())) {
                if (!gatewayManager.isRunning()) {
                    startTunnel(browserSDKListener)
                } else {
                    WebSdkLogger.i("BrowserSDKProxyManager", "Tunnel already initialized. Tunnel status: ${gatewayManager.tunnelSdkSetupStatus}")
                    FlowTracker.leaveBreadcrumb("flow_init", "Tunnel already initialized. Tunnel status: ${gatewayManager.tunnelSdkSetupStatus}")
                    // Both start branches in startProxy require a gateway that is not running, so
                    // here it falls to its else branch and just reports RUNNING.
                    startProxy()
                }
        } else {
            startProxy()
        }
    }

    /**
     * IGatewayStatusListener callback
     */
    override fun onError(errorCode: Int) {
        WebSdkLogger.d("BrowserSDKProxyManager", "Error received from proxy on thread: ${Thread.currentThread().name}")
        WebSdkLogger.e("BrowserSDKProxyManager", "Failed to start tunnel/Local proxy. ErrorCode: $errorCode")
        FlowTracker.leaveBreadcrumb("flow_init", "Failed to start tunnel/Local proxy. ErrorCode: $errorCode")
        WebSdkAnalyticsHandler.reportEvent(
            WebSdkAnalyticsEvent.Builder(
                "websdk.failed_to_start_tunnel"
            )
                .addEventProperty("reason", errorCode)
                .build()
        )
        BrowserSDKController.setBrowserSdkStatus(BrowserSdkStatus.READY, BrowserSDKStopReason.DONOTSTOP)
        browserSDKListener?.onBrowserSDKInitializationComplete(false)
        // The status is set to READY before the latch is released, so a thread woken in
        // waitForStatusUpdate sees it.
        gatewayManagerLatch?.countDown()
    }

    /**
     * IGatewayStatusListener callback
     */
    override fun onStatusChange(statusId: Int) {
        WebSdkLogger.d("BrowserSDKProxyManager", "Status change received from proxy: $statusId on thread: ${Thread.currentThread().name}")
        FlowTracker.leaveBreadcrumb("flow_init", "Status change received from proxy: $statusId")
        // status 3 marks the proxy as ready
        if (3 == statusId) {
            BrowserSDKController.setBrowserSdkStatus(BrowserSdkStatus.RUNNING, BrowserSDKStopReason.DONOTSTOP)
            browserSDKListener?.onBrowserSDKInitializationComplete(true)
        }
        // Every status id counts the latch down, not only 3, so the first status change ends the
        // wait even when the proxy is not yet ready.
        gatewayManagerLatch?.countDown()
    }

    /**
     * Three cases: a gateway that is not running re-runs initialize; a running one with r()
     * non-empty or j1() true just reports success; otherwise it stops and then initializes.
     */
    fun refreshProxy(browserSDKListener: BrowserSDKListener? = null) {
        val logPrefix = "BrowserSDKProxyManager"
        WebSdkLogger.d(logPrefix, "Refreshing proxy with new browserSDKListener: $browserSDKListener on thread: ${Thread.currentThread().name}")
        if(!gatewayManager.isRunning()) {
            FlowTracker.leaveBreadcrumb("flow_init", "Not running while refreshing")
            initialize(browserSDKListener)
        } else if (!sdkDataModel.r().isNullOrEmpty() || sdkDataModel.j1()) {
            FlowTracker.leaveBreadcrumb("flow_init","Proxy already running and healthy")
            browserSDKListener?.onBrowserSDKInitializationComplete(true)
        } else {
            FlowTracker.leaveBreadcrumb("flow_init","Stopping and refreshing the proxy/tunnel")
            // stopProxy sets STOPPED, so the status check in the following initialize sees a
            // status other than READY.
            stopProxy()
            initialize(browserSDKListener)
        }
    }

    internal fun startProxy() {
        val logPrefix = "BrowserSDKProxyManager"
        WebSdkLogger.d(logPrefix, "starting proxy")
        FlowTracker.leaveBreadcrumb("flow_init", "starting proxy")
        WebSdkLogger.d(logPrefix, "gateway manager running: ${gatewayManager.isRunning()}")
        FlowTracker.leaveBreadcrumb("flow_init", "gateway manager running: ${gatewayManager.isRunning()}")
        WebSdkLogger.d(logPrefix, "tunnel is enabled: ${!sdkDataModel.r().isNullOrEmpty()}")
        FlowTracker.leaveBreadcrumb("flow_init", "tunnel is enabled: ${!sdkDataModel.r().isNullOrEmpty()}")
        // Branches are checked in order, so when r() is non-empty and the gateway is idle, the
        // tunnel branch wins over proxy auto-configuration.
        when {
            !sdkDataModel.r().isNullOrEmpty() && !gatewayManager.isRunning() -> {
                //tunneling is enabled, so configure it
                WebSdkLogger.d(logPrefix, "starting proxy for tunnel")
                FlowTracker.leaveBreadcrumb("flow_init", "starting proxy for tunnel")
                // The latch is created before the listener is registered and the tunnel started,
                // so a callback that arrives during startTunnel finds it.
                gatewayManagerLatch = CountDownLatch(1)
                gatewayManager.registerGatewayStatusListener(this)
                gatewayManager.startTunnel()
                waitForStatusUpdate()
            }

            //proxy support for mag
            AppInfoReader.isMetaDataEnabled(s_2.b().n(), "enableProxySupport") &&
                    sdkDataModel.j1() && !gatewayManager.isRunning() -> {
                gatewayManagerLatch = CountDownLatch(1)
                WebSdkLogger.d(logPrefix, "starting proxy for mag")
                FlowTracker.leaveBreadcrumb("flow_init", "starting proxy for mag")
                gatewayManager.registerGatewayStatusListener(this)
                gatewayManager.autoConfigureProxy()
                waitForStatusUpdate()
            }
            else -> {
                WebSdkLogger.d(logPrefix, "Tunnel/mag not enabled or proxy is already in running state")
                FlowTracker.leaveBreadcrumb("flow_init", "Tunnel/mag not enabled or proxy is already in running state")
                // Reached both when nothing needs starting and when the gateway is already
                // running; in both cases the listener is told of success at once.
                BrowserSDKController.setBrowserSdkStatus(BrowserSdkStatus.RUNNING, BrowserSDKStopReason.DONOTSTOP)
                browserSDKListener?.onBrowserSDKInitializationComplete(true)
                // Looks like we are completely not using tunnel for the content flow.
                if (sdkDataModel.r().isNullOrEmpty() &&
                    !AppInfoReader.isMetaDataEnabled(s_2.b().n(),"enableProxySupport") &&
                    sdkDataModel.j1()) {
                    WebSdkAnalyticsHandler.reportEvent(
                        WebSdkAnalyticsEvent("websdk.tunnel_disabled")
                    )
                }
            }
        }
    }

    /**
     * Stops the tunnel/local proxy and clean up
     */
    internal fun stopProxy() {
        // Listener removal and shutdown happen only while the gateway is running; b_2.a.c() and
        // the STOPPED status apply in every case.
        if (gatewayManager.isRunning()) {
            gatewayManager.unregisterGatewayStatusListener(this)
            gatewayManager.stop()
            gatewayManager.stopTunnel()
        }
        b_2.a.c()
        BrowserSDKController.setBrowserSdkStatus(BrowserSdkStatus.STOPPED, BrowserSDKStopReason.DONOTSTOP)
    }
}
