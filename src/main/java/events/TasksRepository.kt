package events

import app.calendar.attachment.AddEventAttachmentRequestRM
import app.calendar.attachment.DeleteEventAttachmentRequestRM
import app.mail.AttachmentRM as AttachmentUploadResult
import app.repo.result.BaseRepoResult

/**
 * The event-attachment upsync data source (RepositoryModule.provideTasksRepository) that
 * calendar.ntw.EventRemoteDataSource implements over the UsersApi: getEvent deletes an attachment,
 * getAttachment adds one.
 */
interface TasksRepository {

    suspend fun getEvent(request: DeleteEventAttachmentRequestRM): BaseRepoResult<Unit>

    suspend fun getAttachment(request: AddEventAttachmentRequestRM): BaseRepoResult<AttachmentUploadResult>
}
