/*
 * Fetches one attachment of a calendar event through the Graph SDK and returns its bytes as an
 * in-memory stream. Both the event id and the attachment id pass through toUrlSafeBase64.
 * resolveUserClient picks the path for the calendar owner as seen from the signed-in account. Only
 * file attachments produce content; any other kind, or a null response, ends in UnknownRepoError.
 */
package msgraph.requests

import java.io.ByteArrayInputStream
import java.io.InputStream
import com.microsoft.graph.serviceclient.GraphServiceClient
import msgraph.request.MSGraphSDKBaseRequest
import msgraph.request.resolveUserClient
import mail.request.DownloadEventAttContentRequestModel
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import app.repo.result.UnknownRepoError
import logging.Logger2
import com.microsoft.graph.models.FileAttachment
import graphutils.toUrlSafeBase64

/**
 * Downloads small event attachment content as a byte array via Microsoft Graph SDK.
 *
 * The entire content is returned as an InputStream from memory-resident bytes.
 */
class DownloadSmallEventAttachmentRequest(
    log: Logger2,
) : MSGraphSDKBaseRequest<DownloadEventAttContentRequestModel, InputStream>(log) {
    override val requestName: String = "DownloadSmallEventAttachment"

    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: DownloadEventAttContentRequestModel,
    ): BaseRepoResult<InputStream> {
        log.info(logTag, "Downloading attachment via SDK for event: ${log.redact(requestModel.eventServerId)}")
        val attachment =
            resolveUserClient(
                    graphClient = graphClient,
                    loginAccountEmail = requestModel.accountEmail,
                    requestForEmail = requestModel.calendarOwnerEmail,
                ).events()
                .byEventId(requestModel.eventServerId.toUrlSafeBase64())
                .attachments()
                .byAttachmentId(requestModel.attachmentServerId.toUrlSafeBase64())
                .get()

        // The type check also fails for a null response, and the warning then logs a null type.
        if (attachment !is FileAttachment) {
            log.warn(logTag, "Attachment is not a FileAttachment, type: ${attachment?.odataType}")
            return UnknownRepoError()
        }

        // A FileAttachment with null contentBytes, as for a 0-byte file, becomes an empty array,
        // so the caller still gets a readable stream of length 0.
        val contentBytes =
            if (attachment.contentBytes ==
                null
            ) {
                log.debug(
                    logTag,
                    "FileAttachment contentBytes is null - returning empty byte array - cases of 0 byte attachments",
                )
                ByteArray(0)
            } else {
                attachment.contentBytes
            }
        // Both branches above yield an array, so the size logged here is 0 in the empty case.
        log.info(logTag, "Successfully downloaded attachment via SDK, size: ${contentBytes!!.size}")
        return SuccessRepoResult(ByteArrayInputStream(contentBytes))
    }

    companion object {
        private const val logTag = "MSGGetEvAttSmall"
    }
}
