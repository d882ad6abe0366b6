/*
 * Holds one named string value of a rule, mapped by a generated Moshi adapter.
 */
package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class RuleValue(
    val name: String,
    val value: String
)
