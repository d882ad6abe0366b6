/*
 * Holds one suggested meeting time; only organizerAvailability and suggestionReason must be given,
 * and the other five fields default to null.
 */
package app.calendar.model

data class MeetingTimeSuggestionDM(
    val attendeeAvailability: List<AttendeeAvailabilityDM>? = null,
    val confidence: Double? = null,
    val locations: List<LocationDM>? = null,
    val meetingTimeSlot: TimeSlotDM? = null,
    val order: Int? = null,
    val organizerAvailability: String,
    val suggestionReason: String
)
