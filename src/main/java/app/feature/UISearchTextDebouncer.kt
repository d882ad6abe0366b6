package app.feature

import app.dispatch.g1_2
import app.dispatch.m3_2
import app.flow.m0
import app.flow.s0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Delays search text entered in the UI before handing it to a search action.
 */
class UISearchTextDebouncer {
    val query = MutableStateFlow("")
    var debounceMillis = 500L
    var scope = CoroutineScope(g1_2.e() + m3_2.c())

    /**
     * Cancels the scope running the collection of the query.
     */
    fun cancel() {
        // After cancel, launches in this scope no longer run unless a new scope is assigned.
        scope.cancel()
    }

    /**
     * Collects the query after [debounceMillis] and passes its current value to [action].
     */
    fun debounce(action: (String) -> Unit) {
        // Each call starts a separate collector, so calling this twice runs the actions twice for
        // every change.
        scope.launch {
            query.m0(debounceMillis).s0().collect {
                action(query.value)
            }
        }
    }

    fun setQuery(text: String) {
        query.value = text
    }
}
