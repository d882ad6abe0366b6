/*
 * Converts Graph meeting-time suggestions into response models. Helpers map each suggestion's
 * attendee availabilities, locations and time slot, and defaults fill in some missing values. The
 * list is then wrapped in MeetingTimeSuggestionsRM. The result-wrapper extension maps a success
 * and passes any other RepoResult through by cast.
 */
package app.mapping.response

import app.calendar.availability.AttendeeAvailability2
import com.jalvidor.msgraph.repo.calendar.model.response.FreeBusyStatusRM
import app.calendar.availability.AttendeeBaseRM as AttendeeRM
import app.calendar.availability.MeetingTimeSuggestionRM as MeetingTimeSuggestion
import app.calendar.availability.MeetingTimeSuggestionsRM as MeetingTimeSuggestions
import com.microsoft.graph.models.AttendeeAvailability as AttendeeAvailabilityNtw
import com.microsoft.graph.models.AttendeeBase as AttendeeNtw
import com.microsoft.graph.models.MeetingTimeSuggestion as MeetingTimeSuggestionNtw
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult

/**
 * Maps an attendee to AttendeeBaseRM, converting its email address and reducing its type to the
 * enum's string value.
 */
internal fun AttendeeNtw.mapTimeSlot(): AttendeeRM =
    AttendeeRM(
        emailAddress = emailAddress?.toEmailAddressRM(),
        type = type.value
    )

/**
 * A missing attendee becomes an AttendeeRM with null email and type. A missing availability
 * becomes FreeBusyStatusRM.Unknown, so both fields of every entry are filled.
 */
internal fun AttendeeAvailabilityNtw.mapSuggestion(): AttendeeAvailability2 =
    AttendeeAvailability2(
        attendee = attendee?.mapTimeSlot() ?: AttendeeRM(null, null),
        availability = availability?.toFreeBusyStatusRM() ?: FreeBusyStatusRM.Unknown,
    )

/**
 * Null attendee and location lists stay null rather than empty. A missing organizer availability
 * becomes the string "unknown", and a missing reason becomes an empty string.
 */
internal fun MeetingTimeSuggestionNtw.mapMeetingTimeSuggestion(): MeetingTimeSuggestion {
    return MeetingTimeSuggestion(
        attendeeAvailability = attendeeAvailability?.map { it.mapSuggestion() },
        confidence = confidence,
        locations = locations?.map { it.mapLocation() },
        meetingTimeSlot = meetingTimeSlot?.toDateRange(),
        order = order,
        organizerAvailability = organizerAvailability?.value ?: "unknown",
        suggestionReason = suggestionReason.orEmpty(),
    )
}

/**
 * A null input list gives a wrapper whose suggestions are null, not an empty list.
 */
internal fun List<MeetingTimeSuggestionNtw>?.mapMeetingTimeSuggestions(): MeetingTimeSuggestions = MeetingTimeSuggestions(
    suggestions = this?.map { it.mapMeetingTimeSuggestion() }
)

internal fun BaseRepoResult<List<MeetingTimeSuggestionNtw>?>.map()
        : BaseRepoResult<MeetingTimeSuggestions> = when (this) {
    is SuccessRepoResult -> {
        // A success is re-wrapped even when its list is null.
        SuccessRepoResult(
            result.mapMeetingTimeSuggestions(),
        )
    }

    is app.repo.result.RepoResult -> this as BaseRepoResult<MeetingTimeSuggestions>
}
