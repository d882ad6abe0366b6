package app.mapping

import app.availability.FreeBusyStatus2
import app.availability.BoxerSuggestedTimeSlot
import app.availability.BoxerTimeSlotAttendee
import app.calendar.model.MeetingTimeSuggestionDM
import app.calendar.model.MeetingTimeSuggestionsDM
import app.tortero.request.MeetingSuggestionsRequestTORTERO as MeetingSuggestionsRequest
import dateutil.addMinutes
import dateutil.removeTimeZoneOffset
import results.Result2
import results.Success
import java.util.Date

fun MeetingTimeSuggestionDM.toTimeSuggestion(
        requestData: MeetingSuggestionsRequest): BoxerSuggestedTimeSlot {
    // The requesting account is listed first, as free.
    val attendees = ArrayList<BoxerTimeSlotAttendee>()
    attendees.add(BoxerTimeSlotAttendee(
            requestData.accountEmailRef,
            requestData.accountEmailRef,
            FreeBusyStatus2.Free))

    attendeeAvailabilityValue?.forEach {
        // Matching is by exact email string. An unmatched attendee is still added with empty email
        // and name, keeping its own availability.
        val attendeeRef = requestData.attendeesRef
                .firstOrNull { ref -> ref.emailValue == it.attendee.emailAddress?.addressValue }
        attendees.add(BoxerTimeSlotAttendee(
                attendeeRef?.emailValue ?: "",
                attendeeRef?.nameValue ?: "",
                it.availability.toFreeBusyStatus()))
    }

    // The start is shifted by the request's time zone; the end follows from the event duration.
    val slotStart = meetingTimeSlotValue?.start ?: Date()
    // A missing slot start falls back to the current time before the shift.
    val startDate = slotStart.removeTimeZoneOffset(requestData.timeZoneRef)
    // The slot's own end is not read. A 10:00 start with a duration of 30 gives a 10:30 end.
    val endDate = startDate.addMinutes(requestData.eventDurationRef)

    return BoxerSuggestedTimeSlot(startDate, endDate, attendees)
}

fun Result2<MeetingTimeSuggestionsDM>.toTimeSuggestions(
        requestData: MeetingSuggestionsRequest): List<BoxerSuggestedTimeSlot>? {
    return when (this) {
        is Success -> value.meetingTimeSuggestionsValue?.map {
            it.toTimeSuggestion(requestData)
        }
        else -> null
    }
}
