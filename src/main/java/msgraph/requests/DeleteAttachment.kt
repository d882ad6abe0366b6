/*
 * Deletes one attachment from a message in the owner's mailbox through the Graph SDK, with both
 * ids converted by toUrlSafeBase64. A not-found response counts as success, so repeating a delete
 * for an attachment that is already gone does not fail. Any other failure is rethrown to the
 * caller.
 */
package msgraph.requests

import graphutils.toUrlSafeBase64
import logging.Logger2
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import com.microsoft.graph.models.odataerrors.ODataError
import com.microsoft.kiota.ApiException
import mail.request.DeleteEmailAttachmentRequestModel as DeleteEmailAttachmentRequest
import com.microsoft.graph.serviceclient.GraphServiceClient
import msgraph.request.MSGraphSDKBaseRequest

/**
 * Deletes an email attachment via the Microsoft Graph SDK.
 */
class DeleteAttachment(log: Logger2) : MSGraphSDKBaseRequest<DeleteEmailAttachmentRequest, Unit>(log) {

    override val requestName = "MailDeleteEmailAttachment"

    /**
     * Reads the HTTP status from the two SDK exception types. Any other exception gives null,
     * which never equals 404, so such exceptions are always rethrown.
     */
    private fun Exception.getStatusCode(): Int? = when (this) {
        is ODataError -> responseStatusCode
        is ApiException -> responseStatusCode
        else -> null
    }

    override suspend fun invokeSdk(graphClient: GraphServiceClient, requestModel: DeleteEmailAttachmentRequest): BaseRepoResult<Unit> {
        log.info(openLOG_TAG, "Deleting attachment via SDK for message: ${log.redact(requestModel.messageId)}")
        try {
            graphClient.users()
                .byUserId(requestModel.ownerEmail)
                .messages()
                .byMessageId(requestModel.messageId.toUrlSafeBase64())
                .attachments()
                .byAttachmentId(requestModel.attachmentId.toUrlSafeBase64())
                .delete()
        } catch (exception: Exception) {
            // Only status 404 is absorbed; for example a 403, a 500 or an error without a status
            // falls through to the throw below.
            if (exception.getStatusCode() == HTTP_NOT_FOUND) {
                log.info(openLOG_TAG, "Attachment already removed (404); treating delete as success")
                return SuccessRepoResult(Unit)
            }
            throw exception
        }
        return SuccessRepoResult(Unit)
    }

    private companion object {
        const val openLOG_TAG = "MailDelAttSDK"
        const val HTTP_NOT_FOUND = 404
    }
}
