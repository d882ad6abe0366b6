/*
 * Copies the account, event, attachment and calendar-owner identifiers, plus the attachment size,
 * from a download-event-attachment request into DownloadEventAttContentRequestModel, without any
 * checks.
 */
package mapping.request2

import app.calendar.attachment.DownloadEventAttachmentRequestRM as DownloadEventAttachmentRequest
import mail.request.DownloadEventAttContentRequestModel

fun DownloadEventAttachmentRequest.toDsmTask() = DownloadEventAttContentRequestModel(
    accountEmail = accountEmail,
    eventServerId = eventServerId,
    attachmentServerId = attachmentServerId,
    attachmentSize = attachmentSize,
    calendarOwnerEmail = calendarOwnerEmail
)
