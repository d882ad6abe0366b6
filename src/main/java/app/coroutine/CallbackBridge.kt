/*
 * Suspends until the registered callback delivers a value, running on CancellableAwait so that
 * cancellation invokes the cancel function register returned.
 */
package app.coroutine

class CallbackBridge {
    companion object {
        suspend fun <T : Any> awaitCallback(
            register: ((T) -> Unit) -> (() -> Unit)
        ): T =
            CancellableAwait.awaitCancellable<T> { completion ->
                val cancelHandler = register {
                    completion(Result.success(it))
                }
                cancelHandler
            }
    }
}
