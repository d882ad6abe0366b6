/*
 * Decides whether to schedule a one-off job for the update check service and does so on a
 * background coroutine. scheduleServiceAsync runs scheduleWhenAllowed on the IO dispatcher: a
 * locked device schedules directly, and an unlocked one first checks the account server configs.
 * scheduleJob hands buildJobInfo's result to the system JobScheduler and reports success as a
 * Boolean. The injected fields are filled in the init block, so they are set before any scheduling
 * call.
 */
package melmemex

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import account.policy.AccountManager2
import annotations.Keep2
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import app.logging11.Logger2
import com.jalvidor.common.app.LockedStateManager
import com.jalvidor.common.logging.LogTags
import com.jalvidor.purebred.PurebredUpdateCheckService
import com.jalvidor.sdk.PurebredHelper
import dagger.Lazy
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/**
 * Creates and schedules a job for the [PurebredUpdateCheckService].
 * The job is only scheduled when the device is locked or when the MDM policies allow it.
 */

@Suppress("unused", "MemberVisibilityCanBePrivate")
class PurebredUpdateCheckServiceScheduler constructor() : InjectableTarget {

    private val logTag = LogTags.prefixTag("PBChekSvcSchdlr")

    @Keep2
    val latencyMillis: Long = 1000L

    fun hasAllowedPolicies(m: AccountManager2) : Boolean {
        // Passes every server config value held by the account manager, so one config with CBA or
        // S/MIME enabled is enough.
        return PurebredHelper.isCbaOrSmimeEnabled(m.serverConfigs.values)
    }

    private fun scheduleWhenAllowed(context: Context) : Boolean {
        // When locked, the policy check is skipped entirely.
        if (!lockedStateManager.isLocked) {
            return scheduleIfMdmAllows(context)
        } else {
            return scheduleJob(context)
        }
    }

    private fun scheduleIfMdmAllows(context: Context) : Boolean {
        // The account manager is Lazy, so it is first resolved here, on the coroutine's IO thread.
        val config = mdmConfig.get()
        return if (hasAllowedPolicies(config)) {
            scheduleJob(context)
        } else false
    }

    private fun scheduleJob(context: Context) : Boolean {
        // A missing or non-JobScheduler service gives null, which never equals RESULT_SUCCESS, so
        // this returns false instead of throwing.
        val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler
        val result = jobScheduler?.schedule(buildJobInfo(context))

        return if (result == JobScheduler.RESULT_SUCCESS) {
            Logger2.info(logTag, "scheduled PB update check service")
            true
        } else {
            Logger2.warn(logTag, "was unable to schedule PB updated check service")
            false
        }
    }

    @Keep2
    fun buildJobInfo(context: Context): JobInfo {
        // Reuses a fixed job id, so scheduling again replaces any pending job with the same id.
        return JobInfo.Builder(
                2017,
                ComponentName(context, PurebredUpdateCheckService::class.java)
            )
            .setMinimumLatency(latencyMillis)
            .build()
    }

    /**
     * DI objects.
     */
    @Inject lateinit var mdmConfig: Lazy<AccountManager2>
    @Keep2
    @Inject lateinit var lockedStateManager: LockedStateManager

    /**
     * SupervisorJob keeps one failed scheduling call from cancelling the scope for later calls.
     */
    private val coroutineContext: CoroutineContext = Dispatchers.IO + SupervisorJob()

    @Keep2
    var scope: CoroutineScope = CoroutineScope(coroutineContext)

    init {
        // Fills the lateinit fields; calling scheduling methods before injection would throw.
        AppComponent.inject(this)
    }

    /**
     * Injects all the members in the object graph into the class being injected.
     */
    override fun inject(objectGraph: ApplicationInjectionGraph) {
        objectGraph.injectPurebredUpdateCheckServiceScheduler(this)
    }

    /**
     * An exception inside scheduleWhenAllowed surfaces when the Deferred is awaited.
     */
    fun scheduleServiceAsync(context: Context) : Deferred<Boolean> {
        return scope.async {
            scheduleWhenAllowed(context)
        }
    }
}
