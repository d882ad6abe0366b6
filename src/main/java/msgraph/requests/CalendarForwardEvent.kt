/*
 * Forwards a calendar event by building a ForwardPostRequestBody from the comment and recipient
 * addresses and posting it to the event's forward action. resolveUserClient chooses the user
 * client from the login account and the calendar owner. The event id is converted with
 * toUrlSafeBase64 before it goes into the path.
 */
package msgraph.requests

import com.microsoft.graph.models.EmailAddress
import com.microsoft.graph.models.Recipient
import com.microsoft.graph.users.item.events.item.forward.ForwardPostRequestBody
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
        // requestModel.toRecipients. An empty list is sent as-is.
        val body = ForwardPostRequestBody().apply {
            setComment(requestModel.comment)
            setToRecipients(requestModel.toRecipients.map { email ->
                Recipient().apply {
                    setEmailAddress(EmailAddress().apply {
                        setAddress(email)
                    })
                }
            })
        }

        resolveUserClient(
            graphClient = graphClient,
            loginAccountEmail = requestModel.loginAccountEmail,
            requestForEmail = requestModel.calendarOwnerEmail,
        ).events().byEventId(requestModel.eventId.toUrlSafeBase64()).forward().post(body)

        // The value returned by post is ignored, and this is the only return, so the method never
        // produces an error result itself.
        return SuccessRepoResult(Unit)
    }
}
