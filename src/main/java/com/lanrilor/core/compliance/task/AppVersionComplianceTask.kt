/*
 * Checks the running application's installed version against a version rule and reports a
 * compliance result. The companion's fromRule turns a Rule into one of three things: a task whose
 * policy holds the last ApplicationVersion value and the rule's operator, a task with no policy
 * when an ApplicationID entry names a different package, or null when no version is given.
 * evaluate reads the package's versionName and compares it through ComplianceVersion. It returns
 * success or a NON_COMPLIANT result carrying the policy's failure action.
 */
package com.lanrilor.core.compliance.task

import android.content.pm.PackageManager
import app.compliance.ComplianceLogger
import app.compliance.ComplianceManager
import app.compliance.ComplianceTask
import app.compliance.ComplianceVersion
import com.lanrilor.core.compliance.ComplianceAction
import com.lanrilor.core.compliance.ComplianceResources
import com.lanrilor.core.compliance.ComplianceStatus
import com.lanrilor.core.compliance.ComplianceTaskResult
import com.lanrilor.core.compliance.policymodel.Operators
import com.lanrilor.core.compliance.policymodel.Rule
import com.squareup.moshi.JsonClass
class AppVersionComplianceTask(private val policy: AppVersionPolicy?) : ComplianceTask() {

    override val taskName: String
        get() = "ApplicationVersion"

    override fun evaluate(): ComplianceTaskResult {
        try {
            // Flags 0 request no extra package data, since only versionName is read. A
            // NameNotFoundException here goes to the catch, which reports NON_COMPLIANT with
            // BLOCK.
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            policy?.let {
                val currentVersionStr = packageInfo.versionName
                val policyVersionStr = it.version
                val policyComparator = it.versionOperator
                val compared = ComplianceVersion.isCompliant(
                    ComplianceVersion(currentVersionStr.toString()),
                    ComplianceVersion(policyVersionStr),
                    policyComparator,
                    compareByString = true
                )
                // The detail string takes the installed version name, the operator's enum name and
                // the policy version, in that order, so the same text serves both outcomes.
                val resultStr = context.getString(
                    ComplianceResources.StringResources.stringDetailId,
                    packageInfo.versionName,
                    policyComparator.name,
                    policyVersionStr
                )
                return if (compared) {
                    provideSuccessResult(resultStr)
                } else {
                    ComplianceTaskResult(
                        ComplianceStatus.NON_COMPLIANT,
                        resultStr,
                        taskName,
                        it.failureAction
                    )
                }
            } ?: run {
                // A missing policy, including the one made for another application's rule, counts
                // as COMPLIANT with no detail or action.
                ComplianceLogger.logDebug(taskName, "No matched AppVersion policy")
                return ComplianceTaskResult(ComplianceStatus.COMPLIANT, null, taskName, null)
            }
        } catch (exception: PackageManager.NameNotFoundException) {
            ComplianceLogger.logError(taskName, "resolving packagemanager", exception)
            return ComplianceTaskResult(
                ComplianceStatus.NON_COMPLIANT,
                "Rule cannot be evaluated",
                taskName,
                ComplianceAction.BLOCK,
                "Error: " + exception.message
            )
        }
    }

    @JsonClass(generateAdapter = true)
    data class AppVersionPolicy(val version: String, val versionOperator: Operators, val failureAction: ComplianceAction? = null)

    companion object {
        fun fromRule(rule: Rule): AppVersionComplianceTask? {
            // A rule aimed at another application yields a task without a policy.
            for (value in rule.rule_values ?: emptyList()) {
                // Any single ApplicationID entry naming another package decides the rule, even if
                // other entries match. ComplianceManager.context must already be set, or the !!
                // throws.
                if (value.name == "ApplicationID" && value.value != ComplianceManager.context!!.packageName) {
                    return AppVersionComplianceTask(null)
                }
            }

            // With several ApplicationVersion entries the last one wins, and failureAction stays
            // at its null default.
            val version =
                    rule.rule_values?.lastOrNull { value -> value.name == "ApplicationVersion" }?.value
                if (version != null) {
                    return AppVersionComplianceTask(
                            AppVersionPolicy(
                                    version,
                                    rule.operator_type
                            )
                    )
                }
            // Reached when rule_values is null or has no ApplicationVersion entry, so callers must
            // handle a missing task.
            return null

        }
    }
}
