package app.calendar.availability

/**
 *
 * [MeetingTimeSuggestionRM] indicates a potential meeting time given the availability information. It also indicates the confidence level of the suggestion.
 *
 * @param attendeeAvailability Availability information for each attendee included in the meeting time suggestion.
 * @param confidence A percentage representing the likelihood of all the attendees attending the meeting at the suggested time.
 * @param locations Where the meeting may take place.
 * @param meetingTimeSlot The time slot during which a suggested meeting could take place.
 * @param order The order of suggestions.
* @param organizerAvailability The availability information for the organizer at the meeting time suggestion.
 * @param suggestionReason An explanation of the suggested meeting time.
 */
data class MeetingTimeSuggestionRM(
    val attendeeAvailability: List<AttendeeAvailability2>? = null,
    val confidence: Double? = null,
    val locations: List<LocationRM>? = null,
    val meetingTimeSlot: DateRange? = null,
    val order: Int? = null,
    val organizerAvailability: String,
    val suggestionReason: String
)
