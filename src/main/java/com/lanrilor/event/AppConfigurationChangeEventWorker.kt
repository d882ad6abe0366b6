/*
 * Forwards the SDK's current application configuration, with the context, to the event listener.
 */
package com.lanrilor.event

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.lanrilor.sdk.LanriLorSDKException
import com.lanrilor.sdk.SDKManager
import logutil.LogUtil

class AppConfigurationChangeEventWorker(ctx: Context, params: WorkerParameters) :
    WSEventWorker(ctx, params) {

    override fun doEventWork(): ListenableWorker.Result {
        try {
            val sdkManager = SDKManager.init(context.applicationContext)
            eventListener?.handleApplicationConfigChange(sdkManager.applicationConfiguration, context)
        } catch (e: LanriLorSDKException) {
            LogUtil.error("LanriLorSDK", "LanriLorSDK exception getting app configuration", e)
        }
        return ListenableWorker.Result.success()
    }
}
