package api

import app.mail.AttachmentRM as AttachmentUploadResult
import app.repo.result.BaseRepoResult
import mail.request.DeleteEventAttachmentNTWDSRequest
import mail.request.AddEventAttachmentNTWDSRequest

/**
 * The Graph event-attachment upsync API that calendar.ntw.EventRemoteDataSource calls (no class of
 * the tree implements it yet): add an attachment to an event, delete one from it.
 */
interface UsersApi {

    suspend fun deleteEventAttachment(request: DeleteEventAttachmentNTWDSRequest): BaseRepoResult<Unit>

    suspend fun addEventAttachment(request: AddEventAttachmentNTWDSRequest): BaseRepoResult<AttachmentUploadResult>
}
