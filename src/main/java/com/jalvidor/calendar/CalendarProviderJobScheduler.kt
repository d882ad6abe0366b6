/*
 * Builds and manages the single content-trigger job that wakes CalendarProviderChangedJobService
 * when the calendar provider's calendars or events change. shouldScheduleJob is the entry point.
 * It checks whether the device calendar is visible, then either schedules the job or cancels a
 * pending one, and returns which it did. The service also calls scheduleJob after each run to
 * re-arm the trigger.
 */
package com.jalvidor.calendar

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import androidx.annotation.VisibleForTesting
import com.jalvidor.common.calendar.contract.CalendarUris
import app.calendar3.CalendarTimeZones
import com.jalvidor.common.logging.LogTags
import app.di4.AppComponent
import kotlin.jvm.JvmStatic
import logging.Logger
import smime.hasPendingJob

/**
 * Class responsible for scheduling the JobService for listening to CalendarContract provider
 * object changes.
 */
class CalendarProviderJobScheduler(val context: Context) {
    private var jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

    private fun shouldSchedule() = CalendarTimeZones.isDeviceCalendarVisible(context)

    fun scheduleJob() {
        val job = JobInfo.Builder(JOB_ID, ComponentName(context.packageName,
                CalendarProviderChangedJobService::class.java.name)).apply {
            // Flag 0 means only changes to these exact URIs trigger the job, not changes to their
            // descendants.
            addTriggerContentUri(JobInfo.TriggerContentUri(CalendarUris.getNativeCalendarsUri(), 0))
            addTriggerContentUri(JobInfo.TriggerContentUri(CalendarUris.getNativeEventsUri(), 0))
            // Batches bursts of changes: the job runs no later than maxDelay, 5000 ms, after the
            // first detected change, even if more changes keep arriving.
            setTriggerContentMaxDelay(maxDelay)
        }.build()

        try {
            // Scheduling with the same JOB_ID replaces any existing job, so repeated calls leave
            // only one.
            jobScheduler.schedule(job)
            Logger.debug(LOG_TAG, "CalendarProviderChangedJobService scheduled")
        } catch (iae: IllegalArgumentException) {
            // Both failure types are logged and swallowed, so callers never see a scheduling
            // error.
            Logger.errorWithThrowable(LOG_TAG, iae, "Unable to schedule CalendarProviderChangedJobService")
        } catch (ise: IllegalStateException) {
            Logger.errorWithThrowable(LOG_TAG, ise, "Unable to schedule CalendarProviderChangedJobService")
        }
    }

    private fun cancelJob() {
        // Cancel is issued only when a job with this ID is actually pending.
        if (jobScheduler.hasPendingJob(JOB_ID)) {
            jobScheduler.cancel(JOB_ID)
            Logger.debug(LOG_TAG, "CalendarProviderChangedJobService cancelled.")
        }
    }

    companion object {

        private const val JOB_ID = 2510

        @JvmStatic
        @VisibleForTesting
        val maxDelay = 5000L

        val LOG_TAG: String = LogTags.prefixTag("CalProvChange")

        @JvmStatic
        fun shouldScheduleJob(): Boolean {
            val context = AppComponent.get().getContext()
            val jobHandler = CalendarProviderJobScheduler(context!!)

            return if (jobHandler.shouldSchedule()) {
                Logger.debug(LOG_TAG, "shouldScheduleJob returned true.")
                jobHandler.scheduleJob()
                true
            } else {
                Logger.debug(LOG_TAG, "shouldScheduleJob returned false.")
                jobHandler.cancelJob()
                false
            }
        }
    }
}
