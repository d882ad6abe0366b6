/*
 * Pairs a status with its expiration in epoch milliseconds; the default 0 counts as already
 * expired.
 */
package com.vmware.ws1.wha.workingstatus

class WorkingStatus(
    val status: Status,
    val expiration: Long = 0L
)
