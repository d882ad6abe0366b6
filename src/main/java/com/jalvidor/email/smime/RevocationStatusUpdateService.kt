package com.jalvidor.email.smime

import android.app.job.JobParameters
import android.app.job.JobService
import concurrency.Tasks
import app.di4.AppComponent
import logging.Logger
import logtags.SmimeLogTags
import app.trust.RevocationChecker
import com.lanrilor.sdk.SDKManager

/**
 * Job service that updates the revocation status of certificates.
 */
class RevocationStatusUpdateService : JobService() {

    lateinit var trustEvaluator: RevocationChecker

    override fun onStartJob(params: JobParameters?): Boolean {
        val objectGraph = AppComponent.getObjectGraph()

        trustEvaluator = objectGraph.trustEvaluator

        // When the agent says the app is blocked (SDKManager.removeProfileGroup asks it
        // isAppBlocked), return false so the job ends at once and no background work is queued.
        return if (SDKManager.init(applicationContext).removeProfileGroup(packageName)) {
            false
        } else {
            Tasks.submitLowPriority {
                Logger.info(SmimeLogTags.REVOCATION, "RevocationStatusUpdateService started.")
                trustEvaluator.getNetworkStatus(applicationContext)
                // Returning true above keeps the job running until this call; passing false asks
                // for no reschedule.
                jobFinished(params, false)
            }
            true
        }
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        trustEvaluator.isEnabled = true
        return true
    }
}
