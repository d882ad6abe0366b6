package com.lanrilor.core.compliance.policymodel

import tvb.d_2

@d_2(generateAdapter = true)
data class RuleSet(
    val rules: List<Rule>,
    val rule_set_type: Combination
)
