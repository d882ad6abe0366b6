/*
 * Describes a meeting-time search: organizer address, attendees, a start-to-end Date window, a
 * time zone and a meeting duration; maxSuggestions is 49 when the caller omits it.
 */
package mail.request

import java.util.Date
import java.util.TimeZone

data class FindMeetingTimesRequestModel(
    val emailAddress: String,
    val attendees: List<AttendeeRequestModel>,
    val startTime: Date,
    val endTime: Date,
    val timeZone: TimeZone,
    val meetingDuration: Int,
    val maxSuggestions:Int=49)
