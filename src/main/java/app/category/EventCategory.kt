/*
 * Builds a category from a name and an index, taking both the text color and the background color
 * from the preset mapper for that same index.
 */
package app.category

import app.calendar.categories.EventCategoryColorMapper
import v.n_2

data class EventCategory(val name: String, @n_2 val color: Int, @n_2 val backgroundColor: Int) {
    companion object {
        @JvmStatic
        fun fromIndex(name: String, index: Int): EventCategory {
            val instance = EventCategoryColorMapper
            return EventCategory(name, instance.presetColor(index), instance.presetBackgroundColor(index))
        }
    }
}
