/*
 * Handles an anchor application check-out event under the wipe session type, name and subtype. It
 * reports progress with the check-out strings first, then passes the context to the listener's
 * check-out handler.
 */
package com.lanrilor.event

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.lanrilor.core.R
import logging.Logger2

class AnchorAppCheckOutEventWorker(ctx: Context, params: WorkerParameters) : WSEventWorker(ctx,
    params
) {
    override val sessionType: Int
        get() = R.string.wipe_session_type
    override val sessionName: String
        get() = "sdk_framework_wipe"
    override val sessionSubtype: Int
        get() = R.string.wipe_session_subtype

    override fun doEventWork(): ListenableWorker.Result {
        Logger2.info("AnchorAppCheckOutEW", "Handle Anchor application checkOut")
        reportProgress(R.string.check_out_progress_title, R.string.check_out_progress_message)
        // With no listener set the event is dropped, but the work still reports success.
        eventListener?.handleAnchorAppCheckOut(context)
        return ListenableWorker.Result.success()
    }
}
