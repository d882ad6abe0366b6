package app.calendar.availability

/**
 * [MeetingTimeSuggestionsRM] a collection of suggested meeting times along with relevant details.
 *
 * @param suggestions A list of suggested meeting times and their locations that meet the suggestion criteria.
 */
data class MeetingTimeSuggestionsRM(
    val suggestions: List<MeetingTimeSuggestionRM>? = null
)
