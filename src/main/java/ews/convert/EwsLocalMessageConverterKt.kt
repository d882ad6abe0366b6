/*
 * Gives the converter a shared log tag, an EWS message body built from stored message details, and
 * pruning of server attachments that match no local attachment.
 */
package ews.convert

import android.content.Context
import annotations.Keep
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.EmailContent
import microsoft.exchange.webservices.data.core.enumeration.property.BodyType
import microsoft.exchange.webservices.data.property.complex.AttachmentCollection
import microsoft.exchange.webservices.data.property.complex.MessageBody

internal val logTag = LogTags.prefixTag("EwsMsgToEwsMsg")

/**
 * HTML content wins. Text is used only when the HTML is null or blank, and null is returned when
 * no details record exists.
 */
internal fun createMessageBody(context: Context, message: EmailContent.Message): MessageBody? {
    val details = EmailContent.MessageDetails.restoreWithMessageId(context, message.id)
    details?.let {
        return when {
            details.htmlContent.isNullOrBlank() -> MessageBody(BodyType.Text, details.textContent)
            else -> MessageBody(BodyType.HTML, details.htmlContent)
        }
    }
    return null
}

@Keep
internal fun AttachmentCollection.removeUnmatchedAttachments(localAttachments: Array<EmailContent.Attachment>,
                                                             attachmentCollection: AttachmentCollection?) {
    //Avoid unnecessary looping.
    if (count == 0) {
        return
    }
    // Indexes are taken from the reference collection but removed from this one. For reference ids
    // A, B, C and local locations A and C, the list is [1], so index 1 is removed.
    val unMatchedIndexes = mutableListOf<Int>()
    (attachmentCollection ?: this).forEachIndexed { index, ex2Attachment ->
        run loop@{
            localAttachments.forEach { localAttachment ->
                if (localAttachment.location == ex2Attachment.id) {
                    // Leaves the run block, so a matched entry skips the add below.
                    return@loop
                }
            }
            unMatchedIndexes.add(index)
        }
    }
    // Remove from the highest index down so earlier removals do not shift the remaining indexes.
    unMatchedIndexes.sortDescending()
    unMatchedIndexes.forEach { index ->
        this.removeAt(index)
    }
}
