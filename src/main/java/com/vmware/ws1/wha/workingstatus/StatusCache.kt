package com.vmware.ws1.wha.workingstatus

/**
 * WorkingStatusService stores only statuses other than UNKNOWN in this cache.
 */
interface StatusCache {

    /**
     * Retrieves cached [WorkingStatus].
     *
     * @return [WorkingStatus] if present otherwise null.
     */
    fun get(): WorkingStatus?

    /**
     * Persists given [WorkingStatus].
     */
    fun persist(status: WorkingStatus)

    /**
     * Clears cached [WorkingStatus].
     */
    fun clear()
}
