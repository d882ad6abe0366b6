/*
 * Runs as one step of a handler chain that may apply stored compliance policy before passing the
 * model on. When the app context is a ManagedChainHost, it resolves SDKContext and
 * AWComplianceHelper from Koin and checks for a pending wipe first. Otherwise it only logs and
 * hands the next step to a connectivity check.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers

import app.lanrilor.chain.ManagedChainHost
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import app.compliance.AWComplianceHelper
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import app.util2.ComplianceHandler
import app.util2.Logger2

class ComplianceSettingsFetchHandler : SdkBaseHandler(), KoinComponent {

    @OptIn(KoinInternalApi::class)
    override fun handle(model: SDKDataModel?) {
        reportProgress(model)
        // Both dependencies come from the handler's own Koin scope when it is a scope component,
        // otherwise from the root scope.
        val sdkContext: SDKContext =
            if (this is KoinScopeComponent) {
                scope.get()
            } else {
                getKoin().scopeRegistry.rootScope.get()
            }
        val complianceHelper: AWComplianceHelper = if (this is KoinScopeComponent) {
            scope.get()
        } else {
            getKoin().scopeRegistry.rootScope.get()
        }

        if (sdkContext.context is ManagedChainHost) {
            val sdkLoginDataCollector = sdkContext.context as ManagedChainHost
            val interval = sdkLoginDataCollector.getCheckInInterval()
            // A true result ends the chain here, so handleNextHandler is not called.
            if (ComplianceHandler.handleWipeAction()) {
                return
            }
            // Stored policy is applied only when the flag for the current check-in interval is not
            // yet set.
            if (!sdkContext.isFlagSet(interval)) {
                complianceHelper.applyStoredPolicyAndRestrictions()
            }
            handleNextHandler(model)
        } else {
            Logger2.warn(
                Companion.TAG,
                "Application needs to implement SDKLoginDataCollector for compliance settings fetch scheduling to work"
            )
            // The chain continues only through this callback, so the next handler runs whenever
            // checkConnectivity invokes it.
            sdkContext.checkConnectivity {
                handleNextHandler(model)
            }
        }
    }

    companion object {
        const val TAG = "ComplianceSettingsH"
    }
}
