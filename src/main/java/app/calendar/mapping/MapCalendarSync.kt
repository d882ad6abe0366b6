package app.calendar.mapping

import app.calendar.availability.AttachmentUploadResult
import attachment.calendar.Attachment2

/**
 * Fields are passed by position, so their order must match the Attachment2 constructor.
 */
fun AttachmentUploadResult.mapDelta() =
    Attachment2(fetchId, name, fetchContentType, fetchSize, fetchIsInline, fetchLastModifiedDateTime)
