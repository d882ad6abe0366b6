/*
 * Keeps the last compliance policy results as encrypted JSON in SharedPreferences and sends them
 * to a backend through the ComplianceReporter2 config, which supplies the prefs, encryption, the
 * reporting permission check and the transport. updatePolicyResults compares new results against
 * that cache, rewrites it on change and triggers a report. Every report payload bundles the
 * current status with earlier unsent statuses read back from a ReportFileUtils queue. A failed
 * forced send stores its status in that queue as a history sample, and the queue is drained on a
 * successful send, retried on reconnect through the network listener, or emptied by flushReports.
 * One shared instance is created through getInstance.
 */
package app.compliance

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.lanrilor.core.compliance.CompliancePolicyResult
import com.lanrilor.core.compliance.ComplianceStatus
import com.lanrilor.core.compliance.policymodel.ActionType
import com.lanrilor.core.compliance.policymodel.ApplicationStatus
import com.lanrilor.core.compliance.policymodel.PolicyStatus
import com.lanrilor.core.compliance.policymodel.ReportSamples
import com.lanrilor.core.compliance.policymodel.SampleType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date

class ComplianceReporter private constructor(
    val config: ComplianceReporter2
) : NetworkUtility2.NetworkListener {
    private val prefs: SharedPreferences = config.prefs()
    /**
     * Unknown enum strings in stored or queued JSON decode to UNKNOWN instead of failing the whole
     * parse, and dates are read and written as RFC 3339 text.
     */
    private val moshi: Moshi = Moshi.Builder().apply {
        add(KotlinJsonAdapterFactory())
        add(Date::class.java, Rfc3339DateJsonAdapter())
        add(
            ActionType::class.java,
            EnumJsonAdapter.create(ActionType::class.java).withUnknownFallback(ActionType.UNKNOWN)
        )
        add(
            ComplianceStatus::class.java,
            EnumJsonAdapter.create(ComplianceStatus::class.java).withUnknownFallback(ComplianceStatus.UNKNOWN)
        )
    }.build()

    private val applicationStatusAdapter: JsonAdapter<ApplicationStatus> =
        moshi.adapter(ApplicationStatus::class.java)
    private val policyStatusAdapter: JsonAdapter<PolicyStatus> =
        moshi.adapter(PolicyStatus::class.java)
    private val reportSamplesAdapter: JsonAdapter<ReportSamples> =
        moshi.adapter(ReportSamples::class.java)

    /**
     * Holds encrypted ApplicationStatus JSON whose send failed; its contents are folded into every
     * payload built by buildReportPayload.
     */
    private val reportQueue = ReportFileUtils()

    companion object {
        private const val TAG = "ComplianceReporter"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: ComplianceReporter? = null

        // Double-checked locking: only the first call's config is used, and later calls return the
        // existing instance and ignore their argument.
        fun getInstance(config: ComplianceReporter2): ComplianceReporter {
            if (instance == null) {
                synchronized(ComplianceReporter::class) {
                    if (instance == null) {
                        instance = ComplianceReporter(config)
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * The constructor is private and only getInstance calls it, so this listener registration
     * happens once.
     */
    init {
        NetworkUtility2.addListener(this)
    }

    override fun onNetworkChanged(connected: Boolean) {
        // Resends only when something is queued; isForced is false, so a failure here leaves the
        // queue as it is instead of adding another history entry.
        if (connected && reportQueue.hasReport() && config.isReportingAllowed()) {
            reportPolicies(false, loadStoredPolicies())
        }
    }

    private fun loadStoredPolicies(): List<PolicyStatus> {
        val policies = ArrayList<PolicyStatus>()
        // Locked on prefs so the clear-and-rewrite in updatePolicyResults is not read halfway.
        synchronized(prefs) {
            val storedPolicies = prefs.all
            for (storedPolicy in storedPolicies) {
                // Each entry is expected to be an encrypted PolicyStatus JSON string as written by
                // updatePolicyResults; entries that fail to decrypt are logged and skipped.
                val values = storedPolicy.value as String
                val decrypted = config.decrypt(values)
                if (decrypted != null) {
                    policyStatusAdapter.fromJson(decrypted)?.let {
                        policies.add(it)
                    }
                } else {
                    ComplianceLogger.logWarning(
                        TAG, "Unable to decrypt policies from shared prefs.", null
                    )
                }
            }
        }
        return policies
    }

    /**
     * The given status always comes first, followed by each queued status that decrypts to
     * non-blank JSON; e.g. one current status and two readable queued files give ReportSamples
     * with three entries.
     */
    private fun buildReportPayload(listOf: ApplicationStatus): String {
        val applicationStatuses = ArrayList<ApplicationStatus>()
        applicationStatuses.add(listOf)
        for (file in reportQueue.readReport()) {
            val decrypted = config.decrypt(file)
            if(decrypted.isNullOrBlank()){
                ComplianceLogger.logInfo(TAG, "Unable to decrypt $file")
                continue
            }
            applicationStatusAdapter.fromJson(decrypted)?.let {
                applicationStatuses.add(it)
            }
        }
        return reportSamplesAdapter.toJson(ReportSamples(applicationStatuses))
    }

    fun flushReports(callback: () -> Unit) {
        if (reportQueue.hasReport() && config.isReportingAllowed()) {
            // On this path the prefs and queue are cleared only after the send finishes, whether
            // it succeeded or not, and the callback runs after that clear.
            reportPolicies(list = loadStoredPolicies()) {
                synchronized(prefs) {
                    prefs.edit().clear().commit()
                    reportQueue.clearReports()
                }
                callback.invoke()
            }
        } else {
            // With nothing pending or reporting disabled, cached policies and the queue are
            // dropped without sending and the callback runs at once.
            prefs.edit().clear().apply()
            reportQueue.clearReports()
            callback.invoke()
        }
    }

    /**
     * Sends a status carrying only a reason, plus any queued history; it is not forced, so a
     * failed send stores nothing.
     */
    fun reportBadPayload() {
        if (config.isReportingAllowed()) {
            ComplianceLogger.logWarning(TAG, "report bad payload", null)
            sendReport(
                payload = buildReportPayload(
                    ApplicationStatus(
                        status_reason = "Unable to parse compliance payload"
                    )
                )
            )
        }
    }

    private fun reportPolicies(
        isForced: Boolean = false, list: List<PolicyStatus>, r: (() -> Unit)? = null
    ) {
        // An empty list or disallowed reporting skips the send but still invokes r, so callers
        // such as flushReports always get their callback.
        if (config.isReportingAllowed() && list.isNotEmpty()) {
            val applicationStatus = ApplicationStatus(policy_samples = list)
            val payload = buildReportPayload(applicationStatus)
            ComplianceLogger.logInfo(TAG, "reportComplianceResult payload is $payload", null)
            sendReport(isForced, payload, applicationStatus, r)
        } else {
            ComplianceLogger.logWarning(
                TAG,
                "Reporting not allowed or no policy in the list", null
            )
            r?.invoke()
        }
    }

    private fun sendReport(
        isForced: Boolean = false,
        payload: String,
        application: ApplicationStatus? = null,
        r: (() -> Unit)? = null
    ) {
        // The network call runs off the main thread; queue updates and the callback are switched
        // back to Main.
        CoroutineScope(Dispatchers.Default).launch {
            val isReported = config.send(payload)
            ComplianceLogger.logDebug(TAG, "result reported ? $isReported", null)
            withContext(Dispatchers.Main) {
                // Success clears the queue because its entries were already included in this
                // payload by buildReportPayload.
                if (isReported) {
                    reportQueue.clearReports()
                } else if (application != null && isForced) {
                    // Keep the unsent report so it can be resent later
                    storeHistoryStatus(application)
                }
                ComplianceLogger.logInfo(
                    TAG, "Calling back the caller after report send", null
                )
                r?.invoke()
            }
        }
    }

    @Synchronized
    fun updatePolicyResults(policyResultList: List<CompliancePolicyResult>, forced: Boolean) {
        if (config.isReportingAllowed()) {
            val policyStatuses: ArrayList<PolicyStatus> = ArrayList()
            var hasChanged = false

            // A policy counts as changed unless an identical copy is already cached
            policyResultList.forEach { policyResult ->
                val policyStatus = PolicyStatus.getPolicyStatusFromResult(policyResult)
                policyStatuses.add(policyStatus)
                // return@forEach moves on to the next result like continue; a missing key, an
                // undecryptable value, unparsable JSON or an unequal cached copy each mark the
                // batch changed.
                if (!prefs.contains(policyStatus.policy_name)) {
                    hasChanged = true
                    return@forEach
                }
                // contains was checked above, so the key exists and the default only satisfies the
                // non-null type.
                val stringValue = prefs.getString(policyStatus.policy_name, "")!!
                val decrypted = config.decrypt(stringValue)
                if (decrypted.isNullOrEmpty()) {
                    hasChanged = true
                    return@forEach
                }

                var policyStatusFromCache: PolicyStatus? = null
                try {
                    policyStatusFromCache = policyStatusAdapter.fromJson(decrypted)
                } catch (e: Exception) {
                    ComplianceLogger.logError(
                        TAG,
                        "Error decrypting from stored payload",
                        e
                    )
                    ComplianceLogger.logInfo(TAG, "Stored payload: $decrypted", null)
                }
                // Comparison uses PolicyStatus equality; e.g. policy A cached and equal but policy
                // B absent still sets hasChanged for the batch.
                if (policyStatusFromCache == null || policyStatusFromCache != policyStatus) {
                    hasChanged = true
                }
            }


            // The whole cache is cleared and rewritten from this batch, so policies missing from
            // policyResultList are removed from prefs.
            if (hasChanged) {
                synchronized(prefs) {
                    prefs.edit().clear().apply()
                    policyStatuses.forEach { policy ->
                        prefs.edit().putString(
                            policy.policy_name,
                            config.encrypt(policyStatusAdapter.toJson(policy))
                        ).apply()
                    }
                }
            }
            ComplianceLogger.logDebug(
                TAG,
                "Has report changed: $hasChanged. Is report forced: $forced. " +
                        "Any reports pending: ${reportQueue.hasReport()}",
                null
            )
            // A send happens when results changed, when forced, or to push pending queued
            // statuses; isForced leaves out the pending-only case, so an unchanged, unforced
            // failure adds no duplicate history.
            if (hasChanged || forced || reportQueue.hasReport()) {
                reportPolicies(hasChanged || forced, policyStatuses)
            }
        }
    }

    private fun storeHistoryStatus(application: ApplicationStatus) {
        // Mutates the passed status so it is marked as a history sample when later folded into a
        // payload.
        application.compliance_sample_type = SampleType.HISTORY
        val payLoadString = applicationStatusAdapter.toJson(application)
        // Blank JSON or failed encryption abandons the write with a warning, so that status is not
        // kept for a later resend.
        if (payLoadString.isNullOrBlank()) {
            ComplianceLogger.logWarning(TAG, "Failed to write to a file", null)
            return
        }
        val encrypted = config.encrypt(payLoadString)
        if (encrypted.isNullOrBlank()) {
            ComplianceLogger.logWarning(TAG, "Failed to write to a file", null)
            return
        }
        reportQueue.writeReport(encrypted)
    }
}
