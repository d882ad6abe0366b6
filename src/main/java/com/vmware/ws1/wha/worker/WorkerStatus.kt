package com.vmware.ws1.wha.worker

/**
 * A model class to hold the worker status
 *
 * @param value The status of the worker
 * @param expiration The time when the worker status info expires
 * @param message The message containing explanation of the current worker status
 */
class WorkerStatus(
    val value: Status,
    val expiration: Long = 0L,
    val message: String? = null
) {
    /**
     * UNKNOWN is the status a provider returns when fetching it fails.
     */
    enum class Status {
        UNKNOWN, WORKING, NOT_WORKING
    }
}
