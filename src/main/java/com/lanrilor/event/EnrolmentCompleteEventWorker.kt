/*
 * Passes the enrolment-complete event to the event listener along with the broadcast_from input.
 */
package com.lanrilor.event

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import logging.Logger2

class EnrolmentCompleteEventWorker(ctx: Context, params: WorkerParameters) :
    WSEventWorker(ctx, params) {

    /**
     * This is null when the input has no broadcast_from, and it is passed on unchanged.
     */
    private var broadcastFrom: String? = null

    override fun doEventWork(): ListenableWorker.Result {
        Logger2.info("EnrolmentCompleteEW", "Completion worker")
        eventListener?.handleEnrollmentComplete(context, broadcastFrom)
        return ListenableWorker.Result.success()
    }

    override fun initializeParameters() {
        broadcastFrom = inputData.getString("broadcast_from")
    }
}
