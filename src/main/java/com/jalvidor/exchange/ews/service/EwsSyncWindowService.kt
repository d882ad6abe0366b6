/*
 * A job service that keeps the EWS calendar sync window maintained and cancels the sync window
 * schedule when maintenance reports failure. runJob passes the work to a high-priority task and
 * returns true. runSyncAndFinish then calls jobFinished without asking for a reschedule, and the
 * failure callback only logs.
 */
package com.jalvidor.exchange.ews.service

import android.app.job.JobParameters
import android.content.ComponentName
import com.jalvidor.common.app.locked.LockSafeJobSchedulerService
import concurrency.Tasks
import app.di4.AppComponent
import logging.Logger
import email.exchange.sync.EwsCalendarSyncWindowMaintainer
import email.exchange.sync.EwsSyncWindowScheduler
import v.k1_2

class EwsSyncWindowService : LockSafeJobSchedulerService() {

    override fun getJobComponent(): ComponentName {
        return ComponentName(AppComponent.instance().appContext, EwsSyncWindowService::class.java)
    }

    override fun runJob(params: JobParameters): Boolean {
        Tasks.submitHighPriority { runSyncAndFinish(this, params) }
                .withFailureCallback { logSyncError(it) }

        return true
    }

    @k1_2
    fun ensureSyncWindow() {
        // When maintainAllCalendars returns false, EwsSyncWindowScheduler cancels future sync
        // window runs.
        if (!EwsCalendarSyncWindowMaintainer(this).maintainAllCalendars()) {
            EwsSyncWindowScheduler.cancelSyncWindow(this)
        }
    }

    override fun onStopJob(parameters: JobParameters?): Boolean {
        // Returning false means a stopped job is not rescheduled.
        return false
    }

    companion object {

        fun runSyncAndFinish(service: EwsSyncWindowService, parameters: JobParameters) {
            service.ensureSyncWindow()
            service.jobFinished(parameters, false)
        }

        fun logSyncError(e: Exception) {
            Logger.errorWithCause(EwsSyncWindowScheduler.LOG_TAG, e, "Ews sync window service failed to operate!")
        }
    }
}
