/*
 * Detects Exchange items whose only attachment is a signed .p7m file, and turns an Exchange
 * attachment collection into local attachment records for one account. convertAttachments walks
 * the collection and skips entries with no usable name. For each remaining entry it copies the
 * size, name, id and content type, then either marks the record inline or lets AttachmentFlags
 * apply the account's flags.
 */
package ews.convert

import app.lifecycle.AttachmentFlags
import app.mail.rfc822.HeaderFolder
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import microsoft.exchange.webservices.data.core.exception.service.local.ServiceLocalException
import microsoft.exchange.webservices.data.core.exception.service.local.ServiceVersionException
import microsoft.exchange.webservices.data.core.service.item.Item
import microsoft.exchange.webservices.data.property.complex.AttachmentCollection
import microsoft.exchange.webservices.data.property.complex.FileAttachment

const val SIGNED_CONTENT_TYPE = "multipart/signed"

const val P7M_EXTENSION = "p7m"

/**
 * Check is the provided Exchange item is a S/MIME signed message with a single
 * attachment.
 */
@Throws(ServiceLocalException::class)
fun Item.isSmimeSignedOnly(): Boolean {
    // Both conditions must hold, so an item with a signed part plus any other file returns false.
    if (hasAttachments && attachments.items.size == 1) {
        val attachment = attachments.items.firstOrNull()
        if (attachment != null &&
            SIGNED_CONTENT_TYPE == attachment.contentType &&
            attachment.name.endsWith(P7M_EXTENSION) &&
            attachment is FileAttachment) {
            return true
        }
    }
    return false
}

@Throws(ServiceVersionException::class)
fun AttachmentCollection.convertAttachments(account: Account): List<EmailContent.Attachment> {
    val result = mutableListOf<EmailContent.Attachment>()

    for (exchangeAttachment in this) {
        // Entries with a null or blank name are dropped, as are names HeaderFolder.isSmimeFileName
        // accepts, so those parts never become local attachments.
        if (exchangeAttachment.name.isNullOrBlank() ||
            HeaderFolder.isSmimeFileName(exchangeAttachment.name)) {
            continue
        }

        val attachment = EmailContent.Attachment()
        attachment.accountKey = account.id
        attachment.encoding = "base64"
        attachment.size = exchangeAttachment.size.toLong()
        attachment.fileName = exchangeAttachment.name
        // The Exchange attachment id is kept in location; the int size is widened to Long above.
        attachment.location = exchangeAttachment.id
        attachment.mimeType = exchangeAttachment.contentType

        // Inline needs both the isInline flag and a non-blank content id; an inline attachment
        // without a content id is handled like a normal one and gets account flags instead.
        if (exchangeAttachment.isInline &&
            !exchangeAttachment.contentId.isNullOrBlank()) {
            // Mark as an inline attachment
            attachment.flags = attachment.flags or 0x800
            attachment.contentId = exchangeAttachment.contentId
        } else {
            AttachmentFlags.applyAccountFlags(account, attachment)
        }

        result += attachment
    }

    // An empty collection, or one where every entry is skipped, yields an empty list.
    return result
}
