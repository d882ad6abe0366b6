/*
 * Pairs a restricted or unrestricted status with its policy type, expiration and optional message.
 */
package com.vmware.ws1.wha.worker

import com.ws1.wha.worker.WorkHourPolicyType

data class ApplicationAccessStatus(
    val value: Status,
    val policyType: WorkHourPolicyType,
    val expiration: Long = 0,
    val message: String? = null,
) {
    enum class Status {
        RESTRICTED, NOT_RESTRICTED
    }
}
