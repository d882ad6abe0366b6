/*
 * Singleton listener that passes each completed status to every registered listener on the main
 * thread.
 */
package com.ws1.wha

import com.ws1.wha.worker.ApplicationAccessStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger

object ApplicationAccessStatusProxy : ApplicationAccessStatusListener {
    private val mainScope = CoroutineScope(Dispatchers.Main + Job())

    internal val listeners: MutableList<ApplicationAccessStatusListener> = mutableListOf()
    override fun completed(status: ApplicationAccessStatus, e: Throwable?) {
        Logger.info("AppAccessStatusPrxy", "Application Access Status Completed")
        // Listeners get only the status, so they see the default null error. The list is read when
        // the coroutine runs on Main, not when completed is called.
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
