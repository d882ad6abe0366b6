/*
 * Runs an EasVersionSupportUpdater for each scheduled start, built from the application context,
 * this service and the job params. The update runs asynchronously. A stop request is passed on
 * through the updater's isStopped flag.
 */
package com.jalvidor.service

import android.app.job.JobParameters
import android.app.job.JobService
import exchange.ops.EasVersionSupportUpdater

/**
 * [JobService] that runs an [EasVersionSupportUpdater] for the scheduled job.
 */
class EasOptionJobSchedulerService : JobService() {
    private lateinit var easVersionSupportUpdater: EasVersionSupportUpdater

    override fun onStartJob(params: JobParameters): Boolean {
        easVersionSupportUpdater =
            EasVersionSupportUpdater(
                applicationContext,
                this,
                params
            )
        easVersionSupportUpdater.runUpgradeAsync()
        // Returning true tells the scheduler the work continues after this call. The updater holds
        // this service and the params.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        // Stopping only sets the flag rather than cancelling work directly. Returning true asks
        // the scheduler to reschedule.
        easVersionSupportUpdater.isStopped = true
        return true
    }
}
