package app.msgraph.attachment

import app.calendar.attachment.AddEventAttachmentRequest
import app.calendar.attachment.DeleteEventAttachmentRequest
import app.routing.AttachmentContentReader
import attachment.calendar.AttachmentAdditionRequest
import attachment.calendar.AttachmentDeletionRequest
import com.jalvidor.msgraph.domain.attachment.model.AttachmentUpsyncStatusDM
import com.jalvidor.msgraph.domain.attachment.model.PerAttachmentResultDM
import datasource.TasksRepository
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
        // If the content URI cannot be opened, the server is never called and the addition is
        // reported as ERROR_INTERNAL for this row.
        val stream = contentReader.openStream(request.contentUriValue)
            ?: return PerAttachmentResultDM(
                localRowId = request.localRowIdValue,
                kind = PerAttachmentResultDM.Kind.ADDITION,
                status = AttachmentUpsyncStatusDM.ERROR_INTERNAL,
                serverAttachmentId = null,
                errorMessage = CANNOT_OPEN_CONTENT_URI,
            )
        // use closes the stream when this block ends, whether addAttachment returns or throws. The
        // upload must finish reading it before addAttachment returns.
        return stream.use { input ->
            val rm = AddEventAttachmentRequest(
                accountEmail = accountEmail,
                eventId = eventId,
                ownerEmail = calendarOwnerEmail,
                displayName = request.displayNameValue,
                mimeType = request.mimeTypeValue,
                sizeBytes = request.sizeBytesValue,
                content = input,
            )
            val result = ntwDataSource.addAttachment(rm)
            result.toAdditionResult(localRowId = request.localRowIdValue)
        }
    }

    /**
     * No local content is needed here. Only the server attachment id is sent.
     */
    override suspend fun delete(
        request: AttachmentDeletionRequest,
        eventId: String,
        calendarOwnerEmail: String,
        accountEmail: String,
    ): PerAttachmentResultDM {
        val rm = DeleteEventAttachmentRequest(
            accountEmail = accountEmail,
            eventId = eventId,
            ownerEmail = calendarOwnerEmail,
            serverAttachmentId = request.serverAttachmentIdValue,
        )
        val result = ntwDataSource.deleteAttachment(rm)
        // The requested server id is passed back so the result names the attachment, whether or
        // not the deletion succeeded.
        return result.toDeletionResult(
            localRowId = request.localRowIdValue,
            echoedServerAttachmentId = request.serverAttachmentIdValue,
        )
    }

    private companion object {
        const val CANNOT_OPEN_CONTENT_URI = "Cannot open contentUri"
    }
}
