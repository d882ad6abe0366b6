/*
 * Wraps an optional list of meeting time suggestions; an omitted list defaults to null, not empty.
 */
package app.calendar.model

data class MeetingTimeSuggestionsDM (
    val meetingTimeSuggestions: List<MeetingTimeSuggestionDM>? = null
)
