package calendar.ntw

import app.calendar.attachment.AddEventAttachmentRequest
import app.calendar.attachment.DeleteEventAttachmentRequest
import app.calendar.availability.AttachmentUploadResult
import app.repo.result.BaseRepoResult
import eventrepository.TasksRepository
import graphapi.UsersApi
import javax.inject.Inject
import mapping.request2.CalendarMappings
import mapping.request2.ContactMappings

class EventRemoteDataSource @Inject constructor(private val api: UsersApi):
        TasksRepository {

    /**
     * This deletes an event attachment: the request is mapped through ContactMappings and passed
     * to deleteEventAttachment.
     */
    override suspend fun getEvent(request: DeleteEventAttachmentRequest): BaseRepoResult<Unit> {
        val contact = ContactMappings.toDsmContact(request)
        return api.deleteEventAttachment(contact)
    }

    /**
     * This adds an attachment via CalendarMappings; the API result is returned as is.
     */
    override suspend fun getAttachment(request: AddEventAttachmentRequest): BaseRepoResult<AttachmentUploadResult>{
        val calendar = CalendarMappings.toCalendar(request)
        return api.addEventAttachment(calendar)
    }
}
