package app.flow

import app.dispatch.x1_2
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

/**
 * Base class for flows whose [collect] wraps the given collector in a [SafeCollector]
 * and passes that safe collector on to [h].
 */
@x1_2
public abstract class AbstractFlow<T> : i_2<T>, c_2<T> {
    /**
     * Implementation of the flow.
     *
     * It is invoked by [collect] with the safe collector that wraps the downstream collector.
     */
    public abstract suspend fun h(collector: FlowCollector<T>)

    /**
     * This is final, so subclasses supply their emissions through h and cannot bypass the
     * SafeCollector wrapping.
     */
    public final override suspend fun collect(collector: FlowCollector<T>) {
        // Wrap collector for safe emits
        val safeCollector = SafeCollector(collector, coroutineContext)
        // The finally block releases the intercepted continuation even when h throws or is
        // cancelled.
        try {
            h(safeCollector)
        } finally {
            // Release the safe collector's intercepted continuation
            safeCollector.releaseIntercepted()
        }
    }
}
