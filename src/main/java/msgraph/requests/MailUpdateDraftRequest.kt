/*
 * Overwrites an existing draft with new content for the login account. It builds a Message from
 * the request model through populateDraftMessage and, when validateClassificationHeader allows it,
 * adds classification extended properties. The message is sent as a PATCH to
 * /users/{account}/messages/{id}, and the response is mapped with mapDraftMessage.
 */
package msgraph.requests

import mail.request.UpdateDraftRequestModel
import mail.request.MessageProjectedDSM as MessageProjection
import app.mapping.response.mapDraftMessage
import msgraph.request.MSGraphSDKBaseRequest
import graphutils.toUrlSafeBase64
import logging.Logger2
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import com.microsoft.graph.models.Message

/**
 * Updates an existing draft to match the supplied content.
 */
class MailUpdateDraftRequest(
    log: Logger2
) : MSGraphSDKBaseRequest<UpdateDraftRequestModel, MessageProjection?>(log) {

    companion object {
        const val LOG_TAG = "MailUpdateDraft"
    }

    /**
     * The request name is the same string as LOG_TAG.
     */
    override val requestName: String
        get() = LOG_TAG

    override suspend fun invokeSdk(
        graphClient: com.microsoft.graph.serviceclient.GraphServiceClient,
        requestModel: UpdateDraftRequestModel
    ): BaseRepoResult<MessageProjection?> {
        log.info(LOG_TAG, "Updating draft for account: ${log.redact(requestModel.loginAccountEmail)}")

        val message = Message().apply {
            populateDraftMessage(
                subject = requestModel.subject,
                body = requestModel.body,
                toRecipients = requestModel.toRecipients,
                ccRecipients = requestModel.ccRecipients,
                bccRecipients = requestModel.bccRecipients,
                importance = requestModel.importance
            )
            // The classification header is only attached through this callback. Whether it is
            // attached depends on what validateClassificationHeader returns.
            applyClassification(
                classification = validateClassificationHeader(requestModel.classificationXHeaderName, requestModel.classificationXHeaderValue),
                log = log,
                logTag = LOG_TAG,
                onConfigured = { message, classification -> message.setSingleValueExtendedProperties(classificationExtendedProperties(classification.value)) }
            )
        }

        // The draft id is encoded with toUrlSafeBase64 before being put in the path, the same way
        // the other requests encode ids.
        val updated: Message? = graphClient
            .users() // Users
            .byUserId(requestModel.loginAccountEmail)
            .messages() // Messages
            .byMessageId(requestModel.messageId.toUrlSafeBase64())
            .patch(message)

        // This line is reached whenever patch returns without throwing, even if it returned null.
        log.info(LOG_TAG, "Successfully updated draft for account: ${log.redact(requestModel.loginAccountEmail)}")

        // A null PATCH response gives a success whose result is null, which the nullable
        // MessageProjection? type allows.
        return SuccessRepoResult(
            result = updated?.mapDraftMessage()
        )
    }

}
