/*
 * Deletes a message through a content resolver only when none of the mailboxes linked to it has
 * type 6. isInCalendarMailbox parses the message id from the URI's last path segment, loads that
 * message's message-to-mailbox rows, and queries each linked mailbox's type column in turn,
 * stopping at the first type 6.
 */
package com.jalvidor.unified.browse

import android.content.ContentResolver
import android.content.ContentUris
import android.net.Uri
import app.archive.ProviderQueries
import com.jalvidor.common.service.AbstractBindableIntentService
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox

abstract class BaseCalendarInviteResponseHandler(name: String) : AbstractBindableIntentService(name) {
    fun deleteMessage(
        messageUriWithMailboxKey: Uri,
        contentResolver: ContentResolver
    ) {
        // A message linked to a type 6 mailbox is left in place; any other is deleted with no
        // selection, so the URI alone picks the row.
        if (!isInCalendarMailbox(messageUriWithMailboxKey)) {
            contentResolver.delete(messageUriWithMailboxKey, null, null)
        }
    }

    /**
     * Returns true if the message is in a mailbox of type 6; false, otherwise.
     */
    fun isInCalendarMailbox(messageUriWithMailboxKey: Uri): Boolean {
        val lastPathSegment = messageUriWithMailboxKey.lastPathSegment
        if (lastPathSegment != null) {
            // The last path segment is taken as the message id, so a URI ending in 42 checks
            // message 42.
            val messageId: Long = lastPathSegment.toLong()
            val messagesMap = EmailContent.MessageToMailbox.getForMessage(this,
                    messageId)
            messagesMap
                    .map { it.mailboxKey }
                    .forEach {
                        // Returns true on the first mailbox of the message that has type 6.
                        val mailboxType = ProviderQueries.getFirstRowInt(this, ContentUris.
                                withAppendedId(Mailbox.CONTENT_URI, it), arrayOf("type"), null,
                                null, null, 0, -1)
                        // A null result counts as not type 6, and the loop moves on to the next
                        // mailbox.
                        if (mailboxType != null && 6 == mailboxType) {
                            return true
                        }
                    }
        }
        // Reached when the URI has no last segment, the message has no mailbox rows, or none of
        // them has type 6.
        return false
    }
}
