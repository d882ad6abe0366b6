/*
 * Tentatively accepts a calendar event and can propose a new time in the same reply. invokeSdk
 * fills the body with the formatted comment, the sendResponse flag and an optional proposed time
 * slot. It posts the body to the event, addressed by its encoded ID, through the builder that
 * resolveUserClient picks for the login and calendar owner emails. It returns
 * SuccessRepoResult(Unit) once post returns, without reading a reply.
 */
package msgraph.requests

import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import com.microsoft.graph.serviceclient.GraphServiceClient
import logging.Logger2
import mail.request.EventResponseRequestModel
import msgraph.request.MSGraphSDKBaseRequest
import msgraph.request.resolveUserClient
import msgraph.util.CommentFormatter
import graphutils.toUrlSafeBase64
import graphutils.toWindowsTimeZoneId
import com.microsoft.graph.users.item.events.item.tentativelyaccept.TentativelyAcceptPostRequestBody
import com.microsoft.graph.models.TimeSlot
import com.microsoft.graph.models.DateTimeTimeZone

class TentativelyAcceptEvent(
    log: Logger2
) : MSGraphSDKBaseRequest<EventResponseRequestModel.TentativelyAcceptEventRequestModel, Unit>(log) {

    override val requestName = "TentativelyAcceptEvent"

    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: EventResponseRequestModel.TentativelyAcceptEventRequestModel
    ): BaseRepoResult<Unit> {

        val acceptEventRequest = TentativelyAcceptPostRequestBody()
        // The comment is formatted the same way as in AcceptEvent, and sendResponse is passed on
        // unchanged.
        acceptEventRequest.setComment(CommentFormatter.format(requestModel.comment))
        acceptEventRequest.setSendResponse(requestModel.sendResponse)

        // The proposed time is optional; without it, null is passed to setProposedNewTime(). Start and end share
        // one time zone ID, converted once from timeZone, so both ends always use the same
        // zone.
        val proposedNtw = requestModel.proposedTime?.let {
            TimeSlot().apply {
                // The start and end date-time strings are passed unchanged, so they are read in
                // the zone that toWindowsTimeZoneId produces from the model's time zone.
                val windowsTimeZoneId = toWindowsTimeZoneId(it.timeZone)
                setStart(DateTimeTimeZone().apply {
                    setDateTime(it.startDateTime)
                    setTimeZone(windowsTimeZoneId)
                })
                setEnd(DateTimeTimeZone().apply {
                    setDateTime(it.endDateTime)
                    setTimeZone(windowsTimeZoneId)
                })
            }
        }

        acceptEventRequest.setProposedNewTime(proposedNtw)

        resolveUserClient(
            graphClient = graphClient,
            loginAccountEmail = requestModel.loginAccountEmail,
            requestForEmail = requestModel.calendarOwnerEmail
        ).events()
            .byEventId(requestModel.eventId.toUrlSafeBase64())
            .tentativelyAccept()
            .post(acceptEventRequest)

        return SuccessRepoResult(Unit)
    }

}
