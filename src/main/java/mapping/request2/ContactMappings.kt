package mapping.request2

import app.calendar.attachment.DeleteEventAttachmentRequest
import mail.request.DeleteEventAttachmentNTWDSRequest

/**
 * Copies the account, event, owner and attachment ids unchanged; nothing is encoded here.
 */
fun DeleteEventAttachmentRequest.toDsmContact() = DeleteEventAttachmentNTWDSRequest(
    accountEmail = accountEmailValue,
    eventServerId = eventServerIdValue,
    calendarOwnerEmail = calendarOwnerEmailValue,
    attachmentServerId = attachmentServerIdValue
)
