/*
 * Handles a clear event under the wipe session type, name and subtype. It reports clear progress,
 * then lets ClearCommandHandler process the input data. Only if that returns true does it ask the
 * event listener to clear app data.
 */
package com.lanrilor.event

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.lanrilor.sdk.ClearCommandHandler
import com.lanrilor.sdk.shareddevice.ClearReasonCode
import com.lanrilor.core.R
import logging.Logger2

class ClearEventWorker(ctx: Context, params: WorkerParameters) :
    WSEventWorker(ctx, params) {
    override val sessionType: Int
        get() = R.string.wipe_session_type
    override val sessionName: String
        get() = "sdk_framework_wipe"
    override val sessionSubtype: Int
        get() = R.string.wipe_session_subtype

    override fun doEventWork(): ListenableWorker.Result {
        reportProgress(R.string.clear_progress_title, R.string.clear_progress_message)
        handleClear()
        return ListenableWorker.Result.success()
    }

    /**
     * This is public so tests can call it directly; outside tests it counts as private.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun handleClear() {
        Logger2.info("ClearEventWorker", "Handle clear")
        // A new handler is made per call. Its clearReasonCode is read only after
        // handleClearMessage has run on the input data.
        val clearCommandHandler = ClearCommandHandler()
        if (clearCommandHandler.handleClearMessage(
                context, inputData
            )
        ) {
            eventListener?.clearAppData(
                context, ClearReasonCode.fromCode(clearCommandHandler.clearReasonCode)
            )
        } else Logger2.warn("ClearEventWorker", "handleClearMessage not sent.")
    }
}
