/*
 * Schedules and cancels a one-time battery-level worker, prunes stored level samples, and computes
 * battery drain from those samples. Scheduling requires usage-stats permission and a non-negative
 * delay, and it goes through a WorkManager lookup that first initializes WorkManager with a
 * default configuration when needed. That lookup yields null on failure. Drain per hour sums the
 * drops between consecutive samples inside each app session and divides the sum by the time those
 * counted pairs span.
 */
package app.battery3

import android.content.Context
import android.util.Log
import androidx.work.Configuration
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.battery.BatteryLevelEntity
import app.usage.AppUsageProvider
import app.util3.PermissionChecker
import battery.monitor.BatteryLevelRepository
import com.ws1.telemetrysdk.providers.info.battery.level.BatteryLevelWorkerV2
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import telemetry.storage.StorageUtils
import v.k1_2

object BatteryLevelUtil {
    /**
     * Serves both as the unique work name and as the log tag.
     */
    private const val WORKER_NAME = "WS1TSDKBatteryLevelWorkerV2"

    @k1_2
    val workerName: String
        get() = WORKER_NAME

    // Level drop between two samples; null when a level is unknown, the level rose, or it held steady while plugged in.
    @k1_2
    fun batteryDropBetween(start: BatteryLevelEntity, end: BatteryLevelEntity): Float? {
        val following = start.batteryLevel
        val current = end.batteryLevel
        val isCharging = start.isPlugged || end.isPlugged
        // A negative level marks an unknown reading, so no drop is computed.
        if (following < 0 || current < 0) return null
        // For example, 80 then 75 gives 5, while 75 then 80 gives -5 and returns null.
        val drop = following - current
        if (drop < 0) return null
        // An unchanged level counts as a zero drop only when neither sample was plugged in.
        if (drop == 0f && isCharging)
            return null
        return drop
    }

    suspend fun deleteOldRecords(context: Context) {
        // Without an existing database there is nothing to prune, so no repository is constructed.
        if (!StorageUtils.databaseExists(context, "BatteryLevelDatabase")) {
            return
        }

        val repository = BatteryLevelRepository(context)
        repository.deleteOlderThan(7L)
    }

    fun scheduleWork(context: Context, initialDelayMinutes: Long = 0L) {
        // A negative delay schedules nothing; a zero delay builds the request without any delay
        // setting.
        if (initialDelayMinutes < 0L) {
            return
        }
        if (!PermissionChecker.hasUsageStatsPermission(context)) {
            return
        }
        val request = OneTimeWorkRequestBuilder<BatteryLevelWorkerV2>().apply {
            if (initialDelayMinutes > 0L) {
                t(initialDelayMinutes, TimeUnit.MINUTES)
            }
        }.build()

        // When WorkManager cannot be obtained, the failure is only logged and the request is
        // dropped.
        getWorkManager(context)?.m(
            WORKER_NAME,
            ExistingWorkPolicy.REPLACE,
            request
        )
    }

    private fun getWorkManager(context: Context): WorkManager? {
        val workManager = WorkManager.Companion
        if (!workManager.isInitialized()) {
            try {
                // A failed initialization is only logged; getInstance below is still attempted,
                // and a failure there yields null.
                workManager.initialize(context, Configuration.Builder().build())
            } catch (e: Exception) {
                Log.e(WORKER_NAME, "WorkManager initialization failed: ${e.localizedMessage}")
            }
        }

        return try {
            workManager.getInstance(context)
        } catch (e: Exception) {
            Log.e(WORKER_NAME, "WorkManager getInstance failed: ${e.localizedMessage}")
            null
        }
    }

    fun cancelWork(context: Context) {
        val workManager = WorkManager.Companion
        // Returns early when WorkManager was never initialized, so cancelling never triggers
        // initialization.
        if (!workManager.isInitialized()) return

        val appContext = context.applicationContext
        getWorkManager(appContext)?.g(WORKER_NAME)
    }

    // Average level drop per hour over the sessions, or null when no usable samples exist.
    @Throws(InterruptedException::class)
    fun getAppAvgBatteryDrainPerHour(context: Context, appSessions: List<AppUsageProvider.AppSession>): Float? = runBlocking {
        if (appSessions.isEmpty()) return@runBlocking null

        val repository = BatteryLevelRepository(context)
        var totalDrain = 0f
        var totalDuration = 0L

        for (session in appSessions) {
            val start = session.startTimestamp
            val end = session.startTimestamp + session.sessionDuration
            val levels = repository.queryLevels(start, end, true)
            // At least two samples are needed to form a pair.
            if (levels.size < 2) continue

            for (i in 0 until levels.size - 1) {
                val r1 = levels[i]
                val r2 = levels[i + 1]
                // Pairs without a usable drop add neither drain nor duration, so they do not
                // dilute the average.
                val drain = batteryDropBetween(r1, r2) ?: continue
                totalDrain += drain
                totalDuration += r2.timestamp - r1.timestamp
            }
        }

        // With no counted pairs the duration is zero, so null is returned instead of dividing by
        // zero.
        if (totalDuration == 0L) return@runBlocking null

        // The factor 3,600,000 turns a per-millisecond rate into a per-hour rate, for example 4
        // units over 1,800,000 ms gives 8 per hour.
        totalDrain / totalDuration * 3600000L
    }
}
