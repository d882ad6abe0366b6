package app.contextaware

import android.content.Context
import androidx.activity.contextaware.ContextAware
import androidx.activity.contextaware.OnContextAvailableListener
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Runs [block] with the current [Context] of [contextAware] if it is available;
 * otherwise registers a listener and suspends until the [Context] becomes available.
 *
 * @param contextAware The [ContextAware] that you wish to access a [Context].
 * @param block The block that receives the [Context].
 *
 * @return The result of [block].
 */
suspend inline fun <R> withContextAvailable(
    contextAware: ContextAware,
    crossinline block: (context: Context) -> R
): R {
    val availableContext = contextAware.peekAvailableContext()
    // No suspension when the context is already available.
    return if (availableContext != null) {
        block(availableContext)
    } else {
        suspendCancellableCoroutine { co ->
            val listener = object : OnContextAvailableListener {
                override fun onContextAvailable(context: Context) {
                    // runCatching passes an exception thrown by block to the suspended caller.
                    co.resumeWith(runCatching { block(context) })
                }
            }
            contextAware.addOnContextAvailableListener(listener)
            // Cancellation unregisters the listener so a later dispatch cannot resume a cancelled
            // continuation.
            co.invokeOnCancellation {
                contextAware.removeOnContextAvailableListener(listener)
            }
        }
    }
}
