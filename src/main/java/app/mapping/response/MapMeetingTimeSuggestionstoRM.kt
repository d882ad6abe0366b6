package app.mapping.response

import app.calendar.availability.AttendeeAvailability2
import app.calendar.availability.AttendeeRM
import app.calendar.availability.MeetingTimeSuggestion
import app.calendar.availability.MeetingTimeSuggestions
import app.model.AttendeeAvailabilityNtw
import app.model.AttendeeNtw
import app.model.MeetingTimeSuggestionNtw
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult

internal fun AttendeeNtw.mapTimeSlot(): AttendeeRM =
    AttendeeRM(
        emailAddressRM = emailAddress?.let { toEmailAddressRM(it) },
        type = type.a
    )

internal fun AttendeeAvailabilityNtw.mapSuggestion(): AttendeeAvailability2 =
    AttendeeAvailability2(
        attendee = attendee?.mapTimeSlot() ?: AttendeeRM(null, null),
        freeBusyStatusRM2 = freeBusyStatus?.let { toFreeBusyStatusRM(it) },
    )

internal fun MeetingTimeSuggestionNtw.mapMeetingTimeSuggestion(): MeetingTimeSuggestion {
    return MeetingTimeSuggestion(
        attendeeAvailability = attendeeAvailability?.map { it.mapSuggestion() },
        confidence = confidence,
        locations = locations?.map { it.mapLocation() },
        meetingTimeSlot = meetingTimeSlot?.let { toDateRange(it) },
        order = order,
        organizerAvailability = organizerAvailability?.a ?: "unknown",
        suggestionReason = suggestionReason.orEmpty(),
    )
}

/**
 * A null list keeps meetingTimeSuggestions null rather than empty.
 */
internal fun List<MeetingTimeSuggestionNtw>?.mapMeetingTimeSuggestions(): MeetingTimeSuggestions = MeetingTimeSuggestions(
    meetingTimeSuggestions = this?.map { it.mapMeetingTimeSuggestion() }
)

internal fun BaseRepoResult<List<MeetingTimeSuggestionNtw>>.map()
        : BaseRepoResult<MeetingTimeSuggestions> = when (this) {
    is SuccessRepoResult -> {
        // Always yields a success, even when data is null.
        SuccessRepoResult(
            data.mapMeetingTimeSuggestions(),
        )
    }

    is app.repo.result.RepoResult -> this
}
