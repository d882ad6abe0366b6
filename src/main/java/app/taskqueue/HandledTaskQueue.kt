/*
 * Runs submitted lambdas one at a time, in submission order, on an IO dispatcher limited to one
 * parallel task. A single coroutine started in init drains an unbounded channel in an endless
 * loop. It logs any Throwable from a task and then continues with the next one.
 */
package app.taskqueue

import android.util.Log
import com.ws1.xsw.settings.logger.LoggerLevel
import com.ws1.xsw.settings.logger.log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class HandledTaskQueue(private val queueName: String) {
    // Single-threaded dispatcher so that tasks run one after another.
    private val dispatcher = Dispatchers.IO.limitedParallelism(1)
    /**
     * Capacity is unlimited, so trySend fails only once the channel is closed, not because it is
     * full.
     */
    private val tasks = Channel<() -> Unit>(Channel.UNLIMITED)

    init {
        CoroutineScope(dispatcher).launch {
            while (true) {
                val task = tasks.receive()
                // Catching here keeps the loop alive, so a failing task does not stop later ones
                // from running.
                try {
                    task()
                } catch (e: Throwable) {
                    log(LoggerLevel.error, e.toString())
                }
            }
        }
    }

    fun submit(task: () -> Unit) {
        if (tasks.trySend(task).isFailure) {
            Log.e("Job Queue \"$queueName\"", "Task submit unsuccessful.")
        }
    }
}
