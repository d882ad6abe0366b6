/*
 * Accepts a calendar event through the Graph SDK for the user builder that resolveUserClient picks
 * from the login and calendar owner emails. invokeSdk fills the accept body and posts it to the
 * event. It returns SuccessRepoResult(Unit) once post returns, and it does not read the reply.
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
import com.microsoft.graph.users.item.events.item.accept.AcceptPostRequestBody

class AcceptEvent(
    log: Logger2
) : MSGraphSDKBaseRequest<EventResponseRequestModel.AcceptEventRequestModel, Unit>(log) {

    override val requestName = "AcceptEvent"

    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: EventResponseRequestModel.AcceptEventRequestModel
    ): BaseRepoResult<Unit> {
        // The comment goes through CommentFormatter before it is set. sendResponse is passed on
        // unchanged.
        val acceptEventRequest = AcceptPostRequestBody()
        acceptEventRequest.setComment(CommentFormatter.format(requestModel.comment))
        acceptEventRequest.setSendResponse(requestModel.sendResponse)

        // The event ID goes through toUrlSafeBase64 before it is placed in the request path, and
        // the comment goes through CommentFormatter before the post.
        resolveUserClient(
            graphClient = graphClient,
            loginAccountEmail = requestModel.loginAccountEmail,
            requestForEmail = requestModel.calendarOwnerEmail
        ).events()
            .byEventId(requestModel.eventId.toUrlSafeBase64()).accept().post(acceptEventRequest)

        return SuccessRepoResult(Unit)
    }

}
