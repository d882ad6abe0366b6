/*
 * Fetches the anchor application status from the SDK manager and passes it, with the context, to
 * the event listener. The work reports success whether or not a listener is set.
 */
package com.lanrilor.event

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.lanrilor.sdk.SDKManager
import logging.Logger2

class AnchorAppStatusEventWorker(ctx: Context, params: WorkerParameters) :
    WSEventWorker(ctx, params) {

    override fun doEventWork(): ListenableWorker.Result {
        Logger2.info("AnchorAppStatusEW", "handle action for application status event")
        val anchorAppStatus = SDKManager.init(context).anchorAppStatus
        eventListener?.onAnchorAppStatusReceived(context, anchorAppStatus)
        return ListenableWorker.Result.success()
    }
}
