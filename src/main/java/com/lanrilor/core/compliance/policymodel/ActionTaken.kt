/*
 * Moshi-generated JSON record of one action carried out, given by identifier and action type.
 */
package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class ActionTaken(
    val action_uuid: String,
    val action: ActionType
)
