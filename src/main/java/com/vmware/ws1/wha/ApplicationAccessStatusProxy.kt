/*
 * Fans a completed access status out to every registered listener on the main thread.
 */
package com.vmware.ws1.wha

import logging.Logger
import com.vmware.ws1.wha.worker.ApplicationAccessStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object ApplicationAccessStatusProxy : ApplicationAccessStatusListener {
    private val mainScope = CoroutineScope(Dispatchers.Main + Job())
    /**
     * Delivery follows registration order; a listener added twice is called twice, and one remove
     * drops a single occurrence.
     */
    private val listeners = mutableListOf<ApplicationAccessStatusListener>()

    override fun completed(
        status: ApplicationAccessStatus,
        error: Throwable?
    ) {
        Logger.info(TAG, "Application Access Status Completed")
        // Listeners run later on the main dispatcher, so the list is read when the coroutine runs,
        // not when completed is called.
        mainScope.launch {
            listeners.forEach {
                it.completed(status)
            }
        }
    }

    fun registerListener(listener: ApplicationAccessStatusListener) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: ApplicationAccessStatusListener) {
        listeners.remove(listener)
    }
}

