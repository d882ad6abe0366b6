/*
 * Handles an anchor application check-in event under the wipe session type, name and subtype. It
 * reports progress with the check-in strings first, then passes the context to the event
 * listener's check-in handler.
 */
package com.lanrilor.event

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.lanrilor.core.R
import logging.Logger2

class AnchorAppCheckInEventWorker(ctx: Context, val workerParams: WorkerParameters) :
    WSEventWorker(ctx, workerParams) {
    override val sessionType: Int
        get() = R.string.wipe_session_type
    override val sessionName: String
        get() = "sdk_framework_wipe"
    override val sessionSubtype: Int
        get() = R.string.wipe_session_subtype

    override fun doEventWork(): ListenableWorker.Result {
        Logger2.info("AnchorAppCheckInEW", "Handle Anchor application checkIn")
        reportProgress(R.string.check_in_progress_title, R.string.check_in_progress_message)
        // With no listener set the event is dropped, but the work still reports success.
        eventListener?.handleAnchorAppCheckIn(context)
        return ListenableWorker.Result.success()
    }
}
