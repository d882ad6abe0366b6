package com.vmware.ws1.wha

import app.ComponentMarker as g_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@g_2
internal class RecurrentScheduler(private val task: () -> Unit) {

    private val mainScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private var scheduleJob: Deferred<Unit>? = null

    @Synchronized
    fun cancelSchedule() {
        scheduleJob?.cancel()
    }

    @Synchronized
    fun restartSchedule(defer: Long = ONE_MINUTE_IN_MS) {
        // Schedule job is bound to Main thread to don't have cancel and then launch in parallel.
        // Launch runs on Main thread and cancel is marked Synchronized as well.
        mainScope.launch {
            cancelSchedule()
            // Each run schedules the next only after the task returns, so runs are spaced by defer
            // plus task time. A task that throws ends the chain.
            scheduleJob = async {
                delay(defer)
                task.invoke()
                // We schedule next task execution
                restartSchedule(defer)
            }
        }

    }


}
