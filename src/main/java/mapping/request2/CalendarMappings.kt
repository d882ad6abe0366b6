/*
 * Converts an event attachment upload request into AddEventAttachmentNTWDSRequest field by field.
 * The input stream is passed along without being read here.
 */
package mapping.request2

import app.calendar.attachment.AddEventAttachmentRequestRM as AddEventAttachmentRequest
import mail.request.AddEventAttachmentNTWDSRequest

fun AddEventAttachmentRequest.toCalendar() = AddEventAttachmentNTWDSRequest(
    accountEmail = accountEmail,
    eventServerId = eventServerId,
    calendarOwnerEmail = calendarOwnerEmail,
    displayName = displayName,
    mimeType = mimeType,
    sizeBytes = sizeBytes,
    inputStream = inputStream
)
