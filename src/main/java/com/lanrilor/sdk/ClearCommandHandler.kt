/*
 * Decides whether a clear message held in WorkManager Data should clear app data. Local broadcasts
 * are accepted as they are, and others only when SDKManager accepts their message_token. An
 * accepted message with need_clear_appdata set blanks two stored anchor-app preferences, calls
 * onClearApplicationCommand and sets appDataCleared. clearReasonCode and appDataCleared live on
 * the instance and are never reset, so a handler that has cleared once returns true from later
 * calls too.
 */
package com.lanrilor.sdk

import android.content.Context

import androidx.preference.PreferenceManager
import androidx.work.Data

import app.util2.debug
import app.util2.error
import app.util2.notice

import com.lanrilor.sdk.shareddevice.ClearReasonCode

class ClearCommandHandler {

    private val TAG = "ClearCommand"
    /**
     * Starts as UNKNOWN, is set to ANCHOR_APP for any non-local message whose token check returns,
     * and may then be replaced by clear_app_request_code.
     */
    var clearReasonCode: Int = ClearReasonCode.UNKNOWN.code
        private set
    private var appDataCleared = false

    fun handleClearMessage(appContext: Context, inputData: Data): Boolean {
        debug(TAG, "handleClearMessage")
        val intentAction = inputData.getString("message_type")
        val token = inputData.getString("message_token")
        var intentComesFromAnchorApp = false
        // Without a message_type nothing is processed and the current appDataCleared is returned.
        if (intentAction != null) {
            val isLocalBroadcast = inputData.getBoolean("is_local_broadcast", false)
            if (isLocalBroadcast) {
                notice("SDKClearApp", "app clear triggered locally")
            } else {
                try {
                    intentComesFromAnchorApp = SDKManager.init(appContext)
                        .isBroadcastTokenValid(token)
                } catch (e: LanriLorSDKException) {
                    error(
                        "LanriLorSDK",
                        "Invalid Clear Message $intentAction"
                    )
                    // A failing token check stops processing before clearReasonCode is changed.
                    return appDataCleared
                }
                clearReasonCode = ClearReasonCode.ANCHOR_APP.code
                notice("SDKClearApp", "app clear triggered by anchor app. Valid: $intentComesFromAnchorApp")
            }

            if (isLocalBroadcast || intentComesFromAnchorApp) {
                debug("LanriLorSDK", "clearData now")
                val needAppdataClear: Boolean = inputData.getBoolean("need_clear_appdata", false)
                if (needAppdataClear) {
                    // Falls back to the reason already chosen when the Data holds no
                    // clear_app_request_code.
                    clearReasonCode = inputData.getInt("clear_app_request_code", clearReasonCode)
                    notice(
                        TAG,
                        "clear application data received " +
                                "calling onClearMethod in service for reason $clearReasonCode"
                    )
                    PreferenceManager.getDefaultSharedPreferences(appContext).apply {
                        edit().putString("awSdkEnrolledAnchorAppPkgName", "").apply()
                        edit().putString("awSdkEnrolledAnchorAppPkgNameVersion", "").apply()
                    }
                    onClearApplicationCommand()
                    appDataCleared = true
                }
            } else {
                debug(
                    TAG,
                    "Intent: $intentAction dropped. Insufficient data to process"
                )
            }
        }
        return appDataCleared
    }

    private fun onClearApplicationCommand() {
        debug(TAG, "On Clear Application Data Command Received")
    }
}
