/*
 * Maps a Graph attachment to AttachmentRM, decoding its id from URL-safe Base64 and taking the
 * content id from a separately passed string instead of from the attachment.
 */
package app.mapping.response

import graphutils.fromUrlSafeBase64
import app.mail.AttachmentRM as Attachment2
import com.microsoft.graph.models.Attachment as BaseItem

/**
 * Trims the value and drops one pair of enclosing angle brackets. For example, " <a@b> " becomes
 * "a@b", while "<>" or a blank value gives null.
 */
private fun extractEmailAddress(value: String?): String? {
    var raw = value?.trim() ?: return null
    // Strip the surrounding angle brackets of a "<...>" value
    if (raw.startsWith("<") && raw.endsWith(">") && raw.length >= 2) {
        raw = raw.substring(1, raw.length - 1)
    }

    return raw.takeIf { !it.isBlank() }
}

internal fun BaseItem.map(contentIdSource: String? = null): Attachment2 =
    Attachment2(
        id = id?.fromUrlSafeBase64(),
        name = name,
        contentType = contentType,
        size = size,
        isInline = isInline,
        lastModifiedDateTime = lastModifiedDateTime,
        contentId = extractEmailAddress(contentIdSource),
    )
