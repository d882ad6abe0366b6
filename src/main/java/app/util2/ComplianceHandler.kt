/*
 * Turns compliance results into app wipe actions. The object registers itself as a compliance
 * listener. Each batch of results triggers handleWipeAction, which checks non-compliant results
 * for a full WIPE first and for WIPE_APP_DATA second. It then gets a WipeChainHandler from Koin,
 * built with reason parameters. clearCompliance resets the manager and cancels the inactivity
 * worker by its unique work name. enableInactivityCompliance initializes the manager with settings
 * from the app context.
 */
package app.util2

import android.content.Context
import androidx.work.WorkManager
import app.lanrilor.chain.WipeChainHandler
import app.compliance.ComplianceConfig
import app.compliance.ComplianceDelegate2
import app.compliance.ComplianceListener
import app.compliance.ComplianceManager
import app.compliance.ComplianceReporter2
import app.compliance.ComplianceResults
import com.lanrilor.core.compliance.ComplianceAction
import com.lanrilor.core.compliance.ComplianceStatus
import com.lanrilor.core.compliance.ComplianceTaskResult
import com.lanrilor.sdk.configuration.AppConfiguration2
import com.lanrilor.sdk.shareddevice.ClearReasonCode
import com.lanrilor.storage.PreferenceErrorListener
import kotlin.jvm.JvmStatic
import logging.Log2
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

object ComplianceHandler : ComplianceListener, KoinComponent {
    @JvmStatic
    fun addComplianceListener() {
        ComplianceManager.addListener(this)
    }

    @JvmStatic
    fun removeComplianceListener() {
        ComplianceManager.removeListener(this)
    }

    fun cancelInactivityWorker() {
        try {
            // An IllegalStateException from WorkManager is reported, not rethrown, so callers such
            // as clearCompliance carry on.
            WorkManager.getInstance(get<Context>()).cancelUniqueWork("InactiveComplianceWork")
        } catch (e: IllegalStateException) {
            ErrorReporter2.report(get<Context>(), PreferenceErrorListener.PreferenceErrorCode.NOT_IN_APP_PROCESS,
                    "Unable to cancel inactivity worker " + e.message)
        }
    }

    /**
     * Returns APP_INACTIVITY only when the inactivity policy result is non-compliant with a
     * WIPE_APP_DATA action. Any other case, including no result, gives NON_COMPLIANT.
     */
    fun resolveClearReason(): ClearReasonCode {
        if (isAppInactivityViolated())
            return ClearReasonCode.APP_INACTIVITY

        return ClearReasonCode.NON_COMPLIANT;
    }

    fun isAppInactivityViolated(): Boolean {
        val inactivityTaskResult = ComplianceResults.findResultByTaskName("AndroidApplicationInactivityPolicy")
        // A missing result gives a null status, which is not NON_COMPLIANT, so the method returns
        // false.
        return inactivityTaskResult?.status == ComplianceStatus.NON_COMPLIANT
                && ComplianceAction.WIPE_APP_DATA == inactivityTaskResult?.failureAction
    }

    /**
     * The passed list is not used; handleWipeAction queries ComplianceResults itself.
     */
    override fun onComplianceResults(results: MutableList<ComplianceTaskResult>) {
        handleWipeAction()
    }

    /**
     * Method "handleWipeAction" Will wipe the whole app or the app data.
     * @return true ff the wipe action is exists else false
     *
     */
    @JvmStatic
    fun handleWipeAction(): Boolean {
        // WIPE is checked before WIPE_APP_DATA, so when both are present only the full wipe runs
        // and true is returned.
        when {
            ComplianceResults.getNonCompliantResults(ComplianceAction.WIPE).isNotEmpty() -> {
                Log2.info("AWSDKCompliance", "Device unenrolling because of WIPE action")
                // The parameters are given as a function reference, so they are built only when
                // Koin resolves the handler.
                get<WipeChainHandler>(null, ::nonCompliantParams).wipeApp()
                return true
            }
            ComplianceResults.getNonCompliantResults(ComplianceAction.WIPE_APP_DATA).isNotEmpty() -> {
                Log2.info("AWSDKCompliance", "Wiping App data because of WIPE APP action")
                get<WipeChainHandler>(null, ::inactivityParams).wipeApp()
                return true
            }
        }
        return false
    }

    /**
     * The three values go in order to the WipeChainHandler definition. Here the reason is fixed to
     * NON_COMPLIANT with false, whereas inactivityParams uses resolveClearReason with true.
     */
    private fun nonCompliantParams() : ParametersHolder =
            parametersOf(null,
                    ClearReasonCode.NON_COMPLIANT, false)

    private fun inactivityParams() : ParametersHolder =
            parametersOf(null,
                    resolveClearReason(), true)

    @JvmStatic
    fun clearCompliance() {
        Log2.info("AWSDKCompliance", "Clearing compliance")
        ComplianceManager.clearAll()
        cancelInactivityWorker()
    }

    @JvmStatic
    fun enableInactivityCompliance() {
        val context = get<Context>()
        // The feature reads "enableInactiveCompliance" from the context's flags. A missing map, a
        // missing key or a non-Boolean value defaults to true. The unconditional cast throws
        // ClassCastException if the Koin Context is not an AppConfiguration2.
        ComplianceManager.initialize(context, ComplianceConfig.ComplianceConfigBuilder()
                .putFeature("EnableInactivityComplianceFeature",
                        ((context as AppConfiguration2).flags?.get("enableInactiveCompliance") as? Boolean
                                ?: true))
                .setDelegate(get<ComplianceDelegate2>())
                .setReporter(get<ComplianceReporter2>())
                .build())
    }

}
