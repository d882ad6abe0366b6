/*
 * Default access status, not restricted with an unknown policy type, matching what disablePolicy
 * publishes to listeners.
 */
package com.vmware.ws1.wha

import com.vmware.ws1.wha.worker.ApplicationAccessStatus
import com.ws1.wha.worker.WorkHourPolicyType

internal val DEFAULT_APPLICATION_ACCESS_STATUS = ApplicationAccessStatus(
        value = ApplicationAccessStatus.Status.NOT_RESTRICTED,
        policyType = WorkHourPolicyType.UNKNOWN
)
