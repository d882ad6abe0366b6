/*
 * Builds a Graph message from a SendMailRequestModel and posts it through the sendMail action of
 * the login account. Body, recipients and attachments are mapped with the request2 extensions;
 * absent cc, bcc and attachment lists become empty lists, while toRecipients is mapped as given.
 * The classification name and value are checked by validateClassificationHeader and, through
 * applyClassification, written as the message's one internet message header when the
 * classification has a value. Success is returned once post completes without throwing.
 */
package msgraph.requests

import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import com.microsoft.graph.serviceclient.GraphServiceClient
import logging.Logger2
import mail.request.SendMailRequestModel
import mapping.request2.toAttachment
import mapping.request2.toBody
import mapping.request2.toMessage
import com.microsoft.graph.models.InternetMessageHeader
import com.microsoft.graph.models.Message as ItemModel
import msgraph.request.MSGraphSDKBaseRequest
import com.microsoft.graph.users.item.sendmail.SendMailPostRequestBody

/**
 * Sends a mail on behalf of the request's account.
 */
internal class SendMailRequest(
    log: Logger2,
) : MSGraphSDKBaseRequest<SendMailRequestModel, Unit>(log) {

    override val requestName: String = "SendMail"

    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: SendMailRequestModel,
    ): BaseRepoResult<Unit> {
        // The account email is masked before it is logged.
        log.info(LOG_TAG, "Sending mail for account: ${log.mask(requestModel.loginAccountEmail)}")

        val requestBody = SendMailPostRequestBody().apply {
            message = ItemModel().apply {
                subject = requestModel.subject
                // A null body leaves the message body unset.
                body = requestModel.body?.toBody()
                toRecipients = requestModel.toRecipients.map { it.toAttachment() }
                // Null cc, bcc and attachment lists are sent as empty lists, never as null.
                ccRecipients = requestModel.ccRecipients?.map { it.toAttachment() } ?: emptyList()
                bccRecipients = requestModel.bccRecipients?.map { it.toAttachment() } ?: emptyList()
                attachments = requestModel.attachments?.map { it.toMessage() } ?: emptyList()
                importance = requestModel.importance
                // Adds the classification X-header only when a classification is configured.
                applyClassification(
                    validateClassificationHeader(requestModel.classificationXHeaderName, requestModel.classificationXHeaderValue),
                    log,
                    LOG_TAG,
                ) { _, classification ->
                    if (classification.hasValue()) {
                        // Assignment replaces any header list, so this header is the only custom
                        // one on the message.
                        internetMessageHeaders = listOf(
                            InternetMessageHeader().apply {
                                name = classification.name
                                value = classification.value
                            },
                        )
                    }
                }
            }
            // Whether a copy lands in Sent Items comes straight from the model.
            saveToSentItems = requestModel.saveToSentItems
        }

        // The post result is not read; any exception from post propagates before the success log
        // and return below.
        graphClient
            .users()
            .byUserId(requestModel.loginAccountEmail)
            .sendMail()
            .post(requestBody)

        log.info(LOG_TAG, "Successfully sent mail for account: ${log.mask(requestModel.loginAccountEmail)}")
        return SuccessRepoResult(Unit)
    }

    companion object {
        const val LOG_TAG = "MSGSendMail"
    }
}
