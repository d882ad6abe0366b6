/*
 * Uploads and deletes attachments on a server event, turning each repository result into a
 * PerAttachmentResultDM tagged with the caller's local row id. An addition first opens the
 * attachment content through AttachmentContentReader and sends that stream with the event, owner
 * and account identifiers. A deletion needs no content and keeps the requested server attachment
 * id in its result whether it succeeds or fails.
 */
package app.msgraph.attachment

import app.calendar.attachment.AddEventAttachmentRequestRM as AddEventAttachmentRequest
import app.calendar.attachment.DeleteEventAttachmentRequestRM as DeleteEventAttachmentRequest
import app.routing.AttachmentContentReader
import attachment.calendar.AttachmentAdditionRequestDM as AttachmentAdditionRequest
import attachment.calendar.AttachmentDeletionRequestDM as AttachmentDeletionRequest
import com.jalvidor.msgraph.domain.attachment.model.AttachmentUpsyncStatusDM
import com.jalvidor.msgraph.domain.attachment.model.PerAttachmentResultDM
import events.TasksRepository
import javax.inject.Inject
import repo.AttachmentUpsyncRepo

/**
 * Default impl of [AttachmentUpsyncRepo]. Implements both methods
 * (add + delete) on a single class.
 */
class MSGraphEventAttachmentUpsyncRepoImpl @Inject constructor(
    private val ntwDataSource: TasksRepository,
    private val contentReader: AttachmentContentReader,
) : AttachmentUpsyncRepo {

    override suspend fun add(
        request: AttachmentAdditionRequest,
        eventId: String,
        calendarOwnerEmail: String,
        accountEmail: String,
    ): PerAttachmentResultDM {
        // A null stream means the content could not be opened; the addition then ends as
        // ERROR_INTERNAL with no server id and the fixed message, and the data source is never
        // called.
        val stream = contentReader.openStream(request.contentUri)
            ?: return PerAttachmentResultDM(
                localRowId = request.localRowId,
                kind = PerAttachmentResultDM.Kind.ADDITION,
                status = AttachmentUpsyncStatusDM.ERROR_INTERNAL,
                serverAttachmentId = null,
                errorMessage = CANNOT_OPEN_CONTENT_URI,
            )
        // use closes the stream after the block finishes or throws, so the stream stays open for
        // the whole suspending upload.
        return stream.use { input ->
            val rm = AddEventAttachmentRequest(
                accountEmail = accountEmail,
                eventServerId = eventId,
                calendarOwnerEmail = calendarOwnerEmail,
                displayName = request.displayName,
                mimeType = request.mimeType,
                sizeBytes = request.sizeBytes,
                inputStream = input,
            )
            val result = ntwDataSource.getAttachment(rm)
            // On success the result carries the new server attachment id; on failure the id is
            // null and the status and message come from the failure type.
            result.toAdditionResult(localRowId = request.localRowId)
        }
    }

    override suspend fun delete(
        request: AttachmentDeletionRequest,
        eventId: String,
        calendarOwnerEmail: String,
        accountEmail: String,
    ): PerAttachmentResultDM {
        val rm = DeleteEventAttachmentRequest(
            accountEmail = accountEmail,
            eventServerId = eventId,
            calendarOwnerEmail = calendarOwnerEmail,
            attachmentServerId = request.serverAttachmentId,
        )
        // Failures are mapped by toDeletionResult to FAILED for network, timeout or connection
        // errors and to ERROR_INTERNAL otherwise.
        val result = ntwDataSource.getEvent(rm)
        return result.toDeletionResult(
            localRowId = request.localRowId,
            echoedServerAttachmentId = request.serverAttachmentId,
        )
    }

    private companion object {
        const val CANNOT_OPEN_CONTENT_URI = "Cannot open contentUri"
    }
}
