/*
 * Passes an OG change notice, with this worker's context, to the application's event listener and
 * reports success; with no listener it only logs and succeeds.
 */
package com.lanrilor.event

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.util2.Logger2

class OGChangeEventWorker(ctx: Context, params: WorkerParameters) : WSEventWorker(ctx, params) {

    override fun doEventWork(): Result {
        Logger2.debug(TAG,"Handle OG Change")
        eventListener?.handleOgChangeStatus(context)
        return Result.success()
    }
    companion object {
        private const val TAG = "OGChangeEventWorker"
    }

}
