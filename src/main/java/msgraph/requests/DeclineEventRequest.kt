/*
 * Declines a calendar event on behalf of the calendar owner and reports success with no payload. A
 * decline body is built from the request model: a formatted comment, the send-response flag and an
 * optional proposed new time slot. The body is posted to the event's decline action under the user
 * route resolved from the login account and the calendar owner. An exception from the post leaves
 * the method before the success result is built.
 */
package msgraph.requests

import logging.Logger2
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import com.microsoft.graph.users.item.events.item.decline.DeclinePostRequestBody
import com.microsoft.graph.serviceclient.GraphServiceClient
import mail.request.EventResponseRequestModel
import msgraph.util.CommentFormatter
import graphutils.toUrlSafeBase64
import graphutils.toWindowsTimeZoneId
import msgraph.request.MSGraphSDKBaseRequest
import msgraph.request.resolveUserClient
import com.microsoft.graph.models.TimeSlot
import com.microsoft.graph.models.DateTimeTimeZone

internal class DeclineEventRequest(log: Logger2) :
    MSGraphSDKBaseRequest<EventResponseRequestModel.DeclineEventRequestModel, Unit>(log) {

    override val requestName = "DeclineEvent"

    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: EventResponseRequestModel.DeclineEventRequestModel
    ): BaseRepoResult<Unit> {
        val declineBody = DeclinePostRequestBody().apply {
            setComment(CommentFormatter.format(requestModel.comment))
            setSendResponse(requestModel.sendResponse)

            // When no proposed time is given, `let` yields null and the body's proposed new time
            // is set to null.
            setProposedNewTime(requestModel.proposedTime?.let { proposedTime ->
                val windowsTimeZone = toWindowsTimeZoneId(proposedTime.timeZone)
                TimeSlot().apply {
                    setStart(DateTimeTimeZone().apply {
                        setDateTime(proposedTime.startDateTime)
                        setTimeZone(windowsTimeZone)
                    })
                    setEnd(DateTimeTimeZone().apply {
                        setDateTime(proposedTime.endDateTime)
                        setTimeZone(windowsTimeZone)
                    })
                }
            })
        }

        // The event id is URL-safe Base64 encoded before it becomes a path segment.
        resolveUserClient(
            graphClient = graphClient,
            loginAccountEmail = requestModel.loginAccountEmail,
            requestForEmail = requestModel.calendarOwnerEmail
        )
            .events()
            .byEventId(requestModel.eventId.toUrlSafeBase64())
            .decline()
            .post(declineBody)

        // Reached only after the post returns without throwing.
        return SuccessRepoResult(Unit)
    }
}
