/*
 * Deletes the local original of a message reported as phishing by calling update on the provider's
 * delete URI for the original's id, with the original's mailbox as a query parameter.
 */
@file:JvmName("ReportPhishingKt")

package exchange.ops

import android.content.ContentUris
import android.content.Context
import androidx.collection.isNotEmpty
import logging.Logger
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.ProviderOperation

val logTag: String = LogTags.prefixTag("EasPhishingOp")

fun deleteOriginalAfterReport(context: Context, message: EmailContent.Message) {
    val originalMessageId = EmailContent.MessageDetails.getIdForMessage(context, message.id)
    // Takes the first key of the message-to-mailbox lookup, or 0 when the original has no mailbox
    // entry.
    val originMailboxKey = EmailContent.MessageToMailbox.restoreByMessageKey(context, originalMessageId).run {
        if (isNotEmpty()) {
            keyAt(0)
        } else {
            0L
        }
    }

    // For example, an original in mailbox 42 gives the delete URI with the original's id appended
    // and "?mailbox_key=42".
    val deleteSyncUri = ContentUris.withAppendedId(ProviderOperation.DELETE_URI, originalMessageId).buildUpon()
            .appendQueryParameter("mailbox_key", originMailboxKey.toString())
            .build()
    // All input rides on the URI; the update passes no values and no selection.
    context.contentResolver.update(deleteSyncUri, null, null, null)
    Logger.info(logTag, "Original email deleted after reporting as phishing")
}
