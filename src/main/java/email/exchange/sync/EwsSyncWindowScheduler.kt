/*
 * Schedules and cancels a persisted, daily periodic JobScheduler job that runs
 * EwsSyncWindowService; both functions use job id 2014, so they always check, cancel or schedule
 * the same job.
 */
package email.exchange.sync

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import annotation2.Keep2
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags
import com.jalvidor.exchange.ews.service.EwsSyncWindowService
import smime.hasPendingJob

/**
 * Handles scheduling of the [EwsSyncWindowService] job.
 */
object EwsSyncWindowScheduler {

    val LOG_TAG = LogTags.prefixTag("EwsSyncWinSrv")

    @Keep2
    fun cancelSyncWindow(context: Context) {
        val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

        // Cancel the periodic sync window job for Exchange, if it is scheduled.

        if (jobScheduler.hasPendingJob(2014)) {
            jobScheduler.cancel(2014)

            Logger2.info(LOG_TAG, "Ews sync window service runs are cancelled..")
        }
    }

    fun scheduleSyncWindow(context: Context) {
        val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

        // Returning while a job with this id is pending keeps the existing job, so repeated calls
        // do not replace it or restart its period.
        if (jobScheduler.hasPendingJob(2014)) {
            return
        }

        // One day
        val syncIntervalMs = 86400000L
        try {
            // setPersisted keeps the job scheduled across device reboots.
            val jobInfo = JobInfo.Builder(2014,
                    ComponentName(context, EwsSyncWindowService::class.java))
                    .setPeriodic(syncIntervalMs)
                    .setPersisted(true)
                    .build()

            jobScheduler.schedule(jobInfo)
        } catch (e: Exception) {
            // Any exception from building or scheduling the job is logged and swallowed, so
            // callers never learn that scheduling failed.
            Logger2.wtf(LOG_TAG, "Unable to schedule ews sync window service!", e)
        }
    }
}
