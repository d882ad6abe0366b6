/*
 * Turns a delete-event-attachment request into DeleteEventAttachmentNTWDSRequest, copying the
 * account, event, calendar owner and attachment identifiers unchanged, without validation.
 */
package mapping.request2

import app.calendar.attachment.DeleteEventAttachmentRequestRM as DeleteEventAttachmentRequest
import mail.request.DeleteEventAttachmentNTWDSRequest

fun DeleteEventAttachmentRequest.toDsmContact() = DeleteEventAttachmentNTWDSRequest(
    accountEmail = accountEmail,
    eventServerId = eventServerId,
    calendarOwnerEmail = calendarOwnerEmail,
    attachmentServerId = attachmentServerId
)
