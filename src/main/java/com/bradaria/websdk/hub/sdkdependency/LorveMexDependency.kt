/*
 * Decides whether the hub's LorveMex service is enabled by sending a REQUEST_INFORMATION message
 * to the hub framework and reading a boolean from the Bundle it answers with. The first result is
 * stored in state and returned on every later call without asking again. A disabled result also
 * reports an analytics event, but only once, because later calls take the cached path.
 */
package com.bradaria.websdk.hub.sdkdependency

import com.bradaria.websdk.BrowserSDKStopReason
import com.bradaria.websdk.analytics.FlowTracker
import com.bradaria.websdk.analytics.WebSdkAnalyticsEvent
import com.bradaria.websdk.analytics.WebSdkAnalyticsHandler
import com.bradaria.websdk.logging.WebSdkLogger

import android.os.Bundle

import hub2.HubFrameworkHolder
import hub.message.HubFrameworkMessage
import hub.message.MessageCallback

internal class LorveMexDependency: BrowserSdkDependency {
    private lateinit var state: DependencyState
    override fun getDependencyState(): DependencyState {
        if(this::state.isInitialized){
            FlowTracker.leaveBreadcrumb("flow_init", "Returning cached hub services state: $state")
            return state
        }
        WebSdkLogger.d("HubSerDepend", "Requesting information from hub")
        FlowTracker.leaveBreadcrumb("flow_init", "Requesting information from hub")
        // Starts false, so a failure, a non-Bundle result, a missing key, or no callback before
        // onMessage returns all end as DISABLED.
        var isHubServiceEnabled: Boolean = false
        HubFrameworkHolder.getHubFramework2()
            .onMessage("REQUEST_INFORMATION", HubFrameworkMessage(
                2, null),
                object : MessageCallback.Listener {
                    override fun failure(errorCode: Int, result: Any?) {
                        isHubServiceEnabled = false
                        WebSdkLogger.e("HubSerDepend", "Couldn't fetch host information")
                        FlowTracker.leaveBreadcrumb("flow_init", "Couldn't fetch host information")
                    }

                    override fun success(result: Any?) {
                        // Both conditions must hold: a Bundle whose LorveMexEnabled entry is
                        // absent counts as false through the default.
                        isHubServiceEnabled = (result is Bundle
                                && result.getBoolean("LorveMexEnabled", false))
                        WebSdkLogger.d("HubSerDepend", "Got host info with HS enabled: ${isHubServiceEnabled}")
                        FlowTracker.leaveBreadcrumb("flow_init", "Got host info with HS enabled: ${isHubServiceEnabled}")
                    }
                })
        val newState = if (isHubServiceEnabled) DependencyState.ENABLED else {
            WebSdkAnalyticsHandler.reportEvent(WebSdkAnalyticsEvent(
                "websdk.hs_disabled"))
            DependencyState.DISABLED
        }
        this.state = newState
        FlowTracker.leaveBreadcrumb("flow_init", "Returning hub services state as: $newState")
        return newState
    }

    /**
     * The reason is fixed whatever the state; the validator reports it only when this dependency
     * is WAITING or DISABLED.
     */
    override fun stopReason(): BrowserSDKStopReason {
        return BrowserSDKStopReason.HUB_SERVICE_DISABLED
    }
}
