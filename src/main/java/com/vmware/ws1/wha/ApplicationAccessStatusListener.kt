/*
 * Receives the outcome of a work-hours access check, with an optional error.
 */
package com.vmware.ws1.wha

import com.vmware.ws1.wha.worker.ApplicationAccessStatus

interface ApplicationAccessStatusListener {
    fun completed(
        status: ApplicationAccessStatus,
        error: Throwable? = null
    )
}
