package availability

import com.jalvidor.calendar.CalendarEventModel
import app.tortero.request.AttendeeRequest
import app.tortero.request.AvailabilityRequest
import app.tortero.request.MeetingSuggestionsRequestTORTERO as MeetingSuggestionsRequest
import app.suggestions.SuggestedTimeSlotsRequestRM as SuggestedTimeSlotsRequest
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Helper functions used to convert request data into the request data structure expected by the API
 */
private fun utcDayRange(date: Date, zone: TimeZone): Pair<Date, Date> {
    // Takes the calendar day in zone, then returns that date's midnight-to-midnight span in UTC.
    // For example, 23:00 on the 4th in UTC-5 yields the 4th 00:00 to the 5th 00:00 UTC.
    val cal = Calendar.getInstance(zone)
    cal.timeInMillis = date.time
    val day = cal.get(Calendar.DATE)
    val month = cal.get(Calendar.MONTH)
    val year = cal.get(Calendar.YEAR)

    // Keep all times to midnight, UTC
    cal.timeZone = TimeZone.getTimeZone("UTC")
    // This set() does not clear milliseconds, so start and end keep the input's millisecond part.
    cal.set(year, month, day, 0, 0, 0)
    val start = cal.time
    cal.add(Calendar.HOUR_OF_DAY, 24)
    val end = cal.time

    return start to end
}

/**
 * Create the UTC day range for the calendar day of [date] in [timeZone]
 */
fun dayRangeForZone(date: Date, timeZone: TimeZone): Pair<Date, Date> {
    return utcDayRange(date, timeZone)
}

/**
 * Create a start and end date for the period that will be requested
 */
fun thirtyDayRange(date: Date): Pair<Date, Date> {
    // Uses the device default zone; start is the given instant, not midnight, and end is 30
    // calendar days later.
    val cal = Calendar.getInstance()
    cal.time = date
    val start = date
    cal.add(Calendar.DATE, 30)
    val end = cal.time
    return start to end
}

/**
 * Convert a list of attendees to a list of strings containing email addresses
 */
fun List<CalendarEventModel.Attendee>.attendeeEmails(): List<String> = map { it.email ?: "" }

/**
 * Null names and emails become empty strings, so there is one request per attendee.
 */
fun List<CalendarEventModel.Attendee>.toAttendeeInfos(): List<AttendeeRequest> {
    return map {
        AttendeeRequest(it.name ?: "", it.email ?: "")
    }
}

/**
 * Convert the availability request into the format expected by the API
 */
fun AvailabilityRequestRM.toProtocolRequest(): AvailabilityRequest {
    // eventDuration is narrowed to Int here.
    val (startTime, endTime) = dayRangeForZone(requestDate, timeZone)
    return AvailabilityRequest(
            attendeeEmails = attendees.attendeeEmails(),
            accountId = accountId,
            accountEmail = accountEmail,
            startRequestDate = startTime,
            endRequestDate = endTime,
            timeZone = timeZone,
            eventDuration = eventDuration.toInt())
}

/**
 * Convert the meeting suggestion request to the format expected by the API
 */
fun SuggestedTimeSlotsRequest.toSuggestedTimeSlotsRequest(): MeetingSuggestionsRequest {
    val (startTime, endTime) = thirtyDayRange(requestDate)
    return MeetingSuggestionsRequest(
            attendees = attendees.toAttendeeInfos(),
            accountId = accountId,
            accountEmail = accountEmail,
            startRequestDate = startTime,
            endRequestDate = endTime,
            timeZone = timeZone,
            eventDuration = eventDurationInMinutes)
}
