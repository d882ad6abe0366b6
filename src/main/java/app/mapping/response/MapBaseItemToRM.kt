package app.mapping.response

import app.calendar.availability.AttachmentUploadResult
import com.microsoft.graph.models.Attachment as BaseItem
import graphutils.fromUrlSafeBase64

/**
 * Converts the URL-safe base64 id back; contentId stays null when the item has no id.
 */
fun BaseItem.toBaseItemRM(): AttachmentUploadResult {
    return AttachmentUploadResult(
            contentId = this.id?.fromUrlSafeBase64(),
            size = this.getSize(),
            contentType = this.getContentType(),
            isInline = this.isInline(),
            isHidden = this.isHidden(),
            isDownloaded = this.isDownloaded())
}
