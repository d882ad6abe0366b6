package mapping.request2

import app.calendar.attachment.AddEventAttachmentRequest
import mail.request.AddEventAttachmentNTWDSRequest

/**
 * Copies the fields unchanged; the input stream is passed on without being read here.
 */
fun AddEventAttachmentRequest.toCalendar() = AddEventAttachmentNTWDSRequest(
    accountEmail = accountEmailValue,
    eventServerId = eventServerIdValue,
    calendarOwnerEmail = calendarOwnerEmailValue,
    displayName = displayNameValue,
    mimeType = mimeTypeValue,
    sizeBytes = sizeBytesValue,
    inputStream = inputStreamValue
)
