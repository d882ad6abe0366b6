/*
 * Checks the device's Android release version against a version rule. fromRule always returns a
 * task: it holds a policy built from the last DeviceOperatingSystem value and the rule's operator,
 * or no policy when that value is absent. evaluate compares through ComplianceVersion with
 * compareByString off. It returns success, NON_COMPLIANT with the policy's failure action, or
 * UNKNOWN when there is no policy.
 */
package com.lanrilor.core.compliance.task

import android.os.Build
import app.compliance.ComplianceLogger
import app.compliance.ComplianceTask
import app.compliance.ComplianceVersion
import com.lanrilor.core.compliance.ComplianceAction
import com.lanrilor.core.compliance.ComplianceResources
import com.lanrilor.core.compliance.ComplianceStatus
import com.lanrilor.core.compliance.ComplianceTaskResult
import com.lanrilor.core.compliance.policymodel.Operators
import com.lanrilor.core.compliance.policymodel.Rule
import com.squareup.moshi.JsonClass
class OSVersionComplianceTask(private val policy: OSVersionPolicy?) : ComplianceTask() {
    override val taskName: String
        get() = "OsVersion"

    override fun evaluate(): ComplianceTaskResult {
        policy?.let {
            val policyVersion = it.version
            val currentVersion = Build.VERSION.RELEASE.replace("(\\d+[.]\\d+[.]\\d+)(.*)", "$1")
            val result = ComplianceVersion.isCompliant(
                ComplianceVersion(currentVersion),
                ComplianceVersion(policyVersion),
                versionOperator = it.versionOperator,
                compareByString = false
            )

            // The label resource serves as a format pattern taking the current version, the
            // operator's enum name and the policy version, in that order.
            val resultStr = String.format(
                context.getString(
                    ComplianceResources.StringResources.stringLabelId
                ),currentVersion,
                it.versionOperator.name,
                policyVersion
            )

            return if(result){
                provideSuccessResult(resultStr)
            }else{
                ComplianceTaskResult(ComplianceStatus.NON_COMPLIANT, resultStr, taskName, it.failureAction)
            }
        } ?: run {
            // Unlike the application version task, a missing policy yields UNKNOWN rather than
            // COMPLIANT, with a message saying the rule had no OS version.
            ComplianceLogger.logWtf(taskName, "osVersion policy is null")
            return ComplianceTaskResult(
                ComplianceStatus.UNKNOWN, null, taskName, null,
                "OS version cannot be found in the rule"
            )
        }
    }


    @JsonClass(generateAdapter = true)
    data class OSVersionPolicy(val version: String, val versionOperator: Operators, val failureAction: ComplianceAction? = null)

    companion object {
        fun fromRule(rule: Rule): OSVersionComplianceTask {
            // With several DeviceOperatingSystem entries the last one wins, and the failure action
            // is left at its null default.
            val version = rule.rule_values?.lastOrNull { value -> value.name == "DeviceOperatingSystem" }?.value
            if(version != null){
                return OSVersionComplianceTask(OSVersionPolicy(version, rule.operator_type))
            }
            return OSVersionComplianceTask(null)
        }
    }
}
