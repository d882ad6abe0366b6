package com.lanrilor.core.compliance.policymodel

import tvb.d_2

/**
 * Both fields take part in equality, which ActionSetTaken equality relies on.
 */
@d_2(generateAdapter = true)
data class ActionTaken(
    val action_uuid: String,
    val action: ActionType
)
