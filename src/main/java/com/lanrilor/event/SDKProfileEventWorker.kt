/*
 * Reads a profile group's type, UUID and status from the work input in initializeParameters, which
 * the base doWork runs before doEventWork. When an active "LoggingSettingsV2" group arrives, the
 * SDK log level is reset from the current logging settings. Every event, of any type, is then
 * passed to the listener.
 */
package com.lanrilor.event

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.lanrilor.sdk.SDKManager
import app.logging6.SdkLogManager
import app.util2.Logger2

class SDKProfileEventWorker(ctx: Context, params: WorkerParameters) : WSEventWorker(ctx, params) {

    var profileGroupStatus = false
    var profileGroupType: String? = null
    var profileGroupUUID: String? = null

    override fun initializeParameters() {
        profileGroupType = inputData.getString("profileGroupType")
        profileGroupUUID = inputData.getString("profileGroupUUID")
        profileGroupStatus = inputData.getBoolean("profileGroupStatus", false)
    }

    override fun doEventWork(): Result {
        Logger2.debug(TAG,"Handle SDK Profile Event")
        // The literal is the receiver, so a null profileGroupType fails the match without
        // throwing.
        if("LoggingSettingsV2".equals(profileGroupType) && profileGroupStatus) {
            val loggingSettings = SDKManager.init(context).getLoggingSettings()
            if (loggingSettings.isEnabled) {
                val logLevel = loggingSettings.getLogLevelCode()
                SdkLogManager.setLogLevel(logLevel)
            } else {
                SdkLogManager.setLogLevel(7)
            }
        }

        eventListener?.onProfileChanged(context, profileGroupType, profileGroupUUID, profileGroupStatus)

        return Result.success()
    }
    companion object {
        private const val TAG = "SDKProfileEW"
    }
}
