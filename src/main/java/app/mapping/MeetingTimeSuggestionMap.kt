/*
 * Builds the app's suggested time slots from a meeting time suggestion response. Each suggestion
 * becomes a slot whose attendee list starts with the requesting account and then has one entry for
 * each reported availability, matched back to the request's attendees by email. The slot's start
 * is shifted by the request time zone, and its end is that start plus the requested duration. A
 * result that is not a success gives null.
 */
package app.mapping

import app.availability.FreeBusyStatus2
import app.availability.BoxerSuggestedTimeSlot
import app.availability.BoxerTimeSlotAttendee
import app.calendar.model.MeetingTimeSuggestionDM
import app.calendar.model.MeetingTimeSuggestionsDM
import app.tortero.request.MeetingSuggestionsRequestTORTERO as MeetingSuggestionsRequest
import app.util4.addMinutes
import app.util4.removeTimeZoneOffset
import com.jalvidor.msgraph.domain.calendar.model.response.FreeBusyStatusDM
import results.Result2
import results.Success
import java.util.Date

fun MeetingTimeSuggestionDM.toTimeSuggestion(
        requestData: MeetingSuggestionsRequest): BoxerSuggestedTimeSlot {
    // The requesting account is listed first, as free.
    val attendees = ArrayList<BoxerTimeSlotAttendee>()
    attendees.add(BoxerTimeSlotAttendee(
            requestData.accountEmail,
            requestData.accountEmail,
            FreeBusyStatus2.Free))

    attendeeAvailability?.forEach {
        // An attendee whose address is missing or not in the request still gets an entry, with an
        // empty email and name.
        val attendeeRef = requestData.attendees
                .firstOrNull { ref -> ref.email == it.attendee.emailAddress?.address }
        attendees.add(BoxerTimeSlotAttendee(
                attendeeRef?.email ?: "",
                attendeeRef?.name ?: "",
                it.availability.toBusyStatus()))
    }

    // The start is shifted by the request's time zone; the end follows from the event duration.
    val slotStart = meetingTimeSlot?.start ?: Date()
    // A missing slot start falls back to the current time before the shift.
    val startDate = removeTimeZoneOffset(slotStart, requestData.timeZone)
    val endDate = addMinutes(startDate, requestData.eventDuration)

    return BoxerSuggestedTimeSlot(startDate, endDate, attendees)
}

fun Result2<MeetingTimeSuggestionsDM>.toTimeSuggestions(
        requestData: MeetingSuggestionsRequest): List<BoxerSuggestedTimeSlot>? {
    return when (this) {
        is Success -> value.meetingTimeSuggestions?.map {
            it.toTimeSuggestion(requestData)
        }
        else -> null
    }
}

// The Graph availability as the app's FreeBusyStatus2 (the EWS suggestions map theirs the same way).
internal fun FreeBusyStatusDM.toBusyStatus(): FreeBusyStatus2 = when (this) {
    FreeBusyStatusDM.Free -> FreeBusyStatus2.Free
    FreeBusyStatusDM.Tentative -> FreeBusyStatus2.Tentative
    FreeBusyStatusDM.Busy -> FreeBusyStatus2.Busy
    FreeBusyStatusDM.Oof -> FreeBusyStatus2.OutOfOffice
    FreeBusyStatusDM.WorkingElsewhere -> FreeBusyStatus2.WorkingElsewhere
    FreeBusyStatusDM.Unknown -> FreeBusyStatus2.Unknown
}
