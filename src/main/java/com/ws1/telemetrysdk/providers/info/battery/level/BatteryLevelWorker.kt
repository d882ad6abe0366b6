/*
 * Legacy WorkManager worker that collects no battery data itself. Each run only hands scheduling
 * to BatteryLevelUtil.scheduleWork and reports success, so queued jobs of this type still
 * complete.
 */
package com.ws1.telemetrysdk.providers.info.battery.level

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.battery3.BatteryLevelUtil
import kotlin.DeprecationLevel

@Deprecated(
    level = DeprecationLevel.WARNING,
    message = "BatteryLevelWorker is deprecated and retained only for legacy job completion. Use " +
        "BatteryLevelWorkerV2 instead.",
    replaceWith = ReplaceWith(expression = "BatteryLevelWorkerV2")
)
class BatteryLevelWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {
    override fun doWork(): Result {
        // Unlike the V2 worker, this call passes no interval, so BatteryLevelUtil decides the
        // schedule.
        BatteryLevelUtil.scheduleWork(appContext)
        return Result.success()
    }
}
