/*
 * Maps one JSON rule to the compliance task that matches its rule_type string. Unrecognised types
 * give null, and the inactivity task is built only when its feature flag is enabled in the
 * ComplianceManager config.
 */
package com.lanrilor.core.compliance.policymodel

import com.lanrilor.core.compliance.task.AppInactivityComplianceTask
import com.lanrilor.core.compliance.task.AppVersionComplianceTask
import com.lanrilor.core.compliance.task.OSVersionComplianceTask
import com.lanrilor.core.compliance.task.SecurityPatchComplianceTask
import com.squareup.moshi.JsonClass
import app.compliance.ComplianceManager
import app.compliance.ComplianceTask

@JsonClass(generateAdapter = true)
data class Rule(
    val rule_uuid: String,
    val rule_type: String,
    val operator_type: Operators,
    val rule_values: List<RuleValue>?
) {

    fun getComplianceTask(): ComplianceTask? {
        // Matching is by exact string, so a differently cased or unlisted rule_type falls to the
        // else branch and gives null.
        return when (rule_type) {
            "ApplicationVersionSdk" -> {
                AppVersionComplianceTask.fromRule(this)
            }

            "ApplicationInactivitySdk" -> {
                // With the flag off, an inactivity rule produces no task, the same as an unknown
                // type.
                if (ComplianceManager.config.isFeatureEnabled("EnableInactivityComplianceFeature")) {
                    AppInactivityComplianceTask.fromRule(this)
                } else null
            }

            "SecurityPatchDateSdk" -> {
                SecurityPatchComplianceTask.fromRule(this)
            }

            "DeviceOsVersionSdk" -> {
                OSVersionComplianceTask.fromRule(this)
            }

            else -> null
        }
    }
}
