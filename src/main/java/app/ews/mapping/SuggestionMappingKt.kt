package app.ews.mapping

import app.availability.FreeBusyStatus2
import app.availability.BoxerSuggestedTimeSlot
import app.availability.BoxerTimeSlotAttendee
import app.tortero.request.AttendeeRequest
import app.tortero.request.MeetingSuggestionsRequestTORTERO as MeetingSuggestionsRequest
import app.logging11.Logger2
import app.util4.addMinutes
import app.util4.removeTimeZoneOffset
import microsoft.exchange.webservices.data.core.enumeration.property.ConflictType
import microsoft.exchange.webservices.data.core.enumeration.property.LegacyFreeBusyStatus
import microsoft.exchange.webservices.data.property.complex.availability.Conflict
import microsoft.exchange.webservices.data.property.complex.availability.Suggestion
import microsoft.exchange.webservices.data.property.complex.availability.TimeSuggestion

/**
 * Extension function that maps an Exchange free busy status and conflict type to [FreeBusyStatus2]
 * This method will return unknown unless the conflict type indicates that the status is valid.
 */
internal fun LegacyFreeBusyStatus?.toBusyStatus(type: ConflictType?): FreeBusyStatus2 {
    // Checked before the status: anything but an individual attendee conflict, null included,
    // gives Unknown even when a status is present.
    if (type != ConflictType.IndividualAttendeeConflict) {
        return FreeBusyStatus2.Unknown
    }
    return when (this) {
        LegacyFreeBusyStatus.Free -> FreeBusyStatus2.Free
        LegacyFreeBusyStatus.Tentative -> FreeBusyStatus2.Tentative
        LegacyFreeBusyStatus.Busy -> FreeBusyStatus2.Busy
        LegacyFreeBusyStatus.OOF -> FreeBusyStatus2.OutOfOffice
        LegacyFreeBusyStatus.WorkingElsewhere -> FreeBusyStatus2.WorkingElsewhere
        else -> FreeBusyStatus2.Unknown
    }
}

/**
 * Maps a list of conflict slots to a list of time slot attendees.  This relies on the order of the
 * conflict list from EWS matching the order of the attendee list.
 */
internal fun Collection<Conflict>.toConflictSlots(attendees: List<AttendeeRequest>): List<BoxerTimeSlotAttendee> {
    // A size mismatch is only logged; mapping still pairs by index and can mislabel attendees.
    if (this.size != attendees.size) {
        Logger2.error("EWSSgstMping", "Attendee list size ${attendees
                .size} does not match conflict list size ${this.size}")
    }

    val results = mutableListOf<BoxerTimeSlotAttendee>()
    this.forEachIndexed { index, conflict ->
        // the index should match the order of the attendees. fail
        // safe if the sizes don't match: conflicts without an attendee are skipped.
        if (index <= attendees.size - 1) {
            // Attendees past the end of the conflict list get no entry, so the result can be
            // shorter than the attendee list.
            val attendee = attendees[index]
            val status = conflict.freeBusyStatus.toBusyStatus(conflict.conflictType)
            val slot = BoxerTimeSlotAttendee(attendee.email, attendee.name, status)
            results.add(slot)
        }
    }
    return results
}

/**
 * Maps a collection of timeslots to a list of BoxerSuggestedTimeSlot objects. This method requires the
 * original request as a parameter for its time zone, event duration and attendees.
 *
 * @param requestData the original meeting suggestion request that generated the response.
 * @return a list of [BoxerSuggestedTimeSlot] objects that represent the available valid options.
 */
internal fun List<Suggestion>.toSuggestionSlots(requestData: MeetingSuggestionsRequest): List<BoxerSuggestedTimeSlot> {
    val results = mutableListOf<BoxerSuggestedTimeSlot>()
    for (meeting in this) {
        // Time suggestions from every suggestion are flattened into one list in response order; an
        // empty input gives an empty list.
        val slot = meeting.timeSuggestions.map { it.toSuggestionSlot(requestData) }
        results += slot
    }
    return results
}

/**
 * Extension function that maps a TimeSuggestion object to a [BoxerSuggestedTimeSlot] object.
 * This will copy the time slot information and store the conflict information as a list
 * of [BoxerTimeSlotAttendee] objects.
 */
internal fun TimeSuggestion.toSuggestionSlot(requestData: MeetingSuggestionsRequest): BoxerSuggestedTimeSlot {
    // The returned meeting time is shifted by the offset of the request's time zone before it is
    // used as the start.
    val utcTime = removeTimeZoneOffset(meetingTime, requestData.timeZone)
    // The end is derived rather than read from the response: for example, a start of 10:00 with a
    // 30 minute duration ends at 10:30.
    val endTime = addMinutes(utcTime, requestData.eventDuration)
    // Conflicts pair with the request's attendees by position, so they rely on the request and
    // response keeping the same order.
    val conflicts = conflicts.toConflictSlots(requestData.attendees)
    return BoxerSuggestedTimeSlot(utcTime, endTime, conflicts)
}
