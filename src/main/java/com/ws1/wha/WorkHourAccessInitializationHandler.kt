/*
 * Acts as a step in the SDK handler chain: it reports progress, enables the Work Hour Access
 * policy with fixed settings, then hands the model to the next handler.
 */
package com.ws1.wha

import app.util2.Logger2
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler
import com.ws1.lorvemex.HubService
import com.ws1.wha.authorize.VIDMAuthenticationService
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * This is the InitializationHandler for Work Hour Access.
 */

@Deprecated("SDK wont enable WHA by itself and application need to enable it based on custom settings")
class WorkHourAccessInitializationHandler: SdkBaseHandler(), KoinComponent {

    override fun handle(model: SDKDataModel?) {
        Logger2.info("WHAInitializationH", "Handle data model")
        reportProgress(model)
        val controller = WorkHourAccess.getController()
        val whaSettings = WorkHourAccessConfiguration()

        whaSettings.customBlockUI = null
        whaSettings.isPartialBlockAllowed = false
        // The cast throws ClassCastException if Koin supplies a different implementation, and then
        // the next handler is never called.
        whaSettings.hubServiceAccessTokenProvider =
            get<HubService.AuthenticationService>() as VIDMAuthenticationService
        controller.enablePolicy(whaSettings)

        handleNextHandler(model)
    }
}
