/*
 * Maps clock-in worker status and schedule action sets onto ApplicationAccessStatus. A worker
 * status is restricted when it is stale or not working; a schedule result is restricted only on
 * BLOCK.
 */
package com.ws1.wha.worker

import com.ws1.wha.model.WorkHourAccessAction
import com.ws1.wha.model.WorkHourAccessActionSet
import com.ws1.wha.util.TimeParser
import com.ws1.wha.worker.ApplicationAccessStatus.Status

/**
 * An expiration of zero or less never goes stale; otherwise the status goes stale 30 minutes
 * (1,800,000 ms) after it. An expiration of 1000 is stale once now reaches 1,801,000.
 */
private fun WorkerStatus.isStatusExpired(): Boolean =
                this.expiration > 0
                && (((this.expiration + 1800000) <= TimeParser.getCurrentEpochTime()))

internal fun WorkerStatus.toApplicationAccessStatus(): ApplicationAccessStatus {
        if (isStatusExpired()) {
                // A stale status is restricted whatever its value, and it is marked with FAILED
                // synchronization.
                return ApplicationAccessStatus(Status.RESTRICTED, WorkHourPolicyType.CLOCK_IN, dataSynchronization = DataSynchronization.FAILED, expiration = expiration)
        }

        return if (this.value == WorkerStatus.Status.NOT_WORKING) {
                ApplicationAccessStatus(Status.RESTRICTED, WorkHourPolicyType.CLOCK_IN, dataSynchronization = dataSynchronization, expiration = expiration)
        } else {
                ApplicationAccessStatus(Status.NOT_RESTRICTED, WorkHourPolicyType.CLOCK_IN, dataSynchronization = dataSynchronization, expiration = expiration)
        }
}

fun WorkHourAccessActionSet.toApplicationAccessStatus(): ApplicationAccessStatus {
        return when(appAccess){
                // UNKNOWN is treated the same as ALLOW.
                WorkHourAccessAction.ALLOW, WorkHourAccessAction.UNKNOWN ->
                        ApplicationAccessStatus(Status.NOT_RESTRICTED, WorkHourPolicyType.SCHEDULE)
                WorkHourAccessAction.BLOCK ->
                        ApplicationAccessStatus(Status.RESTRICTED, WorkHourPolicyType.SCHEDULE)
        }
}
