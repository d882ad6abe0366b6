package calendar.event.model

import app.calendar.isNotSameDay
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.email.R

internal data class EventColor(var color: Int = -1,
                               var type: Int = R.string.event_color_set_to_default) {

    /**
     * Sets type to the default label when color equals value and to the custom label otherwise.
     */
    fun updateTypeForColor(value: Int) {
        type = when (color) {
            value -> R.string.event_color_set_to_default
            else -> R.string.custom_event_color
        }
    }

    fun applyEvent(value: Int, event: CalendarEventModel): Boolean {
        // Returns false and changes nothing when the color is already value and isNotSameDay gives
        // false for it; otherwise stores the color and returns true.
        if (color == value && !event.isNotSameDay(value)) return false

        color = value
        // Passes the event's calendar color, so type becomes default only when the new color
        // equals that calendar color.
        updateTypeForColor(event.calendarColor)
        return true
    }
}
