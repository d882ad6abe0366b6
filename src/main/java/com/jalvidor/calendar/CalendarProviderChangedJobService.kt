/*
 * Runs when the calendar provider's calendars or events content changes, re-broadcasts each
 * changed URI inside the app, and then schedules the next run. A content-trigger job fires once
 * per scheduling, so rescheduleJob schedules a fresh job through CalendarProviderJobScheduler. It
 * then reports this run finished, using the parameters stored in onStartJob.
 */
package com.jalvidor.calendar

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import com.jalvidor.calendar.CalendarProviderJobScheduler.Companion.LOG_TAG
import app.di4.AppComponent
import app.logging11.LogRedactor
import logging.Logger

/**
 * JobService routing calendar provider content change notices to the app as broadcasts,
 * then rescheduling itself for the next change.
 */
class CalendarProviderChangedJobService : JobService() {

    private var jobParameters: JobParameters? = null

    override fun onStartJob(parameters: JobParameters?): Boolean {
        Logger.debug(LOG_TAG, "CalendarProviderChangedJobService started.")
        jobParameters = parameters

        // With no triggered URIs nothing is broadcast, but the job is still rescheduled below, so
        // monitoring continues.
        if (parameters?.triggeredContentUris == null) {
            Logger.warn(LOG_TAG, "Invalid JobParameters passed to CalendarProviderChangedJobService")
        } else {
            if (AppComponent.get().getPermissionChecker().hasCalendarPermissions(this)) {
                parameters.triggeredContentUris?.forEach { uri ->
                    val intent = Intent("boxer.intent.action.PROVIDER_CHANGED", uri).apply {
                        // Setting the package keeps these change notices inside the app.
                        setPackage(applicationContext.packageName)
                    }
                    sendBroadcast(intent)
                    Logger.debug(LOG_TAG, "sendBroadcast with intent: ${LogRedactor.redactIntent(intent)}")
                }
            }
        }

        // Reschedule the job.
        rescheduleJob()

        // No lingering work; return false.
        return false
    }

    private fun rescheduleJob() {
        CalendarProviderJobScheduler(applicationContext).apply {
            Logger.debug(LOG_TAG, "Rescheduling CalendarProviderChangedJobService.")
            scheduleJob()
        }
        // Passing false tells the scheduler not to retry this run.
        jobFinished(jobParameters, false)
    }

    override fun onStopJob(parameters: JobParameters?): Boolean {
        return false
    }
}
