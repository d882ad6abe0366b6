/*
 * Runs submitted tasks one at a time in submission order. Submit puts each task into an unbounded
 * channel, and a single coroutine started at construction receives and runs them on a one-thread
 * view of the IO dispatcher.
 */
package app.util3

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class TaskQueue(val name: String) {
    // Single-threaded view of the IO dispatcher so tasks run one after another
    private val scope = Dispatchers.IO.limitedParallelism(1)
    private val channel = Channel<() -> Unit>(Channel.UNLIMITED)
    init {
        CoroutineScope(scope).launch {
            while (true) {
                val task = channel.receive()
                task()
            }
        }
    }

    fun submit(task: () -> Unit) {
        val result = channel.trySend(task)
        if (!result.isSuccess)
            Log.e("Job Queue \"${name}\"", "Task submit unsuccessful.")
    }
}
