package eventedit

import android.content.Context
import android.provider.CalendarContract
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable

/**
 * Suggestions for the event editor's location field: the locations of the user's earlier events
 * (the calendar provider's events, latest first) that contain the typed text, each once. The typed
 * text goes to the provider as a selection argument. Without calendar access there are none.
 */
class LocationSuggestionAdapter(context: Context?) :
        ArrayAdapter<String>(requireNotNull(context), android.R.layout.simple_dropdown_item_1line), Filterable {

    private val filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val found = if (constraint.isNullOrBlank()) emptyList() else query(constraint.toString().trim())
            return FilterResults().apply {
                values = found
                count = found.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            setNotifyOnChange(false)
            clear()
            (results?.values as? List<String>)?.let { addAll(it) }
            notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter = filter

    private fun query(text: String): List<String> {
        val locations = LinkedHashMap<String, String>()
        // LIKE's own wildcards in the typed text are matched literally.
        val escaped = text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")
        try {
            context.contentResolver.query(
                CalendarContract.Events.CONTENT_URI,
                arrayOf(CalendarContract.Events.EVENT_LOCATION),
                "${CalendarContract.Events.EVENT_LOCATION} LIKE ? ESCAPE '\\' AND ${CalendarContract.Events.DELETED}=0",
                arrayOf("%$escaped%"),
                "${CalendarContract.Events.DTSTART} DESC",
            )?.use { cursor ->
                while (cursor.moveToNext() && locations.size < MAX_SUGGESTIONS) {
                    val location = cursor.getString(0)?.trim()
                    if (!location.isNullOrEmpty()) {
                        locations.putIfAbsent(location.lowercase(), location)
                    }
                }
            }
        } catch (e: SecurityException) {
            // No calendar access: no suggestions.
        }
        return locations.values.toList()
    }

    private companion object {
        const val MAX_SUGGESTIONS = 10
    }
}
