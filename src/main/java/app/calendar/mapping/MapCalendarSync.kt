package app.calendar.mapping

import app.mail.AttachmentRM as AttachmentUploadResult
import attachment.calendar.AttachmentDM

/**
 * Fields are passed by position, so their order must match the AttachmentDM constructor.
 */
fun AttachmentUploadResult.mapDelta() =
    AttachmentDM(id, name, contentType, size, isInline, lastModifiedDateTime)
