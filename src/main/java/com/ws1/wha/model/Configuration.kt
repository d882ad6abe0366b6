/*
 * Top-level settings of a work hour access profile; as an open, non-data class it defines toString
 * by hand.
 */
package com.ws1.wha.model

import com.ws1.wha.worker.WorkHourPolicyType

open class Configuration(
    val isEnabled: Boolean,
    val defaultActions: WorkHourAccessActionSet,
    val policyType: WorkHourPolicyType,
    val metadata: TimeScheduleMetadata,
) {
    override fun toString(): String {
        return "Configuration(isEnabled=$isEnabled, defaultActions=$defaultActions, policyType=$policyType, metadata=$metadata)"
    }
}
