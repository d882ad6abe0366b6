/*
 * Registers and cancels a persisted, periodic JobScheduler job that runs
 * RevocationStatusUpdateService under the fixed id SERVICE_ID. Both methods get JobScheduler from
 * the Context and do nothing if it is unavailable. Scheduling first checks for a pending job with
 * that id, so repeated calls leave the existing job in place. Cancelling acts only when such a job
 * is pending.
 */
package smime

import android.app.job.JobInfo
import android.app.job.JobInfo.BACKOFF_POLICY_LINEAR
import android.app.job.JobInfo.NETWORK_TYPE_ANY
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import com.jalvidor.email.smime.RevocationStatusUpdateService
import logging.LogUtils

/**
 * Schedules a periodic background job using [JobScheduler] to conditionally enable the
 * [RevocationStatusUpdateService] on 12 hour periodic basis.
 */
class RevocationJobScheduler(
        private val context: Context) {

    fun cancelRevocationJob() {
        val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE)
                as? JobScheduler ?: return
        if (jobScheduler.hasPendingJob(SERVICE_ID)) {
            jobScheduler.cancel(SERVICE_ID)
            LogUtils.i(logTag, "Cancelled the scheduled RevocationStatusUpdateService.")
        }
    }

    fun scheduleRevocationJob() {
        val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE)
                as? JobScheduler ?: return

        // Returning here keeps the existing job's period and backoff, so a changed JobInfo takes
        // effect only after the job is cancelled.
        if (jobScheduler.hasPendingJob(SERVICE_ID)) {
            // Already scheduled
            LogUtils.d(logTag, "Service with id $SERVICE_ID is already scheduled.")
            return
        }

        // The scheduling has not been done yet. Go ahead with the scheduling now.
        val componentName = ComponentName(context.packageName,
                RevocationStatusUpdateService::class.java.name)

        val jobInfoBuilder = JobInfo.Builder(SERVICE_ID, componentName)
                .setPeriodic(FREQUENCY_MILLIS)
                .setPersisted(true)
                .setRequiredNetworkType(NETWORK_TYPE_ANY)
                .setBackoffCriteria(INITIAL_BACKOFF_MILLIS, BACKOFF_POLICY_LINEAR)

        // Schedule the service for the execution.
        val isSchedulingFailed = try {
            // JobScheduler.schedule returns RESULT_FAILURE, which is 0, when it rejects the job;
            // any other result counts as success.
            jobScheduler.schedule(jobInfoBuilder.build()) == 0
        } catch (e: IllegalStateException) {
            LogUtils.e(logTag, e, "Failed to schedule revocation status update job.")
            // A thrown exception is treated as the same failed outcome, so both cases reach the
            // error log below.
            true
        }
        if (isSchedulingFailed) {
            LogUtils.e(logTag, "Scheduling of RevocationStatusUpdateService has failed.")
        } else {
            LogUtils.i(logTag, "Scheduling of RevocationStatusUpdateService has succeeded.")
        }
    }

    companion object {
        // Ensures that only one service job is scheduled.
        private const val SERVICE_ID = 2001

        /**
         * 1000 ms × 60 × 60 × 12 = 43,200,000 ms, which is 12 hours; the Int product fits before
         * it is widened to Long.
         */
        private const val FREQUENCY_MILLIS: Long = 1000 * 60 * 60 * 12
        private const val INITIAL_BACKOFF_MILLIS: Long = 1000 * 60 * 60
    }
}
