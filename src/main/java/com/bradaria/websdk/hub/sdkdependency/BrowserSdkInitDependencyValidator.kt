/*
 * Combines the states of the SDK's start-up dependencies into one verdict and the stop reason to
 * report with it. WAITING outranks DISABLED: the first waiting dependency yields STAND_BY with its
 * own reason. Otherwise the first disabled one yields NOT_ALLOWED, and only when neither exists is
 * start-up ALLOWED with DONOTSTOP.
 */
package com.bradaria.websdk.hub.sdkdependency

import com.bradaria.websdk.BrowserSDKStopReason
import com.bradaria.websdk.analytics.FlowTracker
import com.bradaria.websdk.logging.WebSdkLogger

internal class BrowserSdkInitDependencyValidator (
    private val dependencies: List<BrowserSdkDependency>
){

    fun validate(): Pair<ValidatorResult, BrowserSDKStopReason> {
        // An empty list has nothing to block on, so start-up is allowed.
        if (dependencies.isEmpty()) {
            WebSdkLogger.d("SdkInitValidator", "No sdk init dependencies found")
            FlowTracker.leaveBreadcrumb("flow_init", "No sdk init dependencies found")
            return ValidatorResult.ALLOWED to BrowserSDKStopReason.DONOTSTOP
        }
        // If  at least one is WAITING then return that...
        dependencies.find { return@find it.getDependencyState() == DependencyState.WAITING }?.run {
            // For example, with states [ENABLED, DISABLED, WAITING] the scan stops at the third
            // and STAND_BY is returned with its reason, even though one dependency is disabled.
            WebSdkLogger.i("SdkInitValidator", "Dependency with reason ${stopReason()} is waiting")
            FlowTracker.leaveBreadcrumb("flow_init", "Dependency with reason ${stopReason()} is waiting")
            return ValidatorResult.STAND_BY to stopReason()
        }
        // else if at least one is DISABLED then return that...
        dependencies.find { return@find it.getDependencyState() == DependencyState.DISABLED }?.run {
            WebSdkLogger.i("SdkInitValidator", "Dependency with reason ${stopReason()} is disabled")
            FlowTracker.leaveBreadcrumb("flow_init", "Dependency with reason ${stopReason()} is disabled")
            return ValidatorResult.NOT_ALLOWED to stopReason()
        }
        //else all dependencies are enabled
        WebSdkLogger.d("SdkInitValidator", "All dependencies enabled")
        FlowTracker.leaveBreadcrumb("flow_init", "All dependencies enabled")
        return ValidatorResult.ALLOWED to BrowserSDKStopReason.DONOTSTOP
    }
}
