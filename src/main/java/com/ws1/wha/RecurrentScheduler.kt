/*
 * Repeats a task on the IO dispatcher: each restartSchedule call launches a coroutine that cancels
 * the pending job and starts another one, which runs the task and then calls restartSchedule
 * again, looping until cancelSchedule cancels the pending job.
 */
package com.ws1.wha

import app.ComponentMarker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@ComponentMarker

open class RecurrentScheduler(private val task: () -> Unit) {
    private val mainScope = CoroutineScope(Dispatchers.IO + Job())
    private var scheduleJob: Deferred<Unit>? = null
    private var isFirstTime = true

    open fun cancelSchedule() {
        synchronized(this) {
            synchronized(this) {
                scheduleJob?.cancel()
            }
        }
    }

    // Runs the task right away the first time, then again every `defer` milliseconds (one minute by default).
    open fun restartSchedule(defer: Long = 60000L) {
        synchronized(this) {
            synchronized(this) {

                mainScope.launch {
                    cancelSchedule()
                    scheduleJob = async {
                        // isFirstTime is shared by every round, so only the very first round skips
                        // the delay; nothing sets it back to true.
                        if (!isFirstTime)
                            delay(defer)
                        isFirstTime = false
                        task.invoke()
                        restartSchedule(defer)
                    }
                }
            }
        }
    }
}
