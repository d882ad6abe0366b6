package events

import app.calendar.attachment.AddEventAttachmentRequest
import app.calendar.attachment.DeleteEventAttachmentRequest
import app.calendar.availability.AttachmentUploadResult
import app.repo.result.BaseRepoResult

/**
 * The event-attachment upsync data source (RepositoryModule.provideTasksRepository) that
 * calendar.ntw.EventRemoteDataSource implements over the UsersApi: getEvent deletes an attachment,
 * getAttachment adds one.
 */
interface TasksRepository {

    suspend fun getEvent(request: DeleteEventAttachmentRequest): BaseRepoResult<Unit>

    suspend fun getAttachment(request: AddEventAttachmentRequest): BaseRepoResult<AttachmentUploadResult>
}
