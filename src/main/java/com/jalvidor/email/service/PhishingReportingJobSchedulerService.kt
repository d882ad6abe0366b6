/*
 * A JobScheduler service that runs phishing reporting once the undo window has passed. scheduleJob
 * adds the undo wait and SCHEDULE_DELAY_MS to get one delay and uses it as both the minimum
 * latency and the deadline. This pins the run to that moment. runJob starts
 * reportMessagesAsPhishing and returns true, which keeps the job open until the listener calls
 * jobFinished.
 */
package com.jalvidor.email.service

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import androidx.annotation.VisibleForTesting
import com.jalvidor.common.app.locked.LockSafeJobSchedulerService
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.prefs.EmailPreferences
import com.jalvidor.unified.compose.ComposeToggleListener
import com.jalvidor.unified.compose.reportMessagesAsPhishing
import com.jalvidor.unified.ui.ActionableToastBar
import app.di4.AppComponent
import logging.logComposable
import logging.logDebug

class PhishingReportingJobSchedulerService : LockSafeJobSchedulerService() {

    /**
     * Built from the application context supplied by AppComponent, not from the service instance.
     */
    override fun getJobComponent() = ComponentName(AppComponent.get().getContext(),
            PhishingReportingJobSchedulerService::class.java)

    override fun runJob(params: JobParameters): Boolean {
        reportMessagesAsPhishing(applicationContext, object : ComposeToggleListener {
            override fun onToggled(changesMade: Boolean) {
                // The reschedule flag is !changesMade, so a run that made no changes asks the
                // scheduler to retry.
                jobFinished(params, !changesMade)
            }
        })

        return true
    }


    /**
     * Returning false means a job stopped by the system is not retried.
     */
    override fun onStopJob(params: JobParameters) = false

    companion object {
        /**
         * For example, an undo wait of 5000 ms gives a delay of 6000 ms.
         */
        const val SCHEDULE_DELAY_MS = 1000

        @VisibleForTesting
        val LOG_TAG: String = LogTags.prefixTag("PhishingRepJSS")


        @JvmStatic
        fun scheduleJob(context: Context) {
            val scheduler = context
                    .getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

            val emailPrefs = EmailPreferences.getInstance(context)
            val undoWait = ActionableToastBar.getUndoWaitMillis(emailPrefs.undoDuration)

            try {
                // Id 2012 identifies this job. Scheduling again with the same id replaces a
                // pending one, and the spam job uses a different id so the two never collide.
                val jobBuilder = JobInfo.Builder(2012,
                        ComponentName(context, PhishingReportingJobSchedulerService::class.java))
                        .setPersisted(true) // Persist this job across device reboots
                scheduler.schedule(jobBuilder.setMinimumLatency((undoWait + SCHEDULE_DELAY_MS).toLong())
                        .setOverrideDeadline((undoWait + SCHEDULE_DELAY_MS).toLong())
                        .build())


               logDebug(tag = LOG_TAG, message = "PhishingReportingService Scheduled")
            } catch (ex: IllegalArgumentException) {
                // Scheduling failures are only logged; the caller is not told.
                logComposable(LOG_TAG, "Unable to schedule PhishingReportingService", ex)
            } catch (ex: IllegalStateException) {
                logComposable(LOG_TAG, "Unable to schedule PhishingReportingService", ex)
            }
        }
    }
}
