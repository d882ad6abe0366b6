/*
 * Maps a position in the sort_options list to a sort type and direction by comparing that option's
 * text with the known sort label strings. If the text matches none of them, the defaults stay,
 * which is alphabetical ascending. An index outside the array throws.
 */
package app.norvatra

import android.content.Context
import com.lanrilor.contentsdk.enums.SortType
import com.lanrilor.contentuiframework.R

class SortState(context: Context, index: Int) {
    var sortType = SortType.Alphabetical
    var ascending = true

    init {
        val options = context.resources.getStringArray(R.array.sort_options)
        val selectedOption = options[index]
        if (selectedOption == context.resources.getString(R.string.sort_name_ascending)) {
            sortType = SortType.Alphabetical
            ascending = true
        } else if (selectedOption == context.resources.getString(R.string.sort_name_descending)) {
            sortType = SortType.Alphabetical
            ascending = false
        } else if (selectedOption == context.resources.getString(R.string.sort_size_descending)) {
            sortType = SortType.Size
            ascending = false
        } else if (selectedOption == context.resources.getString(R.string.sort_size_ascending)) {
            sortType = SortType.Size
            ascending = true
        } else if (selectedOption == context.resources.getString(R.string.sort_last_modified)) {
            sortType = SortType.LastModified
            ascending = false
        }
    }
}
