/*
 * Decides whether EMM status needs validating and, if so, acts as its own callback for the result.
 * currentModel keeps the model so onFailed and onSuccess can pass it on. Errors that end
 * validation go to the constructor's callback instead of the next handler.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers

import app.ComponentMarker
import com.lanrilor.sdk.LanriLorSDKException
import com.lanrilor.sdk.SDKStatusCode
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import feature.EmmFeature
import app.util2.Logger2

@ComponentMarker
open class EmmValidationHandler(val callback: AwSdkContextManager.SdkCallback) : SdkBaseHandler(),
    AwSdkContextManager.SdkCallback {
    private var currentModel: SDKDataModel? = null

    override fun handle(model: SDKDataModel?) {
        currentModel = model
        model?.let {
            reportProgress(it)
        }
        // A null enrollment result counts as not enrolled, and a disabled EmmFeature or a locked
        // device also skips validation.
        var shouldSkip = currentModel?.isDeviceEnrolled() != true || !EmmFeature.isEnabled()
        shouldSkip =  shouldSkip || currentModel?.isDeviceLocked()!!

        if (shouldSkip) {
            handleNextHandler(currentModel)
        } else {
            try {
                mSdkContextHelper.validateEmmStatus(this)
            } catch (e: LanriLorSDKException) {
                Logger2.debug(TAG, "e " + e.statusCode)
                // A synchronous failure goes straight to callback, and the chain is not advanced.
                callback.onFailed(e)
            }
        }
    }

    override fun onFailed(e: LanriLorSDKException?) {
        // A missing network or a failed app-status endpoint fetch is tolerated and lets the chain
        // continue, while every other error, including null, goes to callback.
        if ((e?.statusCode == SDKStatusCode.SDK_CONTEXT_NO_NETWORK) ||
            (e?.statusCode == SDKStatusCode.SDK_APP_STATUS_ENDPOINT_FETCH_FAILED)
        ) {
            handleNextHandler(currentModel)
        } else {
            callback.onFailed(e)
        }
    }

    override fun onSuccess(status: Int, additionalData: Any?) {
        if (status == SDKStatusCode.EMM_ACCESS_REQUIRED.code) {
            handleNextHandler(currentModel)
        } else {
            // Any other status is only logged, and this handler does not advance the chain for it.
            Logger2.debug(TAG, "Success check $status")
        }
    }

    companion object {
        private const val TAG = "EMMValidationHandlr"
    }
}
