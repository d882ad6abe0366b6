/*
 * Forwards attachment changes to UsersApi, returning the API result unchanged with no logging or
 * error handling here. getEvent maps a delete request with toDsmContact and calls
 * deleteEventAttachment. getAttachment maps an add request with toCalendar and calls
 * addEventAttachment.
 */
package calendar.ntw

import app.calendar.attachment.AddEventAttachmentRequestRM
import app.calendar.attachment.DeleteEventAttachmentRequestRM
import app.mail.AttachmentRM as AttachmentUploadResult
import app.repo.result.BaseRepoResult
import events.TasksRepository
import api.UsersApi
import javax.inject.Inject
import mapping.request2.toCalendar
import mapping.request2.toDsmContact

class EventRemoteDataSource @Inject constructor(private val api: UsersApi):
        TasksRepository {

    override suspend fun getEvent(request: DeleteEventAttachmentRequestRM): BaseRepoResult<Unit> {
        val contact = request.toDsmContact()
        return api.deleteEventAttachment(contact)
    }

    override suspend fun getAttachment(request: AddEventAttachmentRequestRM): BaseRepoResult<AttachmentUploadResult>{
        val calendar = request.toCalendar()
        return api.addEventAttachment(calendar)
    }
}
