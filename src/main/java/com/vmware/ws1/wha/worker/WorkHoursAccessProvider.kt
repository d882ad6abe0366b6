package com.vmware.ws1.wha.worker

import com.vmware.ws1.wha.model.WorkHourAccessProfile

/**
 * Implemented by a provider that is trying to fetch work profile or schedule from a data source
 * that is external to the SDK layer.
 */
interface WorkHoursAccessProvider {
    /**
     * Method to fetch worker's current status
     *
     * @param force True to ignore any cached status and request a fresh one.
     *
     * @return A status of the worker. If there is some error happening as a result, we should return a [WorkerStatus.Status.UNKNOWN] type object
     */
    fun fetchWorkerCurrentStatus(force: Boolean): WorkerStatus

    /**
     * Method to fetch worker's schedule
     *
     * @return A [WorkHourAccessProfile] object with a schedule when the worker is allowed to work if any.
     * If there is any error happening as a result, we should return null
     */
    fun fetchWorkerSchedule(): WorkHourAccessProfile?

    /**
     * Method to fetch worker's policy
     *
     * @return A [WorkHourAccessProfile] object with policy when the worker is allowed to work if any.
     * If there is any error happening as a result, we should return null
     */
    fun fetchWorkerPolicy(): WorkHourAccessProfile?
}
