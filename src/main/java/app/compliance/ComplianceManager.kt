/*
 * A process-wide singleton that keeps compliance state once initialize has run. It runs single
 * tasks or parsed policy payloads through ComplianceExecutor and stores their results in
 * ComplianceResults. It forwards policy results to the reporter when one is set, then notifies the
 * registered listeners on the main thread. runTask, applyPolicy and clearAll throw
 * IllegalStateException until initialize has stored a context. applyPolicy also requires the
 * config to carry a delegate2.
 */
package app.compliance

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lanrilor.core.compliance.ComplianceAction
import com.lanrilor.core.compliance.ComplianceException
import com.lanrilor.core.compliance.CompliancePolicyResult
import com.lanrilor.core.compliance.ComplianceStatus
import com.lanrilor.core.compliance.ComplianceTaskResult
import com.lanrilor.core.compliance.policymodel.ActionType
import com.lanrilor.core.compliance.policymodel.Combination
import com.lanrilor.core.compliance.policymodel.CompliancePolicies
import com.lanrilor.core.compliance.policymodel.Operators
import com.lanrilor.core.compliance.policymodel.Policy
import com.squareup.moshi.Moshi
import java.util.Collections
import java.util.Date
import java.util.WeakHashMap
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * The lint check is suppressed because a Context sits in a static object; initialize stores only
 * the application context there.
 */
@SuppressLint("StaticFieldLeak")
object ComplianceManager {
    const val TAG = "ComplianceManager"
    /**
     * Null until initialize runs; runTask, applyPolicy and clearAll use this null check as their
     * test for initialization.
     */
    var context: Context? = null
    /**
     * Replaced on every runTask or applyPolicy call; reading it before either call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appLifecycleDelegate: AppLifecycleDelegate
    var reporter: ComplianceReporter2? = null
    lateinit var config: ComplianceConfig
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Listeners are weak keys, so a listener no longer referenced elsewhere drops out even without
     * removeListener. The set itself is not synchronized, so each access locks on it.
     */
    private val listeners = Collections.newSetFromMap(WeakHashMap<ComplianceListener, Boolean>())
    /**
     * The enum adapters map unknown enum strings in a payload to UNKNOWN instead of failing the
     * parse, and Date fields are read as RFC 3339 text.
     */
    private val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .add(Date::class.java, Rfc3339DateJsonAdapter())
        .add(Combination::class.java, EnumJsonAdapter.create(Combination::class.java).withUnknownFallback(Combination.UNKNOWN))
        .add(Operators::class.java, EnumJsonAdapter.create(Operators::class.java).withUnknownFallback(Operators.UNKNOWN))
        .add(ActionType::class.java, EnumJsonAdapter.create(ActionType::class.java).withUnknownFallback(ActionType.UNKNOWN))
        .build()

    /**
     * Initializes the Compliance internals with the given context
     * and [ComplianceConfig]
     *
     * @param context
     * @param config ComplianceConfig
     */
    @JvmOverloads
    fun initialize(context: Context, config: ComplianceConfig = ComplianceConfig.ComplianceConfigBuilder().build()) {
        // The application context is stored so that the static field never keeps an activity
        // alive.
        ComplianceManager.context = context.applicationContext
        ComplianceManager.reporter = config.reporter
        ComplianceManager.config = config
    }

    /**
     * Adds a {@link ComplianceListener}.
     *
     * @param listener listener to receive compliance updates
     */
    fun addListener(listener: ComplianceListener) {
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    /**
     * Removes the given {@link ComplianceListener}
     *
     * @param listener listener
     */
    fun removeListener(listener: ComplianceListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    /**
     * Runs the [ComplianceTask]
     *
     * @param task the task
     */
    fun runTask(task: ComplianceTask, appLifecycleDelegate: AppLifecycleDelegate) {
        if (context == null) {
            throw IllegalStateException("Compliance manager not initialized")
        }
        this.appLifecycleDelegate = appLifecycleDelegate
        // Each result is added to the cache before listeners are notified, so a listener that
        // reads ComplianceResults will find it.
        ComplianceExecutor.runTaskParallel(task) { result: ComplianceTaskResult ->
            ComplianceResults.addTaskResult(result)
            notifyListeners(listOf(result))
        }
    }

    /**
     * Parses the policy payload and runs the compliance policies it contains
     *
     * @param policyPayload string
     * @throws ComplianceException ComplianceException
     */
    @JvmOverloads
    @Throws(ComplianceException::class)
    fun applyPolicy(policyPayload: String, appLifecycleDelegate: AppLifecycleDelegate, applied: Boolean = false) {
        if (context == null) {
            throw IllegalStateException("Compliance manager not initialized")
        }
        if (config.delegate2 == null) {
            throw IllegalStateException("Compliance delegate not set")
        }

        this.appLifecycleDelegate = appLifecycleDelegate
        val jsonAdapter = moshi.adapter(CompliancePolicies::class.java)
        var policies: CompliancePolicies?
        try {
            ComplianceLogger.logDebug(TAG, "Policy Payload is $policyPayload")
            // fromJson can also return null, for example for the JSON literal null; the check
            // below then runs nothing and notifies no one.
            policies = jsonAdapter.fromJson(policyPayload)
        } catch (e: Exception) {
            // Any parse failure is logged and reported as a bad payload when a reporter exists,
            // then surfaced to the caller as ComplianceException.
            ComplianceLogger.logError(TAG, "Compliance payload doesn't match the model", e)
            reporter?.let {
                ComplianceReporter.getInstance(it).reportBadPayload()
            }
            throw ComplianceException("Compliance payload parsing failed")
        }

        if (policies != null) {
            // track all the results in the callback
            ComplianceExecutor.runPoliciesParallel(policies) { results: List<CompliancePolicyResult> ->
                val taskResults: MutableList<ComplianceTaskResult> = mutableListOf()
                for (result in results) {
                    // Builds one task result per policy result, taking the action from the
                    // policy's first action.
                    taskResults.add(ComplianceTaskResult(
                        result.status,
                        result.reason,
                        result.policy.name,
                        resolveAction(result.policy),
                        result.reason
                    ))
                }

                // Results are stored before the reporter and listeners hear about them, so both
                // see a cache that is already up to date.
                ComplianceResults.setPolicyResults(taskResults)
                // use the results and update the reporter
                reporter?.let {
                    // The applied flag is only passed through to the reporter here; nothing else
                    // in this method reads it.
                    ComplianceReporter.getInstance(it).updatePolicyResults(results, applied)
                }

                notifyListeners(taskResults)
            }
        }
    }

    /**
     * Passes the callback to the reporter, if one is set
     *
     * @param callback callback
     */
    fun addResultCallback(callback: () -> Unit) {
        // Without a reporter the callback is never invoked.
        reporter?.let {
            ComplianceReporter.getInstance(it).flushReports(callback)
        }
    }

    /**
     * Clears all the results including [ComplianceTask] results and Compliance policy results from [ComplianceResults] cache.
     */
    fun clearAll() {
        if (context == null) {
            throw IllegalStateException("Compliance manager not initialized")
        }

        ComplianceResults.clearPolicyResults()
        ComplianceResults.clearTaskResults()

        // The COMPLIANT result named CLEAR_ALL tells listeners that both caches were just emptied.
        notifyListeners(listOf(ComplianceTaskResult(ComplianceStatus.COMPLIANT, null, "CLEAR_ALL", null)))
    }

    private fun notifyListeners(results: List<ComplianceTaskResult>) {
        synchronized(listeners) {
            // Posting to the main looper means listener callbacks always run on the UI thread,
            // whichever thread produced the results.
            mainHandler.post {
                for (listener in listeners) {
                    listener.onComplianceResults(results)
                }
            }
        }
    }

    private fun resolveAction(policy: Policy): ComplianceAction {
        // The policy must have at least one action set whose first entry holds at least one
        // action; otherwise this throws IndexOutOfBoundsException.
        return policy.action_sets[0].actions[0].action_type.complianceAction
    }
}
