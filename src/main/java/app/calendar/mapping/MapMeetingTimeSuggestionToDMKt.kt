/*
 * Converts meeting time suggestion results into domain models. The outer mapper maps each
 * suggestion, and each suggestion maps its attendees' availability, locations and time slot with
 * the shared event and location mappers. Confidence, order, organizerAvailability and
 * suggestionReason are copied unchanged.
 */
package app.calendar.mapping

import app.calendar.model.AttendeeAvailabilityDM
import app.calendar.model.AttendeeBaseDM
import app.calendar.model.MeetingTimeSuggestionDM
import app.calendar.model.MeetingTimeSuggestionsDM
import app.calendar.availability.AttendeeAvailability2
import app.calendar.availability.AttendeeBaseRM
import app.calendar.availability.MeetingTimeSuggestionRM as MeetingTimeSuggestion
import app.calendar.availability.MeetingTimeSuggestionsRM as MeetingTimeSuggestions

/**
 * attendee and availability are used without safe calls, so both are non-null here. availability
 * reuses the event's free/busy mapping.
 */
internal fun AttendeeAvailability2.mapAttendeeSuggestion() =
    AttendeeAvailabilityDM(
        attendee.mapSuggestionLocation(),
        availability.toFreeBusyStatusDM())

/**
 * type is copied unconverted, unlike in mapAttendee.
 */
internal fun AttendeeBaseRM.mapSuggestionLocation() =
    AttendeeBaseDM(
        emailAddress?.mapTimeZone(),
        type)

internal fun MeetingTimeSuggestion.mapMeetingTimeSuggestion() =
    MeetingTimeSuggestionDM(
        attendeeAvailability?.map { it.mapAttendeeSuggestion() },
        confidence,
        locations?.map { it.mapEventAttendee() },
        meetingTimeSlot?.mapTimeSlot(),
        order,
        organizerAvailability,
        suggestionReason)

internal fun MeetingTimeSuggestions.mapMeetingTimeSuggestions() =
    MeetingTimeSuggestionsDM(suggestions?.map { it.mapMeetingTimeSuggestion() })
