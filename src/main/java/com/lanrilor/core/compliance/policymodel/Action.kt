/*
 * Moshi-generated JSON model pairing an action's identifier with its action type.
 */
package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class Action(val action_uuid: String, val action_type: ActionType)
