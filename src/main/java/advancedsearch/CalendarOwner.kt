package advancedsearch

import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchObject

/**
 * The host of the advanced search form (AdvancedSearchActivity): it is handed the filters the
 * user applied and returns them to its caller.
 */
interface CalendarOwner {
    fun returnFilters(filters: AdvancedSearchObject)
}
