package mapping.request2

import app.calendar.request2.RespondToMeetingRequestRM
import calendar.response.NewTimeResponse
import mail.request.EventResponseRequestModel

/**
 * Maps RespondToMeetingRequestRM to EventResponseRequestModel.
 *
 * Mapping rules based on NewTimeResponse:
 * - NewTimeResponse.Accepted → EventResponseRequestModel.AcceptEventRequestModel
 * - NewTimeResponse.Decline → EventResponseRequestModel.DeclineEventRequestModel
 * - NewTimeResponse.Tentative → EventResponseRequestModel.TentativelyAcceptEventRequestModel
 */
fun RespondToMeetingRequestRM.mapResponse(): EventResponseRequestModel = when (val response = responseTypeAlias) {
    is NewTimeResponse.Accepted -> EventResponseRequestModel.AcceptEventRequestModel(
        loginAccountEmail = loginAccountEmailAlias,
        calendarOwnerEmail = calendarOwnerEmailAlias,
        eventId = eventIdAlias,
        comment = commentAlias,
        sendResponse = sendResponseAlias
    )

    is NewTimeResponse.Decline -> EventResponseRequestModel.DeclineEventRequestModel(
        loginAccountEmail = loginAccountEmailAlias,
        calendarOwnerEmail = calendarOwnerEmailAlias,
        eventId = eventIdAlias,
        comment = commentAlias,
        sendResponse = sendResponseAlias,
        options = response.proposedNewTime?.let { mapSendOptions(it) }
    )

    is NewTimeResponse.Tentative -> EventResponseRequestModel.TentativelyAcceptEventRequestModel(
        loginAccountEmail = loginAccountEmailAlias,
        calendarOwnerEmail = calendarOwnerEmailAlias,
        eventId = eventIdAlias,
        comment = commentAlias,
        sendResponse = sendResponseAlias,
        options = response.proposedNewTime?.let { mapSendOptions(it) }
    )
}
