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
import msgraph.util.toWindowsTimeZoneId
import pya.d_2
import vm7.rbd
import vm7.ti3_2

class TentativelyAcceptEvent(
    log: Logger2
) : MSGraphSDKBaseRequest<EventResponseRequestModel.TentativelyAcceptEventRequestModel, Unit>(log) {

    override val name = "TentativelyAcceptEvent"

    override suspend fun execute(
        graphClient: GraphServiceClient,
        requestModel: EventResponseRequestModel.TentativelyAcceptEventRequestModel
    ): BaseRepoResult<Unit> {

        // The comment is normalised by CommentFormatter before it is set on the request.
        val acceptEventRequest = d_2()
        acceptEventRequest.s(CommentFormatter.format(requestModel.comment))
        acceptEventRequest.v(requestModel.isSendResponse)

        // The proposed time is optional; without it, null is passed to u(). Start and end share
        // one time zone ID, converted once from timeZoneValue, so both ends always use the same
        // zone.
        val proposedNtw = requestModel.proposedTime?.let {
            rbd().apply {
                val windowsTimeZoneId = it.timeZoneValue.toWindowsTimeZoneId()
                v(ti3_2().apply {
                    s(it.startDateTimeValue)
                    v(windowsTimeZoneId)
                })
                s(ti3_2().apply {
                    s(it.endDateTimeValue)
                    v(windowsTimeZoneId)
                })
            }
        }

        acceptEventRequest.u(proposedNtw)

        // The event ID is URL-safe Base64 encoded for the path. Errors surface as exceptions, and
        // success carries only Unit.
        resolveUserClient(
            graphClient = graphClient,
            loginAccount = requestModel.loginAccountEmail,
            calendarOwner = requestModel.calendarOwnerEmail
        ).events()
            .byEventId(requestModel.eventId.toUrlSafeBase64())
            .y()
            .e(acceptEventRequest)

        return SuccessRepoResult(Unit)
    }

}
