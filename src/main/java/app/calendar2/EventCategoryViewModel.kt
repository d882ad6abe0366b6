package app.calendar2

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.calendar.categories.EventCategoriesRepository
import app.category.EventCategory
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import com.jalvidor.unified.providers.Account
import kotlinx.coroutines.launch

/**
 * Exposes the categories of one event to the UI. Dependencies are injected while the ViewModel is
 * constructed.
 */
class EventCategoryViewModel(
    val app: Application
) : AndroidViewModel(app), InjectableTarget {

    /**
     * Set only in inject. Reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var eventCategoriesRepository: EventCategoriesRepository

    init {
        // The repository is delivered through inject.
        inject(AppComponent.get())
    }

    /**
     * Public only so tests can push values. The UI observes the read-only categories instead.
     */
    @VisibleForTesting
    val _categories = MutableLiveData<List<EventCategory>>()
    val categories: LiveData<List<EventCategory>> = _categories

    override fun inject(graph: ApplicationInjectionGraph?) {
        // A null graph, or a null repository from it, throws NullPointerException here.
        eventCategoriesRepository = graph?.eventCategoriesRepository!!
    }

    fun loadEventCategories(account: Account, eventId: Long) {
        // The job is cancelled when the ViewModel is cleared. viewModelScope runs on the main
        // dispatcher, where setting LiveData.value is allowed.
        viewModelScope.launch {
            _categories.value = eventCategoriesRepository.getCategoriesForEvent(account, eventId)
        }
    }
}
