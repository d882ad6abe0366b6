package app.feature

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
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
    var scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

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
            query.debounce(debounceMillis).distinctUntilChanged().collect {
                action(query.value)
            }
        }
    }

    fun setQuery(text: String) {
        query.value = text
    }
}
