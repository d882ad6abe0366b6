package app.mapping

import app.availability.AttachmentData
import attachment.calendar.EventAttachment

/**
 * A missing size becomes 0 and a missing inline flag becomes false.
 */
fun EventAttachment.toEvent() = AttachmentData(
        id = idValue,
        name = nameValue,
        size = sizeValue ?: 0,
        type = contentTypeValue,
        isInline = isInlineValue ?: false,
        contentId = contentIdValue)
