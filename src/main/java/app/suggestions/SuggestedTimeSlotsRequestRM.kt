/*
 * Carries the inputs for asking for suggested slots: attendees, account, request date, time zone
 * and meeting length. accountType defaults to -1 and the duration to 0.
 */
package app.suggestions

import com.jalvidor.calendar.CalendarEventModel
import java.util.Date
import java.util.TimeZone

data class SuggestedTimeSlotsRequestRM(
    val attendees: List<CalendarEventModel.Attendee>,
    val requestDate: Date,
    val accountId: Long,
    val accountEmail: String,
    val accountType: Int = -1,
    val isOAuthAccount: Boolean,
    val timeZone: TimeZone,
    val eventDurationInMinutes: Int = 0
)
