package app.contextaware

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import java.util.concurrent.CopyOnWriteArraySet

/**
 * `ContextAwareHelper` is responsible for:
 * * Giving subscribers access to the [Context] if available.
 * * Keeping track of subscribers which will need access to the [Context]
 *   once it is available.
 * * Notifying subscribers when the [Context] is dispatched.
 */
class ContextAwareHelper {
    /**
     * Copy-on-write lets listeners add or remove themselves while dispatch iterates, without
     * ConcurrentModificationException.
     */
    private val listeners: MutableSet<OnContextAvailableListener> = CopyOnWriteArraySet()

    /** The [Context], if available. */
    @Volatile
    private var context: Context? = null

    /** Gets the current [Context] if available, or `null` otherwise. */
    fun peekAvailableContext(): Context? = context

    /**
     * Adds a [listener] to be notified when [dispatchContextAvailable] is called.
     *
     * If [context] is non-`null`, then the [listener] will be immediately invoked.
     */
    fun addOnContextAvailableListener(listener: OnContextAvailableListener) {
        // Read the volatile field once so the null check and the call use the same value.
        val mContext = context
        if (mContext != null) {
            listener.onContextAvailable(mContext)
        }
        // Kept after the immediate call, so the listener also receives later dispatches.
        listeners.add(listener)
    }

    /** Removes the [listener]. */
    fun removeOnContextAvailableListener(listener: OnContextAvailableListener) {
        listeners.remove(listener)
    }

    /**
     * Sets the context to [context], notifying the [listeners].
     */
    fun dispatchContextAvailable(context: Context) {
        // Set before notifying, so a listener added during dispatch is called at once with this
        // context.
        this.context = context
        for (listener in listeners) {
            listener.onContextAvailable(context)
        }
    }

    /**
     * Clear any cached [Context].
     */
    fun clearContext() {
        // Listeners stay registered and are notified again on the next dispatch.
        this.context = null
    }
}
