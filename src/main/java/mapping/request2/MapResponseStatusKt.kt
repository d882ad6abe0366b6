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
fun RespondToMeetingRequestRM.mapResponse(): EventResponseRequestModel = when (val response = responseType) {
    is NewTimeResponse.Accepted -> EventResponseRequestModel.AcceptEventRequestModel(
        loginAccountEmail = loginAccountEmail,
        calendarOwnerEmail = calendarOwnerEmail,
        eventId = eventId,
        comment = comment,
        sendResponse = sendResponse
    )

    is NewTimeResponse.Decline -> EventResponseRequestModel.DeclineEventRequestModel(
        loginAccountEmail = loginAccountEmail,
        calendarOwnerEmail = calendarOwnerEmail,
        eventId = eventId,
        comment = comment,
        sendResponse = sendResponse,
        proposedTime = response.proposedNewTime?.toSendOptions()
    )

    is NewTimeResponse.Tentative -> EventResponseRequestModel.TentativelyAcceptEventRequestModel(
        loginAccountEmail = loginAccountEmail,
        calendarOwnerEmail = calendarOwnerEmail,
        eventId = eventId,
        comment = comment,
        sendResponse = sendResponse,
        proposedTime = response.proposedNewTime?.toSendOptions()
    )
}
