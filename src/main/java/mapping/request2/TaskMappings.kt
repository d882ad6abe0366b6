package mapping.request2

import app.calendar.attachment.DownloadEventAttachmentRequest
import mail.request.DownloadEventAttContentRequestModel

/**
 * Named arguments make the owner email's last position harmless; the values pass through
 * unchanged.
 */
fun DownloadEventAttachmentRequest.toDsmTask() = DownloadEventAttContentRequestModel(
    accountEmail = accountEmailValue,
    eventServerId = eventServerIdValue,
    attachmentServerId = attachmentServerIdValue,
    attachmentSize = attachmentSizeValue,
    calendarOwnerEmail = calendarOwnerEmailValue
)
