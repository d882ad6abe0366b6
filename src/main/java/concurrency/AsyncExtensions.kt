package concurrency

import app.task.FullCallback
import functions.Callable

/**
 * Executes `task` asynchronously with the given priority.
 * Notifies specified error & success handlers of results.
 *
 * @param task
 * the `Callable` to execute
 * @param onError
 * the handler to invoke in event of a failure
 * @param onSuccess
 * the handler to invoke in event of success
 */
fun <T> Scheduler.runAsync(priority: Int = 0,
    task: Callable<out T>,
    onError: (Exception) -> Unit,
    onSuccess: (T) -> Unit) {
    // Nothing is returned to the caller. A result reaches onSuccess and a failure reaches onError,
    // both through the callback on the submitted work.
    submitCallable(priority) { task.invoke() }.addCallback(object : FullCallback<T> {
        override fun onSuccess(result: T) {
            onSuccess.invoke(result)
        }

        override fun onFailure(e: Exception) {
            onError.invoke(e)
        }
    })
}
