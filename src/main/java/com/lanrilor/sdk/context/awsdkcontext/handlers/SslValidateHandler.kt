/*
 * Flushes pending SSL warning events through SslWarningManager, then passes the model on
 * unchanged. A null model skips only the progress report.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers

import android.content.Context
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import ssl.pinning.SslWarningManager

class SslValidateHandler(val context: Context, val tunnelEnabled: Boolean): SdkBaseHandler(), KoinComponent {
    @OptIn(KoinInternalApi::class)
    override fun handle(model: SDKDataModel?) {
        model?.let {
            reportProgress(it)
        }
        // Resolved on each call from the handler's own Koin scope when it has one, otherwise from
        // the root scope.
        val sslWarningManager: SslWarningManager =  if (this is KoinScopeComponent) {
            scope.get()
        } else {
            getKoin().scopeRegistry.rootScope.get()
        }
        sslWarningManager.handlePendingEvents()

        handleNextHandler(model)
    }
}
