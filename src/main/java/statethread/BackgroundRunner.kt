/*
 * Runs each block on one background thread, one at a time, and makes the caller wait for its
 * result or its rethrown exception.
 */
package statethread

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class BackgroundRunner internal constructor() : DocumentHandler {
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    @Suppress("TooGenericExceptionCaught")
    override fun <R> run(block: () -> R): R {
        // We require that every block run completely before starting the next
        val future: Future<Result2> = executor.submit(Callable<Result2> {
            // Catching here turns any throwable into a Failure, so it is rethrown as itself below
            // rather than wrapped by the future.
            try {
                Success(block())
            } catch (e: Throwable) {
                Failure(e)
            }
        })
        // get blocks the calling thread until this block has finished.
        return when (val result = future.get()) {
            is Success<*> -> result.result as R
            is Failure -> throw result.throwable
        }
    }

    /**
     * Queued blocks still finish, but the executor rejects any run submitted after this.
     */
    override fun stop() {
        executor.shutdown()
    }
}
