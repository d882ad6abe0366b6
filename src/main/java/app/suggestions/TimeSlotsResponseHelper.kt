/*
 * Converts a map from event attendees to their availability into a flat list of TimeSlotAttendee
 * values, copying email, name and availability from each entry.
 */
package app.suggestions

import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.visualscheduler.Availability
import com.jalvidor.common.logging.LogTags

object TimeSlotsResponseHelper {
    private val TAG = LogTags.prefixTag("TimeSlotsHelper")

    /**
     * A null map gives an empty list, and the output follows the map's iteration order, so a
     * two-entry map yields two items in that order.
     */
    fun mapAttendees(attendee: Map<CalendarEventModel.Attendee, Availability>?): List<TimeSlotAttendee> {
        if (attendee == null) {
            return emptyList()
        }

        val attendees = mutableListOf<TimeSlotAttendee>()

        for (map in attendee) {
            with (map) {
                val email = key.email
                val name = key.name
                val event = value

                attendees.add(TimeSlotAttendee(email, name, event))
            }
        }

        return attendees
    }
}
