package app.calendar.mapping

import app.calendar.availability.AttachmentUploadResult
import attachment.calendar.AttachmentDM

/**
 * Fields are passed by position, so their order must match the AttachmentDM constructor.
 */
fun AttachmentUploadResult.mapDelta() =
    AttachmentDM(fetchId, name, fetchContentType, fetchSize, fetchIsInline, fetchLastModifiedDateTime)
