/*
 * Moshi adapter for app access actions: "allow" and "block" map directly, and any other string
 * becomes UNKNOWN without throwing.
 */
package com.vmware.ws1.wha.json.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.ws1.wha.model.WorkHourAccessAction

class WorkHourAccessActionAdapter {
    @FromJson
    fun fromJson(value: String): WorkHourAccessAction {
        return when (value) {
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
            // This when has no else branch, so it must cover every enum constant. A new constant
            // needs a string here before the code compiles.
            WorkHourAccessAction.UNKNOWN -> "unknown_action"
        }
    }
}
