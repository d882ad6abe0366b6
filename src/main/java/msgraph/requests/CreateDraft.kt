/*
 * Creates a draft message in the login account's mailbox. invokeSdk builds a Message marked as a
 * draft and fills the subject, body, recipients and importance through populateDraftMessage. It
 * then validates the classification header name and value and passes the draft and the result to
 * applyClassification with a lambda. The posted message is mapped with mapDraftMessage into the
 * projection returned to callers.
 */
package msgraph.requests

import app.mapping.response.mapDraftMessage
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import com.microsoft.graph.models.InternetMessageHeader
import com.microsoft.graph.models.Message
import logging.Logger2
import mail.request.CreateDraftRequestModel
import mail.request.MessageProjectedDSM as MessageProjection
import msgraph.request.MSGraphSDKBaseRequest

/**
 * MS Graph - Mail
 * Create a draft message.
 */
class CreateDraft(
    log: Logger2,
) : MSGraphSDKBaseRequest<CreateDraftRequestModel, MessageProjection?>(
    log = log,
) {
    override val requestName: String = "CreateDraft"

    override suspend fun invokeSdk(
        graphClient: com.microsoft.graph.serviceclient.GraphServiceClient,
        requestModel: CreateDraftRequestModel,
    ): BaseRepoResult<MessageProjection?> {

        log.info(LOG_TAG, "Creating draft for account: ${log.mask(requestModel.loginAccountEmail)}")

        val draft = Message().apply {
            setIsDraft(true)
            populateDraftMessage(
                subject = requestModel.subject,
                body = requestModel.body,
                toRecipients = requestModel.toRecipients,
                ccRecipients = requestModel.ccRecipients,
                bccRecipients = requestModel.bccRecipients,
                importance = requestModel.importance,
            )
        }

        // When the lambda runs, it always sets the extended properties from classification.value.
        // It adds the internet message header only when hasValue() is true, and
        // setInternetMessageHeaders replaces the list with that single header.
        draft.applyClassification(validateClassificationHeader(
            requestModel.classificationXHeaderName,
            requestModel.classificationXHeaderValue
        ), log, LOG_TAG) { message, classification ->
            message.setSingleValueExtendedProperties(classificationExtendedProperties(classification.value))
            if (classification.hasValue()) {
                message.setInternetMessageHeaders(listOf(InternetMessageHeader().apply {
                    setName(classification.name)
                    setValue(classification.value)
                }))
            }
        }

        // The draft is created under loginAccountEmail alone; no separate owner mailbox is
        // resolved. A null result is wrapped in SuccessRepoResult rather than reported as an
        // error.
        val created = graphClient.users()
            .byUserId(requestModel.loginAccountEmail)
            .messages()
            .post(draft)

        log.info(LOG_TAG, "Successfully created draft for account: ${log.mask(requestModel.loginAccountEmail)}")

        // mapDraftMessage is called only on a non-null response, so a null post result becomes a
        // successful null.
        return SuccessRepoResult(created?.mapDraftMessage())
    }

    companion object {
        /**
         * Used for both log lines and also passed into applyClassification.
         */
        const val LOG_TAG = "MSGMailCreateDraft"
    }
}
