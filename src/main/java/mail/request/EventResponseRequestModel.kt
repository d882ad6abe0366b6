package mail.request

/**
 * A reply to a meeting request: accept, decline or tentatively accept the event [eventId] in the
 * calendar of [calendarOwnerEmail], asked by [loginAccountEmail]. [sendResponse] says whether the
 * organizer is told. Decline and tentative may carry a proposed new time.
 */
sealed class EventResponseRequestModel {
    abstract val loginAccountEmail: String
    abstract val calendarOwnerEmail: String
    abstract val eventId: String
    abstract val comment: String?
    abstract val sendResponse: Boolean

    data class AcceptEventRequestModel(
        override val loginAccountEmail: String,
        override val calendarOwnerEmail: String,
        override val eventId: String,
        override val comment: String?,
        override val sendResponse: Boolean
    ) : EventResponseRequestModel()

    data class DeclineEventRequestModel(
        override val loginAccountEmail: String,
        override val calendarOwnerEmail: String,
        override val eventId: String,
        override val comment: String?,
        override val sendResponse: Boolean,
        val proposedTime: ProposedNewTimeModel?
    ) : EventResponseRequestModel()

    data class TentativelyAcceptEventRequestModel(
        override val loginAccountEmail: String,
        override val calendarOwnerEmail: String,
        override val eventId: String,
        override val comment: String?,
        override val sendResponse: Boolean,
        val proposedTime: ProposedNewTimeModel?
    ) : EventResponseRequestModel()
}
