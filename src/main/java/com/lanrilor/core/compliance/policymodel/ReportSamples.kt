/*
 * Wraps a list of ApplicationStatus entries under sdk_samples for Moshi serialization.
 */
package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class ReportSamples(
    val sdk_samples: List<ApplicationStatus>
)
