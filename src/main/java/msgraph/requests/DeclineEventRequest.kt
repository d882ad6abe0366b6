package msgraph.requests

import app.Logger
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import fya.d_2
import com.microsoft.graph.serviceclient.GraphServiceClient
import mail.request.EventResponseRequestModel
import msgraph.helpers.formatComment
import graphutils.toUrlSafeBase64
import msgraph.helpers.toWindowsTimeZoneId
import msgraph.request.MSGraphSDKBaseRequest
import msgraph.request.resolveUserClient
import vm7.rbd
import vm7.ti3_2

internal class DeclineEventRequest(log: Logger) :
    MSGraphSDKBaseRequest<EventResponseRequestModel.DeclineEventRequestModel, Unit>(log) {

    override val operationName = "DeclineEvent"

    override suspend fun execute(
        graphClient: GraphServiceClient,
        requestModel: EventResponseRequestModel.DeclineEventRequestModel
    ): BaseRepoResult<Unit> {
        val declineBody = d_2().apply {
            s(formatComment(requestModel.comment))
            v(requestModel.isSendResponse)

            u(requestModel.proposedTime?.let { proposedTime ->
                val windowsTimeZone = proposedTime.timeZoneValue.toWindowsTimeZoneId()
                rbd().apply {
                    v(ti3_2().apply {
                        s(proposedTime.startDateTimeValue)
                        v(windowsTimeZone)
                    })
                    s(ti3_2().apply {
                        s(proposedTime.endDateTimeValue)
                        v(windowsTimeZone)
                    })
                }
            })
        }

        resolveUserClient(
            graphClient = graphClient,
            loginAccountEmail = requestModel.loginAccountEmail,
            requestOwnerEmail = requestModel.calendarOwnerEmail
        )
            .events()
            .byEventId(requestModel.eventId.toUrlSafeBase64())
            .l()
            .e(declineBody)

        return SuccessRepoResult(Unit)
    }
}
