/*
 * Checks the device's Android security patch date against a target date taken from a policy, and
 * returns a ComplianceTaskResult. fromRule builds the task from a Rule by pulling the date out of
 * the rule's values. evaluate reads Build.VERSION.SECURITY_PATCH, compares it using the policy's
 * operator, and reports the device as compliant, non-compliant or unknown. A missing policy, a
 * blank device patch level and an unsupported operator each end the check early with their own
 * status.
 */
package com.lanrilor.core.compliance.task

import android.os.Build
import com.lanrilor.core.compliance.ComplianceAction
import com.lanrilor.core.compliance.ComplianceStatus
import com.lanrilor.core.compliance.ComplianceTaskResult
import com.lanrilor.core.R
import com.lanrilor.core.compliance.policymodel.Operators
import com.lanrilor.core.compliance.policymodel.Rule
import app.compliance.ComplianceLogger
import app.compliance.ComplianceTask
import compliance.parseDate
import com.squareup.moshi.JsonClass
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Compliance task that checks the device security patch level against a [SecurityPatchPolicy]
 */
internal class SecurityPatchComplianceTask(
    private val policy5: SecurityPatchPolicy?
) : ComplianceTask() {
    override fun evaluate(): ComplianceTaskResult {
        val localPolicy = policy5
        // fromRule yields a null policy when no date could be read. In that case the result is
        // UNKNOWN and carries no failure action.
        if (localPolicy == null) {
            ComplianceLogger.logError(taskName, "securityPatch policy is null")
            return ComplianceTaskResult(ComplianceStatus.UNKNOWN, null, taskName, null, "Security patch data cannot be found in the rule")
        }

        val androidSecurityPatchDate = Build.VERSION.SECURITY_PATCH
        val targetPatchDate = localPolicy.getPatchDate()
        val operatorType = localPolicy.getVersionOperator()

        // A blank patch level counts as non-compliant, not unknown, and carries the policy's
        // failure action.
        if (androidSecurityPatchDate.isNullOrBlank()) {
            ComplianceLogger.logWarning(taskName, "Device patch level is empty.")
            return ComplianceTaskResult(ComplianceStatus.NON_COMPLIANT,
                    context.getString(R.string.security_patch_level_unavailable),
                    taskName,
                    localPolicy.getFailureAction())
        }

        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // A value that is not in yyyy-MM-dd form makes parse throw ParseException, and nothing
        // here catches it.
        val eventDate = dateFormat.parse(androidSecurityPatchDate)
        val notice = String.format(
                context.getString(R.string.security_patch_compliance_message),
                dateFormat.format(eventDate),
                operatorType.name,
                dateFormat.format(targetPatchDate))

        return when (operatorType) {
            Operators.IS_BEFORE -> {
                // The device fails when the policy date is later than its patch date. Equal dates
                // pass, because after is strict.
                if (targetPatchDate.after(eventDate)) {
                    ComplianceTaskResult(ComplianceStatus.NON_COMPLIANT, notice, taskName, localPolicy.getFailureAction())
                } else {
                    provideSuccessResult(notice)
                }
            }
            else -> {
                // Any operator other than IS_BEFORE ends as UNKNOWN with no failure action, even
                // though the notice was already built.
                ComplianceTaskResult(ComplianceStatus.UNKNOWN,
                        notice,
                        taskName,
                        null,
                        "Security patch operator is not recognized")
            }
        }
    }

    override val taskName: String = "SecurityPatch"

    @JsonClass(generateAdapter = true)
    data class SecurityPatchPolicy(
            private val patchDate: Date,
            private val versionOperator: Operators,
            private val failureAction: ComplianceAction? = null
    ){
        fun getPatchDate() = patchDate
        fun getVersionOperator() = versionOperator
        fun getFailureAction() = failureAction
    }

    companion object {
        internal fun fromRule(rule: Rule): SecurityPatchComplianceTask {
            var patchDate: Date? = null
            // If several values carry this name, the last one wins. A null rule_values list leaves
            // patchDate null.
            rule.rule_values?.forEach { ruleValue ->
                when(ruleValue.name) {
                    "SecurityPatchVersionDate" -> patchDate = parseDate(ruleValue.value)
                }
            }

            // Only the date and the operator are passed, so tasks built from rules keep the
            // default failureAction of null.
            patchDate?.let { localPatchDate ->
                return SecurityPatchComplianceTask(SecurityPatchPolicy(localPatchDate, rule.operator_type))
            } ?: return SecurityPatchComplianceTask(null)
        }
    }
}
