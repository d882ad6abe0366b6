/*
 * Runs a caller's block either on the calling thread or in the background, then reports its result
 * or exception through optional success and failure callbacks. When enabled is true, every call
 * goes through runWithCallbacks directly. Otherwise runParallel runs the block on the IO
 * dispatcher, and runSerial runs it on one single-thread executor per queue name. In both
 * background paths the coroutine starts on Main, the block moves to the worker context through
 * withContext, and the callbacks run back on Main.
 */
package app.task

import app.environment.ExecutionEnvironment
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import v.k1_2

class DefaultTaskExecutor {

    companion object {
        const val DEFAULT_QUEUE = "Default-Q"

        // When true, tasks run on the calling thread instead of being dispatched.
        @JvmStatic
        @k1_2
        var enabled: Boolean = ExecutionEnvironment.isSynchronous()

        /**
         * Executors keyed by queue name; each is created once and reused for every later task on
         * that name.
         */
        private val lifecycleHandlers = ConcurrentHashMap<String, ExecutorService>()
        private val parallelLock = Any()
        private val serialLock = Any()

        /**
         * onSuccess is called inside the try, so an exception thrown by onSuccess itself also goes
         * to onError; only Exception is caught, and other Throwables propagate.
         */
        fun <T> runWithCallbacks(block: () -> T, onSuccess: SuccessCallback<T>? = null, onError: FailureCallback? = null) {
            try {
                val result = block.invoke()
                onSuccess?.onSuccess(result)
            } catch (e: Exception) {
                onError?.onFailure(e)
            }
        }

        @JvmStatic
        @JvmOverloads
        fun <T> runParallel(onSuccess: SuccessCallback<T>? = null, onError: FailureCallback? = null, block: () -> T): Job {
            return if (enabled) {
                runWithCallbacks(block, onSuccess, onError)
                // The block has already finished here, so the returned Job is a new one not linked
                // to that work.
                Job()
            } else synchronized(parallelLock) {
                val parentJob = SupervisorJob()
                val parent = CoroutineScope(Dispatchers.Main.plus(parentJob))
                val child = CoroutineScope(Dispatchers.IO.plus(Job()))
                parent.launch {
                    try {
                        // Suspends on Main while the block runs on IO, so the callbacks run on
                        // Main.
                        val result = withContext(child.coroutineContext) { block.invoke() }
                        onSuccess?.onSuccess(result)
                    } catch (e: Exception) {
                        onError?.onFailure(e)
                    }
                }
                parentJob
            }
        }

        @JvmStatic
        @JvmOverloads
        fun <T> runSerial(queue: String = "Default-Q", onSuccess: SuccessCallback<T>? = null, onError: FailureCallback? = null, block: () -> T): Job {
            return if (enabled) {
                runWithCallbacks(block, onSuccess, onError)
                Job()
            } else synchronized(serialLock) {
                val jobControl = SupervisorJob()
                // One single-threaded executor per queue name keeps its tasks in order.
                val queueRunner = lifecycleHandlers.get(queue) ?: run {
                    // One core thread, one maximum thread and an unbounded queue mean at most one
                    // block of this queue runs at a time while the others wait.
                    val executorService = ThreadPoolExecutor(1, 1, 20L, TimeUnit.SECONDS, LinkedBlockingQueue())
                    // The single thread ends after 20 idle seconds, and the executor starts a new
                    // one for the next task.
                    executorService.allowCoreThreadTimeOut(true)
                    lifecycleHandlers.put(queue, executorService)
                    executorService
                }
                val executor = CoroutineScope(Dispatchers.Main.plus(jobControl))
                val child = CoroutineScope(queueRunner.asCoroutineDispatcher().plus(Job()))
                executor.launch {
                    try {
                        val result = withContext(child.coroutineContext) { block.invoke() }
                        onSuccess?.onSuccess(result)
                    } catch (e: Exception) {
                        onError?.onFailure(e)
                    }
                }
                jobControl
            }
        }
    }
}
