/*
 * Checks whether the device is rooted, but only when the supplied policy enables root detection;
 * otherwise evaluate returns the base class's no-op result. The check is done by a
 * CompromiseDetector taken from Koin, and evaluate blocks on its outcome through get(). A rooted
 * outcome maps to NON_COMPLIANT and a clean one to COMPLIANT. An interrupted or failed check
 * becomes UNKNOWN with a BLOCK failure action instead of throwing. OpDataReport holds three
 * boolean pairs and compares them by their values.
 */
package compliance

import android.util.Pair
import app.ComponentMarker
import app.compliance.ComplianceTask
import app.util2.Logger2
import com.lanrilor.core.compliance.ComplianceAction
import com.lanrilor.core.compliance.ComplianceStatus.COMPLIANT
import com.lanrilor.core.compliance.ComplianceStatus.NON_COMPLIANT
import com.lanrilor.core.compliance.ComplianceStatus.UNKNOWN
import com.lanrilor.core.compliance.ComplianceTaskResult
import com.lanrilor.core.security.CompromiseDetector
import com.lanrilor.core.security.CompromiseDetector.RootCheckType
import com.lanrilor.sdk.shareddevice.ClearReasonCode
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.util.concurrent.ExecutionException

@ComponentMarker
open class CompromisedProtectionTask(val policy: CompromisedProtectionPolicy) : ComplianceTask(), KoinComponent {
    override fun evaluate(): ComplianceTaskResult {
        // The detector is resolved from Koin on every evaluation rather than kept in a field.
        val compromiseDetector: CompromiseDetector = get()

        try {
            // The when has one real branch. With root detection off, the else branch returns from
            // evaluate itself, so no logging or result building below it runs.
            val compromiseResult = when {
                policy.isRootDetectionEnabled -> {

                    // get() blocks the calling thread until detection finishes. Its failures
                    // arrive as the InterruptedException and ExecutionException handled below.
                    compromiseDetector.checkDeviceForCompromise(
                        context,
                        RootCheckType.LANRILOR_ROOT_DETECTION
                    ).get()


                }
                else -> return noOp()
            }

            Logger2.debug(
                LOG_TAG,
                "Root detected " + compromiseResult.isRooted + " errocodes" + compromiseResult.resultCodes
            )
            if (compromiseResult.isRooted) {
                Logger2.verbose(LOG_TAG, "compromise detected clear app if policy enabled")
                logReasonCodes(compromiseResult.resultCodes)
            }

            // The action and clear reason are the same for both outcomes, so only the status
            // separates a rooted device from a clean one.
            return ComplianceTaskResult(
                if (compromiseResult.isRooted) NON_COMPLIANT else COMPLIANT,
                null,
                taskName,
                ComplianceAction.WIPE_APP_DATA,
                ClearReasonCode.COMPROMISE_DETECTED_AW
            )
        } catch (e: InterruptedException) {
            Logger2.error(LOG_TAG, "Unable to complete compromised protection check", e)
            // A check that cannot finish gets a user-facing message and BLOCK as its failure
            // action, but no clear reason code.
            return ComplianceTaskResult(
                status = UNKNOWN,
                uiString = "Unable to perform compromised protection check",
                complianceTaskName = taskName,
                failureAction = ComplianceAction.BLOCK
            )

        } catch (e: ExecutionException) {
            Logger2.error(LOG_TAG, "Unable to complete compromised protection check", e)
            return ComplianceTaskResult(
                status = UNKNOWN,
                uiString = "Unable to perform compromised protection check",
                complianceTaskName = taskName,
                failureAction = ComplianceAction.BLOCK
            )
        }
    }

    /**
     * Joins the codes with ", " in the set's iteration order. For example, {3, 7} logs "Reason
     * code: 3, 7" and an empty set logs just "Reason code: ".
     */
    fun logReasonCodes(reasonCodesList: Set<Int>) {
        val logBuilder = StringBuilder("Reason code: ")
        for (i in 0 until reasonCodesList.size) {
            logBuilder.append(reasonCodesList.elementAt(i))
            if (i < reasonCodesList.size - 1) {
                logBuilder.append(", ")
            }
        }
        Logger2.verbose(LOG_TAG, logBuilder.toString())
    }

    override val taskName: String
        get() = "CompromisedProtection"

    companion object {
        private const val LOG_TAG = "CompromisedProtectn"
    }

    data class OpDataReport(
        val diDetails: Pair<Boolean, Boolean>,
        val rootDetails: Pair<Boolean, Boolean>,
        val dcdDetails: Pair<Boolean, Boolean>
    ) {
        // Compares the contents of the pairs rather than the pair instances
        override fun equals(other: Any?): Boolean {
            // The safe cast gives null for null or for any other type, which makes equals return
            // false.
            val report = other as? OpDataReport
            return report != null &&
                report.diDetails.first == diDetails.first && report.diDetails.second == diDetails.second &&
                report.rootDetails.first == rootDetails.first && report.rootDetails.second == rootDetails.second &&
                report.dcdDetails.first == dcdDetails.first && report.dcdDetails.second == dcdDetails.second
        }

        override fun hashCode(): Int {
            return super.hashCode()
        }
    }

    abstract class CompromisedProtectionPolicy {
        abstract val isRootDetectionEnabled: Boolean
    }
}
