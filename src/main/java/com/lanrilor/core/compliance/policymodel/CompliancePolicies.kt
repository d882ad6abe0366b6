/*
 * Moshi-generated JSON top-level container holding the list of compliance policies.
 */
package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class CompliancePolicies(val policies: List<Policy>)
