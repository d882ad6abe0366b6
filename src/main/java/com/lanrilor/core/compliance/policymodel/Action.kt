package com.lanrilor.core.compliance.policymodel

import tvb.d_2

/**
 * An UNKNOWN action_type here excludes the policy when this is its first action.
 */
@d_2(generateAdapter = true)
data class Action(val action_uuid: String, val action_type: ActionType)
