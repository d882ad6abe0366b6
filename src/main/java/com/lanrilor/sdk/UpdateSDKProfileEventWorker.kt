/*
 * A WSEventWorker whose event work asks the SdkProfileManager built from SDKManager.init to
 * refresh the SDK profile.
 */
package com.lanrilor.sdk

import android.content.Context

import androidx.work.WorkerParameters

import com.lanrilor.event.WSEventWorker

import app.util2.info

import logging.Logger

internal class UpdateSDKProfileEventWorker(ctx: Context, val params: WorkerParameters) :
    WSEventWorker(ctx, params) {

    override fun doEventWork(): Result {
        info(
            "LanriLorSDK",
            "Handle update SDK profile"
        )
        try {
            SdkProfileManager.getInstance(SDKManager.init(applicationContext)).refreshProfile()
        } catch (e: LanriLorSDKException) {
            Logger.error("LanriLorSDK", "Error fetching and notification of SDK configuration settings", e)
        }
        // Success is reported even when the refresh threw, so WorkManager does not retry this
        // work.
        return Result.success()
    }
}
