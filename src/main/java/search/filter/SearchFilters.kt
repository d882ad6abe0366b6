/*
 * Builds four fixed filter options from the first four names in a string array resource, using
 * each name's index as its filter mode.
 */
package search.filter

import android.content.Context
import com.jalvidor.email.R

class SearchFilters(context: Context) {
    // Create the list of filters
    val filters = listOf(
            SearchScope(context.resources.getStringArray(R.array.activity_search_filters_names_array)[0],0),
            SearchScope(context.resources.getStringArray(R.array.activity_search_filters_names_array)[1],1),
            SearchScope(context.resources.getStringArray(R.array.activity_search_filters_names_array)[2],2),
            SearchScope(context.resources.getStringArray(R.array.activity_search_filters_names_array)[3],3))
}
