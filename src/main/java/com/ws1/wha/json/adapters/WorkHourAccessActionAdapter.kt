/*
 * Moshi adapter converting access action strings to and from WorkHourAccessAction; matching is
 * exact, so any other string, including one with different casing, decodes to UNKNOWN.
 */
package com.ws1.wha.json.adapters

import com.ws1.wha.model.WorkHourAccessAction
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class WorkHourAccessActionAdapter {

    @FromJson
    fun fromJson(type: String): WorkHourAccessAction {
        return when (type) {
            "allow" -> WorkHourAccessAction.ALLOW
            "block" -> WorkHourAccessAction.BLOCK
            else -> WorkHourAccessAction.UNKNOWN
        }
    }

    @ToJson
    fun toJson(type: WorkHourAccessAction): String {
        return when (type) {
            WorkHourAccessAction.ALLOW -> "allow"
            WorkHourAccessAction.BLOCK -> "block"
            // Written as "unknown_action", which fromJson maps back to UNKNOWN, keeping the round
            // trip stable.
            WorkHourAccessAction.UNKNOWN -> "unknown_action"
        }
    }
}
