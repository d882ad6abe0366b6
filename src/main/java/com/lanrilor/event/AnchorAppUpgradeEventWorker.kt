/*
 * Reads the is_anchorapp_upgrade flag from the input data, false when absent, logs it and forwards
 * it to the event listener's upgrade handler.
 */
package com.lanrilor.event

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import logging.Logger2

class AnchorAppUpgradeEventWorker(ctx: Context, params: WorkerParameters) :
    WSEventWorker(ctx, params) {

    override fun doEventWork(): ListenableWorker.Result {
        val isAppUpgrade = inputData.getBoolean("is_anchorapp_upgrade", false)
        Logger2.info("AnchorAppUpgradeEW", "Anchor application updated? $isAppUpgrade")
        eventListener?.onAnchorAppUpgrade(context, isAppUpgrade)
        return ListenableWorker.Result.success()
    }
}
