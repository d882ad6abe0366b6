/*
 * Tells the event listener that auto enrolment finished, always passing the fixed value 1, and
 * reports success.
 */
package com.lanrilor.event

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import logging.Logger2

class AutoEnrolmentFinishedEventWorker(ctx: Context, params: WorkerParameters) :
    WSEventWorker(ctx, params) {

    override fun doEventWork(): ListenableWorker.Result {
        Logger2.info("AutoEnrolFinishEW", "handle auto enr finish event")
        eventListener?.onAutoEnrolmentFinished(1)
        return ListenableWorker.Result.success()
    }
}
