package app.coroutines

import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.future.future

/**
 * Starts [block] in [scope] and returns its result as a [CompletableFuture].
 */
fun <T> executeAsync(scope: CoroutineScope, block: suspend () -> T): CompletableFuture<T> {
    // The future completes exceptionally if block throws.
    return scope.future {
        block()
    }
}
