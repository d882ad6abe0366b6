package requestmapping

import app.calendar.attachment.DownloadEventAttachmentRequestRM
import attachment.calendar.DownloadEventAttachmentRequestDM

/**
 * The domain's event-attachment download request as the data source's request, field for field.
 */
object AttachmentRequestMapper {

    fun toCalendarRequest(request: DownloadEventAttachmentRequestDM): DownloadEventAttachmentRequestRM =
        DownloadEventAttachmentRequestRM(
            accountEmail = request.accountEmail,
            eventServerId = request.eventServerId,
            attachmentServerId = request.attachmentServerId,
            attachmentSize = request.attachmentSize,
            calendarOwnerEmail = request.calendarOwnerEmail,
        )
}
