/*
 * Deletes one attachment from a calendar event and reports success with no payload. The event id
 * is written to the debug log only in redacted form. The route is chosen in the method itself
 * rather than through a shared resolver, and the two branches differ only in their first segments.
 */
package msgraph.requests

import logging.Logger2
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import com.microsoft.graph.serviceclient.GraphServiceClient
import graphutils.toUrlSafeBase64
import msgraph.request.MSGraphSDKBaseRequest

/**
 * Graph SDK request deleting an event attachment.
 *
 * The request goes to the calendar owner's user route when a non-blank owner address is given.
 * Event and attachment ids are URL-safe Base64 encoded as path segments.
 */
internal class DeleteEventAttachmentRequest(log: Logger2) :
    MSGraphSDKBaseRequest<mail.request.DeleteEventAttachmentNTWDSRequest, Unit>(log) {

    override val requestName = "DeleteEventAttachment"

    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: mail.request.DeleteEventAttachmentNTWDSRequest
    ): BaseRepoResult<Unit> {
        // Only the redacted event id is logged, never the attachment id or the owner address.
        log.debug(
            TAG,
            "Deleting attachment via SDK for event: ${log.redact(requestModel.eventServerId)}"
        )
        val calendarOwnerEmail = requestModel.calendarOwnerEmail
        when {
            // A null or empty-after-trim owner address falls back to the signed-in account's `me`
            // route; any other value is passed unencoded as the user id.
            calendarOwnerEmail.isNullOrBlank() -> graphClient
                .me()
                .events()
                .byEventId(requestModel.eventServerId.toUrlSafeBase64())
                .attachments()
                .byAttachmentId(requestModel.attachmentServerId.toUrlSafeBase64())
                .delete()
            else -> graphClient.users()
                .byUserId(calendarOwnerEmail)
                .events()
                .byEventId(requestModel.eventServerId.toUrlSafeBase64())
                .attachments()
                .byAttachmentId(requestModel.attachmentServerId.toUrlSafeBase64())
                .delete()
        }
        // Success is returned only when the delete call completes without throwing.
        return SuccessRepoResult(Unit)
    }

    private companion object {
        /**
         * Log tag used by the debug message in this class.
         */
        private const val TAG = "MSGDelEvAtt"
    }
}
