package msgraph.requests

import com.microsoft.graph.models.EmailAddress
import com.microsoft.graph.models.Recipient
import kya.c_2
import logging.Logger2
import mail.request.ForwardEventRequestModel
import msgraph.request.MSGraphSDKBaseRequest
import msgraph.request.resolveUserClient
import graphutils.toUrlSafeBase64
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult

/**
 * Forwards an existing Microsoft Graph calendar event to a new recipient list.
 */
class CalendarForwardEvent(
    log: Logger2,
) : MSGraphSDKBaseRequest<ForwardEventRequestModel, Unit>(
    log = log,
) {
    override val requestName: String = "ForwardEvent"

    override suspend fun invokeSdk(
        graphClient: com.microsoft.graph.serviceclient.GraphServiceClient,
        requestModel: ForwardEventRequestModel
    ): BaseRepoResult<Unit> {
        // Each address becomes its own Recipient wrapping an EmailAddress, in the order of
        // requestModel.recipients. An empty list is sent as-is.
        val body = c_2().apply {
            m(requestModel.commentText)
            r(requestModel.recipients.map { email ->
                Recipient().apply {
                    m(EmailAddress().apply {
                        r(email)
                    })
                }
            })
        }

        // The event id is converted with toUrlSafeBase64 for the path. The call's return value is
        // ignored, so success is reported whenever it returns without throwing.
        graphClient.resolveUserClient(
            loginAccountEmail = requestModel.loginEmail,
            requestForEmail = requestModel.calendarEmail,
        ).events().byEventId(requestModel.eventIdValue.toUrlSafeBase64()).forward().post(body)

        return SuccessRepoResult(Unit)
    }
}
