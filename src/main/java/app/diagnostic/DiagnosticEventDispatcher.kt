package app.diagnostic

import android.util.Log
import com.ws1.diagnostic.model.DiagnosticEventListener
import com.ws1.diagnostic.model.ReportEvents

class DiagnosticEventDispatcher {
    private val logTag = "DiagnosticEventDispatcher"

    private val lock = Any()
    private val listeners = HashSet<DiagnosticEventListener>()

    /** Clear all registered listeners. */
    fun clear() = synchronized(lock) {
        listeners.clear()
    }

    /** Dispatch [event] to every registered listener. */
    fun dispatch(event: ReportEvents) {
        // Copy the set under the lock and call listeners outside it, so a listener can add or
        // remove listeners without deadlock or concurrent modification.
        synchronized(lock) {
            listeners.toList()
        }.forEach { listener ->
            try {
                // A throwing listener is only logged and skipped; the remaining listeners still
                // receive the event.
                listener.onEvent(event)
            } catch (t: Throwable) {
                Log.e(logTag, "Error dispatching diagnostic event $event to listener $listener")
            }
        }
    }

    /** Add a listener to the set of registered listeners. */
    fun addListener(listener: DiagnosticEventListener) = synchronized(lock) {
        listeners += listener
    }

    /** Remove a listener from the set of registered listeners. */
    fun removeListener(listener: DiagnosticEventListener): Boolean = synchronized(lock) {
        listeners.remove(listener)
    }
}
