package com.lanrilor.core.compliance

import com.lanrilor.core.compliance.policymodel.Policy
import com.squareup.moshi.JsonClass

/**
 * Result of evaluating a whole policy: the combined status of its rules and the reason text.
 */
@JsonClass(generateAdapter = true)
data class CompliancePolicyResult(
    val status: ComplianceStatus,
    val policy: Policy,
    val reason: String? = null
)
