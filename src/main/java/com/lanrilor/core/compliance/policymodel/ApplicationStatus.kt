/*
 * Moshi-generated JSON compliance report for this app, built from per-policy status samples.
 * Defaults fill in the package name from ComplianceManager's context, the current time and a
 * CURRENT sample type. The overall status is derived once, at construction, by combining the
 * samples' status flag values.
 */
package com.lanrilor.core.compliance.policymodel

import app.compliance.ComplianceManager

import com.lanrilor.core.compliance.ComplianceStatus

import java.util.Date

import com.squareup.moshi.JsonClass
/**
 * Using the bundle_id default throws if ComplianceManager.context is null.
 */
@JsonClass(generateAdapter = true)
data class ApplicationStatus(
    val policy_samples: List<PolicyStatus>? = null,
    val bundle_id: String = ComplianceManager.context!!.packageName,
    val compliance_evaluation_time: Date = Date(),
    var compliance_sample_type: SampleType = SampleType.CURRENT,
    val status_reason: String? = null
) {
    /**
     * Set during construction from policy_samples; later changes to compliance_sample_type do not
     * affect it.
     */
    val application_compliance_status: ComplianceStatus = getComplianceStatus()

    private fun getComplianceStatus(): ComplianceStatus {
        var flagStatus = 0

        // A null or empty sample list leaves the flags at 0, which gives UNKNOWN.
        policy_samples?.forEach {
            flagStatus = flagStatus or it.compliance_status.value
        }

        // The branches are tested in order, so a set NON_COMPLIANT bit outranks every other
        // status. For example, one COMPLIANT and one UNKNOWN sample give COMPLIANT_WITH_EXCEPTION.
        return when {
            (flagStatus and ComplianceStatus.NON_COMPLIANT.value) > 0 ->
                ComplianceStatus.NON_COMPLIANT
            (flagStatus and ComplianceStatus.COMPLIANT.value) > 0 -> {
                if ((flagStatus and ComplianceStatus.UNKNOWN.value) > 0) {
                    ComplianceStatus.COMPLIANT_WITH_EXCEPTION
                } else {
                    ComplianceStatus.COMPLIANT
                }
            }
            else -> ComplianceStatus.UNKNOWN
        }
    }
}
