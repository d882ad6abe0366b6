/*
 * Schedules a persisted, periodic background job that runs LatestAppVersionUpdateService on any
 * network connection. Before building anything, it checks that job 2010 is not already pending, so
 * repeated calls do not replace the existing job. It also requires job 1 to be pending.
 */
package app.healthcheck

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags
import com.jalvidor.healthcheck.LatestAppVersionUpdateService
import smime.hasPendingJob

object LatestAppVersionScheduler {
    private val TAG: String = LogTags.prefixTag("AppInfoFetchSer")

    fun scheduleLatestAppVersionUpdate(context: Context) {
        val jobScheduler: JobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        if (!jobScheduler.hasPendingJob(2010)) {
            // Schedules only while job 1 is pending.
            if (jobScheduler.getPendingJob(1) != null) {
                // 86400000 ms is 24 hours, so the job runs at most once a day.
                val builder: JobInfo.Builder = JobInfo.Builder(2010,
                        ComponentName(context, LatestAppVersionUpdateService::class.java))
                        .setPersisted(true)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .setPeriodic(86400000L)

                // These scheduling failures are logged rather than propagated, so a failed
                // schedule does not reach the caller.
                try {
                    jobScheduler.schedule(builder.build())
                } catch (e: IllegalArgumentException) {
                    Logger2.wtf(TAG, "Unable to schedule LatestAppVersionUpdateService", e)
                } catch (e: IllegalStateException) {
                    Logger2.wtf(TAG, "Unable to schedule LatestAppVersionUpdateService", e)
                }

            }
        }
    }
}
