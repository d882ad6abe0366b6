/*
 * Runs DelegatedCalendarUpgradeDelegate.validateAndUpgrade as a JobScheduler job. schedule()
 * registers the job under id 2016 unless one is already pending. When the job fires, runJob starts
 * the upgrade on an IO coroutine and reports completion through jobFinished without asking for a
 * retry. The init block injects context at construction, before getJobComponent needs it.
 */
package com.jalvidor.exchange.ews.service

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import com.jalvidor.common.app.locked.LockSafeJobSchedulerService
import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.upgrade.DelegatedCalendarUpgradeDelegate
import app.di4.AppComponent
import javax.inject.Inject
import smime.hasPendingJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger
import platform.PlatformUtils
import v.k1_2

/**
 * A [LockSafeJobSchedulerService] that runs the [DelegatedCalendarUpgradeDelegate] upgrade.
 */
class DelegatedCalendarUpgradeJob : LockSafeJobSchedulerService() {

    @Inject
    lateinit var context: Context

    /**
     * Built with its own fresh Job, so its coroutines are not children of any other scope.
     */
    var scope: CoroutineScope = CoroutineScope(Dispatchers.IO + Job())

    init {
        AppComponent.instance().injectDelegatedCalendarUpgradeJob(this)
    }

    override fun getJobComponent(): ComponentName {
        return ComponentName(context, DelegatedCalendarUpgradeJob::class.java)
    }

    override fun runJob(params: JobParameters): Boolean {
        Logger.info(LOG_TAG, "DelegatedCalendarUpgradeJob has started")

        // Returning true below tells JobScheduler the work goes on after runJob returns, and this
        // coroutine calls jobFinished with false so the job is not rescheduled.
        scope.launch {
            DelegatedCalendarUpgradeDelegate(this@DelegatedCalendarUpgradeJob).validateAndUpgrade()

            Logger.info(LOG_TAG, "DelegatedCalendarUpgradeJob has finished")

            jobFinished(params, false)
        }

        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        Logger.info(LOG_TAG, "DelegatedCalendarUpgradeJob was stopped abruptly")
        // Returning false asks JobScheduler not to reschedule a stopped job.
        return false
    }

    companion object {

        @k1_2
        private val LOG_TAG: String = LogTags.prefixTag("DelCalUpgradeJob")

        @JvmStatic
        fun schedule(context: Context) {
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

            // JobInfo.Builder below is given the same id 2016, so a job still pending from an
            // earlier call stops it from being scheduled twice.
            if (scheduler.hasPendingJob(2016)) {
                Logger.info(LOG_TAG, "Not scheduling DelegatedCalendarUpgradeJob as it's already scheduled")
                return
            }

            try {
                // Persisted so the job survives a reboot, and it waits until any network
                // connection is available.
                val builder = JobInfo.Builder(2016,
                        ComponentName(context, DelegatedCalendarUpgradeJob::class.java))
                        .setPersisted(true)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)

                if (PlatformUtils.supportsImportantWhileForeground()) {
                    builder.setImportantWhileForeground(true)
                }
                scheduler.schedule(builder.build())
                Logger.debug(LOG_TAG, "DelegatedCalendarUpgradeJob Scheduled")
            } catch (e: IllegalArgumentException) {
                Logger.warn(LOG_TAG, "Unable to schedule DelegatedCalendarUpgradeJob", e)
            } catch (e: IllegalStateException) {
                Logger.warn(LOG_TAG, "Unable to schedule DelegatedCalendarUpgradeJob", e)
            }

        }
    }
}
