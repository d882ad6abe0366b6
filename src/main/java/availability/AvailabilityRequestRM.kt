package availability

import com.jalvidor.calendar.CalendarEventModel
import java.util.Date
import java.util.TimeZone

/**
 * Represents the data required to request availability information
 */
data class AvailabilityRequestRM(
        val attendees: List<CalendarEventModel.Attendee>,
        val requestDate: Date,
        val accountId: Long,
        val accountEmail: String,
        val accountType: Int = -1,
        val isOAuthAccount: Boolean,
        val timeZone: TimeZone,
        val eventDuration: Long = 0)
