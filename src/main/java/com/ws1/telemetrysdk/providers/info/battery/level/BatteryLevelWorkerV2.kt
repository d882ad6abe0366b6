/*
 * Coroutine worker that takes one battery sample per run. It reads the sticky battery broadcast,
 * converts level and scale into a percentage, and stores that value with a timestamp and a
 * charging flag. It then prunes old records and schedules its next run using samplingInterval. The
 * companion holds both the interval and the recording routine, so tests can change the interval or
 * call the routine with their own repository.
 */
package com.ws1.telemetrysdk.providers.info.battery.level

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.util.Log
import androidx.annotation.VisibleForTesting
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.battery.BatteryLevelEntity
import battery.monitor.BatteryLevelRepository
import app.battery3.BatteryLevelUtil
import kotlinx.coroutines.runBlocking

/**
 * Worker that writes the latest battery level to the battery level repository and then
 * reschedules itself using [samplingInterval].
 */
class BatteryLevelWorkerV2(
    private val appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {
    private val batteryLevelRepository = BatteryLevelRepository(appContext)

    override suspend fun doWork(): Result {
        // The new sample is stored before pruning and rescheduling.
        recordBatteryLevel(appContext, batteryLevelRepository)
        BatteryLevelUtil.deleteOldRecords(appContext)
        BatteryLevelUtil.scheduleWork(appContext, samplingInterval)
        return Result.success()
    }

    companion object {
        /**
         * How often to collect battery level values
         */
        @VisibleForTesting
        var samplingInterval = 2L

        private val TAG = BatteryLevelWorkerV2::class.simpleName
        private const val ZERO = 0

        @VisibleForTesting
        fun recordBatteryLevel(
            context: Context,
            batteryLevelRepository: BatteryLevelRepository
        ) {
            // Registering a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent
            // without subscribing to updates. When no such intent exists, the result is null and
            // nothing is stored.
            val batteryStatus: Intent? = IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { ifilter ->
                context.registerReceiver(null, ifilter)
            }

            // runBlocking makes this plain function wait for the repository insert to finish
            // before it returns.
            runBlocking {
                batteryStatus?.let {
                    val levelInt = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                    // A missing level extra reads as -1, so the sample is skipped instead of being
                    // stored as a negative value.
                    if (levelInt < 0) {
                        return@runBlocking
                    }

                    val scale = it.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
                    // Example: a level of 45 on a scale of 50 gives 90.0. A missing scale defaults
                    // to 100, so the level is then used as a percentage directly.
                    var level = (levelInt / scale.toFloat() * 100)
                    if (level < 0) {
                        level = 0f
                    }

                    val status = it.getIntExtra(BatteryManager.EXTRA_PLUGGED, ZERO)
                    // EXTRA_PLUGGED is 0 on battery and a non-zero plug type otherwise, so any
                    // power source counts as charging.
                    val isCharging = status != 0
                    val time = System.currentTimeMillis()
                    batteryLevelRepository.insert(BatteryLevelEntity(level, time, isCharging))
                    Log.d(TAG, "Stored level: $level")
                }
            }
        }
    }
}
