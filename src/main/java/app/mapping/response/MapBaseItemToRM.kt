/*
 * Converts a Graph attachment into AttachmentUploadResult, copying its fields and decoding the id
 * with fromUrlSafeBase64.
 */
package app.mapping.response

import app.mail.AttachmentRM as AttachmentUploadResult
import com.microsoft.graph.models.Attachment as BaseItem
import graphutils.fromUrlSafeBase64

/**
 * A null id stays null; no other field is changed.
 */
fun BaseItem.toBaseItemRM(): AttachmentUploadResult {
    return AttachmentUploadResult(
            id = this.id?.fromUrlSafeBase64(),
            name = this.name,
            contentType = this.contentType,
            size = this.size,
            isInline = this.isInline,
            lastModifiedDateTime = this.lastModifiedDateTime)
}
