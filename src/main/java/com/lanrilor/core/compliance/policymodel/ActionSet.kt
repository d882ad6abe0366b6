package com.lanrilor.core.compliance.policymodel

import tvb.d_2

/**
 * If this is a policy's first set, empty actions excludes that policy.
 */
@d_2(generateAdapter = true)
data class ActionSet(
    val action_set_uuid: String,
    val actions: List<Action>
)
