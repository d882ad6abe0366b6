package com.lanrilor.core.compliance.policymodel

import tvb.d_2

/**
 * Each policy reports through shouldEvaluatePolicy whether it can be evaluated.
 */
@d_2(generateAdapter = true)
data class CompliancePolicies(val policies: List<Policy>)
