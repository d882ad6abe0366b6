package app.tortero.request

import app.availability.CommonProtAPIAccount
import com.jalvidor.msprotocols.models.request.MeetingResponseTORTERO

/**
 * Request for responding to a meeting invitation.
 * 
 * @property account The account information
 * @property calendarOwnerEmail The email address of the calendar owner
 * @property eventId The ID of the event to respond to
 * @property response The type of response
 * @property comment Optional comment to include with the response
 * @property sendResponse Whether to send the response to the organizer
 * @property proposedNewTime Optional proposed new time
 * @property responseSource Optional source of the response
 */
data class RespondToMeetingRequest(
    val account: CommonProtAPIAccount,
    val calendarOwnerEmail: String,
    val eventId: String,
    val response: MeetingResponseTORTERO,
    val comment: String? = null,
    val sendResponse: Boolean = true,
    val proposedNewTime: ProposedNewTime? = null,
    val responseSource: String? = null
) {
    /**
     * This hand-written text replaces the generated one and labels the object with a TORTERO suffix.
     * A property added to the constructor won't show here until it is listed by hand. Null
     * optional fields print as "null".
     */
    override fun toString() = "RespondToMeetingRequestTORTERO(account=$account, calendarOwnerEmail=$calendarOwnerEmail, eventId=$eventId, " +
            "response=$response, comment=$comment, sendResponse=$sendResponse, proposedNewTime=$proposedNewTime, responseSource=$responseSource)"
}
