/*
 * A JobScheduler service that runs spam reporting after the undo window, but only when some
 * primary account has a spam report address. scheduleJob checks hasSpamReportingAccount first. It
 * then sets the same value, undo wait plus SCHEDULE_DELAY_MS, as both latency and deadline. runJob
 * starts reportMessageAsSpam and returns true, so the job stays open until the listener calls
 * jobFinished.
 */
package com.jalvidor.email.service

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.ContentUris
import android.content.Context
import com.jalvidor.common.app.SecureApplication
import com.jalvidor.common.app.locked.LockSafeJobSchedulerService
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.prefs.EmailPreferences
import com.jalvidor.unified.compose.ComposeStateListener
import com.jalvidor.unified.compose.reportMessageAsSpam
import com.jalvidor.unified.providers.MailAppProvider
import com.jalvidor.unified.ui.ActionableToastBar
import app.di4.AppComponent
import logging.logDebug
import logging.logException
import logging.logInfo
import app.sync.primaryAccounts

class SpamReportingJobSchedulerService : LockSafeJobSchedulerService() {

    /**
     * Built from the application context supplied by AppComponent, not from the service instance.
     */
    override fun getJobComponent() = ComponentName(AppComponent.get().getContext(),
            SpamReportingJobSchedulerService::class.java)

    override fun runJob(params: JobParameters): Boolean {
        logInfo(tag = LOG_TAG, message = "Spam reporting service started")

        val context = applicationContext
        reportMessageAsSpam(context, object : ComposeStateListener {
            override fun onStateChanged(changesMade: Boolean) {
                // The reschedule flag is !changesMade, so a run that made no changes is retried by
                // the scheduler.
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
         * For example, an undo wait of 3000 ms schedules the run 4000 ms out.
         */
        const val SCHEDULE_DELAY_MS = 1000

        val LOG_TAG: String = LogTags.prefixTag("SpamReportingJbShedSrv")

        /**
         * Goes through the primary accounts and checks whether any of them
         * has a non-blank spam reporting value in its account preferences.
         */
        private val hasSpamReportingAccount: Boolean
            get() {
                // A null provider or a null account list skips the loop and yields false; the
                // first matching account returns true at once.
                MailAppProvider.getInstance()?.primaryAccounts?.forEach {
                    // The account id is the numeric last path segment of the account URI. If no
                    // account is found, cv is null, the address reads as null, and the account is
                    // treated as having no address.
                    val cv = SecureApplication.instance.findAccount(ContentUris.parseId(it.uri))

                    if (!cv?.spamReportAddress.isNullOrBlank()) {
                        return true
                    }
                }

                return false
            }

        @JvmStatic
        fun scheduleJob(context: Context) {

            // The getter runs afresh on every call, so current account settings decide whether a
            // job is scheduled.
            if (hasSpamReportingAccount) {

                val scheduler = context
                        .getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

                val emailPrefs = EmailPreferences.getInstance(context)
                val undoWait = ActionableToastBar.getUndoWaitMillis(emailPrefs.undoDuration)

                try {
                    // Id 2011 keeps this job apart from the phishing job; rescheduling with it
                    // replaces a pending spam job.
                    val jobBuilder = JobInfo.Builder(2011,
                            ComponentName(context, SpamReportingJobSchedulerService::class.java))
                            .setPersisted(true) // Persist this job across device reboots
                    scheduler.schedule(jobBuilder.setMinimumLatency((undoWait + SCHEDULE_DELAY_MS).toLong())
                            .setOverrideDeadline((undoWait + SCHEDULE_DELAY_MS).toLong())
                            .build())


                   logDebug(tag = LOG_TAG, message =  "SpamReportingJbShedSrv Scheduled")
                } catch (ex: IllegalArgumentException) {
                   // Failures are logged, not rethrown, so scheduleJob returns normally either
                   // way.
                   logException(LOG_TAG, ex, "Unable to schedule SpamReportingJbShedSrv")
                } catch (ex: IllegalStateException) {
                   logException(LOG_TAG, ex, "Unable to schedule SpamReportingJbShedSrv")
                }

            }
        }
    }
}
