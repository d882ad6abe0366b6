package com.ws1.wha.worker

/**
 * Represents current status of WHA worker.
 *
 * @property value worker state
 * @property dataSynchronization current state of work/activity data synchronization
 * @property expiration expiration time of current worker status
 * @property message optional parameter
 *
 * @see Status
 * @see DataSynchronization
 */
data class WorkerStatus(
    val value: Status,
    val dataSynchronization: DataSynchronization = DataSynchronization.COMPLETED,
    val expiration: Long = 0L,
    val message: String? = null
) {

    enum class Status { UNKNOWN, WORKING, NOT_WORKING }

}
