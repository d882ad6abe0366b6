/*
 * Loads, fetches and applies compliance policy and restriction tasks, and schedules the next
 * settings fetch. A fetch stops the scheduler, asks the settings helper for a payload and, in its
 * callback, records the fetch time. It then runs the restrictions and either applies and stores
 * the new payload under two preference keys or falls back to the stored one. applyStoredPolicy
 * reads the key that matches the SDK state, so the policy stored by a fetch is applied again at
 * later starts. Each restriction or fetch path does nothing when the SDK state is IDLE.
 */
package app.compliance

import android.content.SharedPreferences
import android.text.TextUtils
import com.lanrilor.core.compliance.ComplianceException
import com.lanrilor.login.scheduler.HandlerScheduler
import com.lanrilor.sdk.configuration.ComplianceSettingsMessage
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import app.util2.ComplianceHandler
import app.util2.Logger2
import kotlin.math.abs
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import compliance.CompromisedProtectionTask
import compliance.EnrollmentStatusTask
import compliance.OfflineAccessTask
import compliance.ShiftAccessComplianceTask
import app.ComponentMarker

/**
 * Applies compliance settings.
 * Does a couple of things
 * 1. Fetch policy and apply
 * 2. Apply restriction policies
 * 3. Report compliance
 */
@ComponentMarker
internal class AWComplianceHelper : KoinComponent, HandlerScheduler.ICallback {

    /**
     * Twelve hours is 43,200,000 ms, well inside Int range; isReportDue compares it against a Long
     * difference.
     */
    private val REPORT_INTERVAL_MILLIS: Int = 12 * 60 * 60 * 1000 // 12 hours
    /**
     * The scheduler calls back into onTick, so every tick starts a new fetch.
     */
    private val scheduler = HandlerScheduler(this)

    /**
     * Both properties are resolved from Koin on every access rather than held.
     */
    private val sdkContext: SDKContext
        get() = get()

    private val preferences: SharedPreferences
        get() = get<SDKContext>().defaultSharedPreferences

    companion object {
        private const val TAG = "AWComplianceHelper"
    }

    override fun onTick() {
        fetchComplianceSettingsAndExecute()
    }

    fun applyStoredPolicy() {
        // In the IDLE state the unsecured copy is read; a fetch writes the same payload to both
        // keys, so they differ only if one is removed or written elsewhere.
        val key = if (sdkContext.state == SDKContext.State.IDLE) {
            "complianceSettings_Unsecured"
        } else {
            "complianceSettings"
        }
        val compliancePayload = preferences.getString(key, "")

        // TextUtils.isEmpty is true for both null and "", so either case clears compliance and the
        // non-null assertion below is reached only with text.
        if (TextUtils.isEmpty(compliancePayload)) {
            ComplianceHandler.clearCompliance()
        } else {
            ComplianceManager.applyPolicy(compliancePayload!!, get(), isReportDue())
        }
    }

    fun applyRestrictions() {
        if (sdkContext.state == SDKContext.State.IDLE) {
            return
        }
        Logger2.debug(TAG, "Executing restrictions")
        reportShiftAccess()

        val restrictionPolicies = AWRestrictionPolicies
        val offlineAccessPolicy = restrictionPolicies.getOfflineAccessPolicy()
        // Update offline access policy only if its value is not null.
        if (offlineAccessPolicy != null) {
            ComplianceManager.runTask(OfflineAccessTask.withPolicy(offlineAccessPolicy), get())
        }

        val compromisedPolicy = restrictionPolicies.getCompromisedPolicy()
        if (compromisedPolicy != null) {
            ComplianceManager.runTask(CompromisedProtectionTask(compromisedPolicy), get())
        }

        // The enrollment status task runs on every non-idle call, unlike the two policy tasks
        // above.
        ComplianceManager.runTask(EnrollmentStatusTask(), get())
    }

    fun applyStoredPolicyAndRestrictions() {
        applyStoredPolicy()
        applyRestrictions()
    }

    /**
     * Run at application start when a compliance check is required: applies the stored policy and the restrictions.
     */
    fun start() {
        applyStoredPolicyAndRestrictions()
    }

    fun reportShiftAccess() {
        if (sdkContext.state == SDKContext.State.IDLE) {
            return
        }
        val tokenValid = get<SDKDataModel>().isTokenValid
        Logger2.debug(TAG, "Shift based access Status=$tokenValid")
        ComplianceManager.runTask(ShiftAccessComplianceTask(tokenValid), get())
    }

    @JvmOverloads
    fun fetchComplianceSettingsAndExecute(callback: ((Boolean) -> Unit)? = null) {
        // The scheduler is stopped before the state check, so an IDLE state leaves no pending tick
        // behind.
        scheduler.stop()
        if (sdkContext.state == SDKContext.State.IDLE) {
            return
        }

        Logger2.info(TAG, "Fetch compliance settings initiated")
        get<ComplianceSettingsMessage.Helper>().fetchCompliance(true
        ) { payload: String, shouldApply: Boolean ->
            Logger2.info(TAG, "fetch compliance settings completed")
            // The fetch time is written whether or not the payload is applied; scheduleFetch
            // measures elapsed time from it.
            preferences.edit().putLong("compliance_settings_fetch_time", System.currentTimeMillis()).apply()
            // The state is checked again because the callback can arrive after the SDK has gone
            // idle.
            if (shouldApply && sdkContext.state != SDKContext.State.IDLE) {
                applyRestrictions()
                if (payload.isBlank()) {
                    Logger2.info(TAG, "Compliance payload is empty")
                    ComplianceHandler.clearCompliance()
                    // A blank payload removes both stored copies, so a later applyStoredPolicy
                    // clears compliance too.
                    preferences.edit().remove("complianceSettings").apply()
                    preferences.edit().remove("complianceSettings_Unsecured").apply()
                } else {
                    try {
                        ComplianceManager.applyPolicy(payload, get(), true)
                        // The payload is stored only after applyPolicy returns without a
                        // ComplianceException, so a rejected payload never replaces the last
                        // stored one, which is re-applied below.
                        preferences.edit().putString("complianceSettings", payload).apply()
                        preferences.edit().putString("complianceSettings_Unsecured", payload).apply()
                    } catch (e: ComplianceException) {
                        Logger2.error(TAG, "Bad compliance policy received", e)
                        applyStoredPolicy()
                    }
                }
                // The callback reports true even when the received policy was rejected.
                callback?.invoke(true)
            } else {
                applyStoredPolicyAndRestrictions()
                // Passes shouldApply through, which is true only if the state became IDLE before
                // the callback.
                callback?.invoke(shouldApply)
            }
        }
    }

    private fun isReportDue(): Boolean {
        // Nothing here writes this key; with no value the default 0 makes a report due. Example:
        // last report 13 hours ago gives 46,800,000 > 43,200,000, so it is due.
        val lastReportTimeMillis = preferences.getLong("compliance_report_time", 0)
        return (System.currentTimeMillis() - lastReportTimeMillis) > REPORT_INTERVAL_MILLIS
    }

    fun scheduleFetch(intervalMillis: Long): Boolean {
        Logger2.info(TAG, "Scheduling compliance settings fetch for interval: $intervalMillis")
        val lastReportTime = preferences.getLong("compliance_settings_fetch_time", 0)
        // abs keeps a clock set backwards from blocking the immediate fetch. Example: interval
        // 3,600,000 and last fetch two hours ago gives 7,200,000, so the fetch starts now and true
        // is returned; with no stored time the elapsed value is huge and the fetch is always
        // immediate.
        val elapsedMillis = abs(System.currentTimeMillis() - lastReportTime)
        return if (elapsedMillis > intervalMillis) {
            scheduler.startImmediately(intervalMillis)
            true
        } else {
            scheduler.start(intervalMillis)
            false
        }
    }

}
