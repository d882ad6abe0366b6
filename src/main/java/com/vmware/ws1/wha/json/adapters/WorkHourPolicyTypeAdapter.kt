/*
 * Moshi adapter that turns time_schedule_source strings into WorkHourPolicyType. Two source
 * strings both become SCHEDULE, and hub_services becomes CLOCK_IN.
 */
package com.vmware.ws1.wha.json.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.ws1.wha.worker.WorkHourPolicyType

class WorkHourPolicyTypeAdapter {
    @FromJson
    fun fromJson(value: String): WorkHourPolicyType {
        return when (value) {
            // Both UEM strings decode to SCHEDULE, so the mapping loses information:
            // "uem_sdk_profile_custom_payload" is written back as "uem".
            UEM, UEM_CUSTOM_PAYLOAD -> WorkHourPolicyType.SCHEDULE
            HUB_SERVICES -> WorkHourPolicyType.CLOCK_IN
            else -> WorkHourPolicyType.UNKNOWN
        }
    }

    @ToJson
    fun toJson(type: WorkHourPolicyType): String {
        return when (type) {
            WorkHourPolicyType.SCHEDULE -> UEM
            WorkHourPolicyType.CLOCK_IN -> HUB_SERVICES
            // UNKNOWN is written as "unknown_source", which matches no branch and so reads back as
            // UNKNOWN.
            WorkHourPolicyType.UNKNOWN -> UNKNOWN_SOURCE
        }
    }

    companion object {
        const val UEM = "uem"
        // Custom payload value for UEM from SDK
        const val UEM_CUSTOM_PAYLOAD = "uem_sdk_profile_custom_payload"
        const val HUB_SERVICES = "hub_services"
        const val UNKNOWN_SOURCE = "unknown_source"
    }
}
