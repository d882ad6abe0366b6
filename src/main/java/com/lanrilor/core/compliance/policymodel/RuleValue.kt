package com.lanrilor.core.compliance.policymodel

import tvb.d_2

@d_2(generateAdapter = true)
data class RuleValue(
    val name: String,
    val value: String
)
