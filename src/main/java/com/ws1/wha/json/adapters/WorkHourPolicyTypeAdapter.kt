/*
 * Moshi adapter mapping policy source strings to WorkHourPolicyType and back; the mapping is
 * many-to-one, so decoding then encoding can change the string.
 */
package com.ws1.wha.json.adapters

import com.ws1.wha.worker.WorkHourPolicyType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class WorkHourPolicyTypeAdapter {

    @FromJson
    fun fromJson(type: String): WorkHourPolicyType {
        return when (type) {
            HUB_SERVICES -> WorkHourPolicyType.CLOCK_IN
            // Both UEM sources decode to SCHEDULE, so "uem_sdk_profile_custom_payload" re-encodes
            // as "uem".
            UEM, UEM_CUSTOM_PAYLOAD ->  WorkHourPolicyType.SCHEDULE
            else -> WorkHourPolicyType.UNKNOWN
        }
    }

    @ToJson
    fun toJson(type: WorkHourPolicyType): String {
        return when (type) {
            WorkHourPolicyType.CLOCK_IN -> HUB_SERVICES
            WorkHourPolicyType.SCHEDULE -> UEM
            // Encodes as "unknown_source", an unmatched string that decodes back to UNKNOWN.
            WorkHourPolicyType.UNKNOWN -> UNKNOWN_SOURCE
        }
    }

    companion object {
        const val UNKNOWN_SOURCE = "unknown_source"
        const val HUB_SERVICES = "hub_services"
        const val UEM_CUSTOM_PAYLOAD = "uem_sdk_profile_custom_payload"
        const val UEM = "uem"
    }
}
