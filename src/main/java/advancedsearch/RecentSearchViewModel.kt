/*
 * Holds the recent-search list behind LiveData and keeps it in step with RecentSearchStore. Each
 * public call launches in viewModelScope and runs the store work on the dispatcher inside
 * withContext. It then publishes the full list that the store returns afterwards. Save and delete
 * re-read the whole list after writing, so observers always see the stored state rather than a
 * locally patched copy.
 */
package advancedsearch

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecentSearchViewModel : ViewModel() {
    /**
     * This is a var so tests can swap in another dispatcher. It must be set before any call
     * launches, because each withContext reads it when it runs.
     */
    @VisibleForTesting
    var dispatcher: CoroutineDispatcher = Dispatchers.IO
    private val recentSearchesMutable = MutableLiveData<List<AdvancedSearchObject>>()
    val recentSearches: LiveData<List<AdvancedSearchObject>>
        get() = recentSearchesMutable

    fun loadRecentSearches(context: Context) {
        viewModelScope.launch {
            val searches = queryRecentSearches(context)
            // This assignment runs after withContext returns, back on viewModelScope's main
            // dispatcher, which setValue requires.
            recentSearchesMutable.value = searches
        }
    }

    fun saveSearch(context: Context, filters: AdvancedSearchObject) {
        viewModelScope.launch {
            val searches = querySaveSearch(context, filters)
            recentSearchesMutable.value = searches
        }
    }

    fun deleteSearch(context: Context, id: Long) {
        viewModelScope.launch {
            val searches = queryDeleteSearch(context, id)
            recentSearchesMutable.value = searches
        }
    }

    private suspend fun queryRecentSearches(context: Context): List<AdvancedSearchObject> {
        return withContext(dispatcher) {
            RecentSearchStore.getRecentSearches(context)
        }
    }

    private suspend fun querySaveSearch(context: Context, filters: AdvancedSearchObject): List<AdvancedSearchObject> {
        return withContext(dispatcher) {
            RecentSearchStore.saveRecentSearch(context, filters)
            // The list is read again after the write, inside the same withContext, so the caller
            // gets every stored search and not just the new one.
            RecentSearchStore.getRecentSearches(context)
        }
    }

    private suspend fun queryDeleteSearch(context: Context, id: Long): List<AdvancedSearchObject> {
        return withContext(dispatcher) {
            RecentSearchStore.deleteRecentSearch(context, id)
            RecentSearchStore.getRecentSearches(context)
        }
    }
}
