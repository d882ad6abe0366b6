/*
 * Groups a list of rules with the Combination held in rule_set_type, for Moshi parsing.
 */
package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class RuleSet(
    val rules: List<Rule>,
    val rule_set_type: Combination
)
