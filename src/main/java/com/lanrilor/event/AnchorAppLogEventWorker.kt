/*
 * Uploads application logs when a log-request event arrives. initializeParameters copies
 * log_period and log_level from the input data, with 0 for each when absent. uploadAppLogs then
 * uploads now or schedules a timed request, and hands a LogRequest to the event listener.
 */
package com.lanrilor.event

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.lanrilor.sdk.LanriLorSDKException
import com.lanrilor.sdk.SDKManager
import logging.Logger2
import app.logging6.LogRequest
import app.logging6.SdkLogManager

class AnchorAppLogEventWorker(ctx: Context, params: WorkerParameters) : WSEventWorker(ctx, params) {
    private var logPeriod = 0
    private var logLevel = 0

    override fun doEventWork(): ListenableWorker.Result {
        uploadAppLogs(context, logPeriod, logLevel)
        return ListenableWorker.Result.success()
    }

    override fun initializeParameters() {
        logPeriod = inputData.getInt("log_period", 0)
        logLevel = inputData.getInt("log_level", 0)
    }

    fun uploadAppLogs(context: Context, period: Int, level: Int) {
        try {
            val sdkManager = SDKManager.init(applicationContext)

            Logger2.info("AnchorLogEventWorker", "Uploading Application Logs log period: $period loglevel: $level")

            sdkManager.sendAppDataForDiagnosticLog()
            // A period of 60 or less uploads at once. A period of 120 with level 0 instead starts
            // a timed request with level 1.
            if (period <= 60) sdkManager.uploadApplicationLogs()
            else SdkLogManager.startTimedRequest(context, period, level + 1, true)
            Logger2.info("LanriLorSDK", "Log request level=$level duration=$logPeriod")
            val logRequest = LogRequest(context)
            // logDuration comes from the logPeriod field, not the period argument, and retries is
            // level + 1.
            logRequest.logDuration = logPeriod
            logRequest.retries = level + 1
            eventListener?.onAnchorAppLogRequest(logRequest)
        } catch (e: LanriLorSDKException) {
            Logger2.errorWithDetail("LanriLorSDK", "Error:", e.message)
        }
    }
}
