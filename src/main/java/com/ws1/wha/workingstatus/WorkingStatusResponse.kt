/*
 * Holds a fetched working status, its processing flag and expiration time.
 */
package com.ws1.wha.workingstatus

data class WorkingStatusResponse(val status: Status,
                                 val processing: Boolean = false,
                                 val expiration: Long = 0L)
