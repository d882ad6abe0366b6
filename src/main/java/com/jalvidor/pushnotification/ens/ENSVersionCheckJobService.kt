/*
 * Runs a daily, persisted JobScheduler job that passes a stored account id to the app's ENS state
 * manager for registration. scheduleJob packs the account id into the job extras under
 * accountIdKey and schedules the job under a fixed job id. runJob reads those extras back through
 * checkVersion. cancelSchedule removes the job by the same id, so both companion functions must
 * keep that id in step.
 */
package com.jalvidor.pushnotification.ens

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import com.jalvidor.common.app.locked.LockSafeJobSchedulerService
import com.jalvidor.common.logging.LogTags
import app.di4.AppComponent
import app.logging11.Logger2

class ENSVersionCheckJobService : LockSafeJobSchedulerService(){
    /**
     * Returning true asks JobScheduler to reschedule the job when the system stops it before it
     * finishes.
     */
    override fun onStopJob(parameters: JobParameters?): Boolean {
        return true
    }

    override fun getJobComponent(): ComponentName =
        ComponentName(AppComponent.get().appContext(), ENSVersionCheckJobService::class.java)

    /**
     * Returning false tells JobScheduler the work is complete once this method returns, so no
     * jobFinished call follows.
     */
    override fun runJob(params: JobParameters): Boolean {
        Logger2.debug(TAG, "Performing ENS server version check!")
        checkVersion(params.extras)
        return false
    }

    fun checkVersion(pb: PersistableBundle) {
        // getLong yields 0 when the extras carry no account id.
        val accountId = pb.getLong(accountIdKey)
        val ensSyncManager = AppComponent.get().ensStateManager
        ensSyncManager.register(accountId, false)
    }

    companion object {
        private val TAG = LogTags.prefixTag("ENSVerCheck")
        /**
         * 60 * 60 * 1000 * 24 = 86,400,000 ms, computed as an Int and then widened to Long; this
         * is the period passed to setPeriodic.
         */
        const val ONE_DAY_MILLIS = (60 * 60 * 1000 * 24).toLong()
        val accountIdKey = "accountId"
        fun cancelSchedule(context: Context) {
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            // Job id of the ENS version check
            scheduler.cancel(2509)
        }

        fun scheduleJob(context: Context, accountId: Long) {
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            val pb = PersistableBundle(1)
            pb.putLong(accountIdKey, accountId)
            // Scheduling again with the same id replaces the existing job, so repeated calls keep
            // a single schedule; setPersisted keeps it across reboots.
            val builder = JobInfo.Builder(
                    2509,
                    ComponentName(context, ENSVersionCheckJobService::class.java))
                    .setPersisted(true)
                    .setPeriodic(ONE_DAY_MILLIS)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setExtras(pb)
            scheduler.schedule(builder.build())
            Logger2.debug(TAG, "Ens server version check is scheduled!")
        }
    }
}
