/*
 * Job service that injects its dependencies on each run and launches an IO coroutine. The
 * coroutine reads all configured server settings and, when the helper reports CBA or S/MIME
 * enabled, asks a notifier to run checkMelmeMex. It then finishes the job without rescheduling.
 */
package com.jalvidor.purebred

import account.policy.AccountManager2
import android.app.job.JobParameters
import android.content.ComponentName
import androidx.annotation.VisibleForTesting
import app.logging11.Logger2
import com.jalvidor.common.app.locked.LockSafeJobSchedulerService
import com.jalvidor.common.logging.LogTags
import com.jalvidor.sdk.PurebredHelper
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import melmemex.CertsUpdateNotifier

/**
 * A background job service that checks for new Purebred certificates whenever
 * any configured server has a certificate.
 */
class PurebredUpdateCheckService : LockSafeJobSchedulerService() {
    @VisibleForTesting
    @Inject
    lateinit var mdmConfig: AccountManager2

    /**
     * Created on the first run that passes the check and reused by later runs on the same service
     * instance.
     */
    @VisibleForTesting
    var activeJob: CertsUpdateNotifier? = null
    private val logTag: String = LogTags.prefixTag("PBUpdatChekSvc")

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later launches still run.
     */
    private var coroutineContext: CoroutineContext = Dispatchers.IO + SupervisorJob()
    @VisibleForTesting
    var coroutineScope: CoroutineScope = CoroutineScope(coroutineContext)

    override fun getJobComponent(): ComponentName {
        return ComponentName(this, PurebredUpdateCheckService::class.java)
    }

    override fun runJob(params: JobParameters): Boolean {
        Logger2.info(logTag, "started PB update check svc job")

        // Must come before the launch, because the coroutine reads the lateinit mdmConfig.
        AndroidInjection.inject(this)
        coroutineScope.launch {
            val serverConfigs = mdmConfig.serverConfigs.values
            if (PurebredHelper.isCbaOrSmimeEnabled(serverConfigs)) {
                activeJob = activeJob ?: CertsUpdateNotifier(applicationContext)
                activeJob?.checkMelmeMex()
            }

            // Reached whether or not the check passes; false asks not to reschedule. The true
            // returned below marks the job as still running until this call.
            this@PurebredUpdateCheckService.jobFinished(params, false)
        }

        return true
    }

    override fun onStopJob(parameters: JobParameters?): Boolean {
        Logger2.warn(logTag, "PB update svc was stopped unexpectedly")
        // Returning false means the stopped job is not rescheduled.
        return false
    }
}
