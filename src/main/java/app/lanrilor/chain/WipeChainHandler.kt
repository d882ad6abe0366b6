package app.lanrilor.chain

import android.content.Context
import app.ComponentMarker
import app.util2.Logger2 as Logger
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager.SdkCallback
import com.lanrilor.sdk.context.awsdkcontext.handlers.AppClearHandler
import com.lanrilor.sdk.context.awsdkcontext.handlers.UnEnrollConsoleHandler
import com.lanrilor.sdk.context.awsdkcontext.handlers.ClearReasonHandler
import com.lanrilor.sdk.context.awsdkcontext.handlers.FetchDeviceLogHandler
import com.lanrilor.sdk.context.awsdkcontext.handlers.AsyncContinuationHandler
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler
import com.lanrilor.sdk.context.awsdkcontext.handlers.DiagnosticDataWipeHandler
import com.lanrilor.sdk.shareddevice.ClearReasonCode

@ComponentMarker
open class WipeChainHandler @JvmOverloads constructor(
    @JvmField val context: Context,
    @JvmField val dataModel: SDKDataModel,
    @JvmField val callback: SdkCallback?,
    @JvmField val clearReason: ClearReasonCode,
    @JvmField val isLocal: Boolean = false
) : SdkBaseHandler() {

    /**
     * The chain is built on every call. Local wipes skip UnEnrollConsoleHandler and ClearReasonHandler, and pass isLocal to
     * AppClearHandler. Both paths end in DiagnosticDataWipeHandler, then AppClearHandler, then this handler.
     */
    open fun wipeApp() {
        Logger.debug("UnEnrollChain", "Wiping app. Is local: $isLocal")

        // Each handler passes on to the next one; the chain ends back in this handler.
        val headHandler: SdkBaseHandler
        val secondHandler: SdkBaseHandler
        val thirdHandler: SdkBaseHandler
        val tailHandler: SdkBaseHandler
        if (isLocal) {
            headHandler = FetchDeviceLogHandler()
            secondHandler = AsyncContinuationHandler()
            thirdHandler = DiagnosticDataWipeHandler()
            tailHandler = AppClearHandler(context, clearReason, isLocal).setNextHandler(this)
        } else {
            headHandler = FetchDeviceLogHandler()
            secondHandler = AsyncContinuationHandler()
            thirdHandler = UnEnrollConsoleHandler(context)
            tailHandler = ClearReasonHandler(context, clearReason)
                .setNextHandler(
                    DiagnosticDataWipeHandler()
                        .setNextHandler(
                            AppClearHandler(context, clearReason)
                                .setNextHandler(this)   // At the end of all tasks we should come back here.
                        )
                )
        }

        // Links the handlers so they run head, second, third, tail, then starts the chain with
        // dataModel.
        headHandler.setNextHandler(secondHandler.setNextHandler(thirdHandler.setNextHandler(tailHandler)))
            .handle(dataModel)
    }

    /**
     * Reached as the last link of the chain built in wipeApp, and reports success with 0 and true.
     * With no callback, the wipe finishes without any report.
     */
    override fun handle(model: SDKDataModel) {
        callback?.onSuccess(0, true)
    }

}
