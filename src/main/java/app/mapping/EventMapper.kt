/*
 * Copies an attachment's fields into AttachmentDataTORTERO, defaulting a missing size to 0 and a
 * missing isInline to false.
 */
package app.mapping

import app.availability.AttachmentDataTORTERO
import attachment.calendar.AttachmentDM

fun AttachmentDM.toEvent() = AttachmentDataTORTERO(
        attachmentId = id,
        name = name,
        size = size ?: 0,
        contentType = contentType,
        isInline = isInline ?: false,
        contentId = contentId)
