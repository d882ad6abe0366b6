/*
 * Fetches the raw content stream of one message through the Graph SDK, from the mailbox named by
 * requestOwnerEmail. Unlike the attachment requests, the message id is sent as given, without
 * toUrlSafeBase64. A null stream maps to Empty instead of an error. Otherwise the stream is
 * returned as is for the caller to read.
 */
package msgraph.requests

import java.io.InputStream
import com.microsoft.graph.serviceclient.GraphServiceClient
import msgraph.request.MSGraphSDKBaseRequest
import mail.request.GetMessageMimeContentRequestModel
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import app.repo.result.Empty
import logging.Logger2

/**
 * Downloads message content using the Microsoft Graph SDK.
 */
class GetMimeContentRequest(
    override val log: Logger2,
) : MSGraphSDKBaseRequest<GetMessageMimeContentRequestModel, InputStream>(log) {
    override val requestName: String = "GetMessageMimeContent"

    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: GetMessageMimeContentRequestModel,
    ): BaseRepoResult<InputStream> {
        // Only a redacted form of the owner email is logged.
        log.debug(logTag, "Fetching mime message: account=${log.redact(requestModel.requestOwnerEmail)}")
        val messageStream =
            graphClient
                .users()
                .byUserId(requestModel.requestOwnerEmail)
                .messages()
                .byMessageId(requestModel.messageId)
                .content()
                .get()

        return when (messageStream) {
            null -> {
                log.warn(logTag, "No mime content found for message id: ${log.redact(requestModel.messageId)}")
                Empty()
            }
            else -> {
                // The stream is handed over unread; this method does not close it.
                SuccessRepoResult(messageStream)
            }
        }
    }

    companion object {
        const val logTag = "MSGMimeContent"
    }
}
