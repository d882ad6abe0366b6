/*
 * Receives the result of an access check, with an optional error that defaults to null.
 */
package com.ws1.wha

import com.ws1.wha.worker.ApplicationAccessStatus

interface ApplicationAccessStatusListener {
    fun completed(status: ApplicationAccessStatus, e: Throwable? = null)
}
