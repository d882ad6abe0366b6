/*
 * Holds a profile's enabled flag, default actions, policy type and date/time format metadata.
 */
package com.vmware.ws1.wha.model

import com.ws1.wha.worker.WorkHourPolicyType

open class Configuration(
        val isEnabled: Boolean,
        val defaultActions: WorkHourAccessActionSet,
        val policyType: WorkHourPolicyType,
        val metadata: TimeScheduleMetadata
)
