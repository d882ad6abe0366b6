package com.jalvidor.unified.compose

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import com.jalvidor.unified.providers.Message

/**
 * Helper function that iterates though a Cursor that has not been advanced and adds the
 * appropriate ID to appropriate Set based on whether the associated account is flagged
 * for forwarding.
 */
fun partitionAccounts(cursor: Cursor,
                      forwardingSet: MutableSet<String>,
                      defaultActionSet: MutableSet<String>,
                      forwardConfiguredAccounts: Set<String>,
                      isConversationMode: Boolean) {
    // moveToFirst also rewinds a cursor that was already moved. It returns false when the cursor
    // is empty, which leaves both sets unchanged.
    if (cursor.moveToFirst()) {
        do {
            val (accountId, itemId) = readAccountPair(cursor, isConversationMode)

            // Each row lands in exactly one set. In conversation mode, several messages of one
            // conversation add a single ID.
            if (forwardConfiguredAccounts.contains(accountId)) {
                forwardingSet.add(itemId)
            } else {
                defaultActionSet.add(itemId)
            }
        } while (cursor.moveToNext())
    }
}

/**
 * Reads the account ID and item ID given a ref to the cursor.
 */
private fun readAccountPair(cursor: Cursor,
                            isConversationMode: Boolean): Pair<String, String> {
    // accountId may be null. The item ID, by contrast, throws if its value is null.
    val accountId = cursor.getString(cursor.getColumnIndex("accountKey"))
    val itemId = if (isConversationMode) {
        cursor.getString(
                cursor.getColumnIndex("conversationKey"))!!
    } else {
        cursor.getString(cursor.getColumnIndex("_id"))!!
    }

    return Pair(accountId, itemId)
}

/**
 * Utility method to append a message ID and associated mailbox ID to a URI.
 */
fun appendMailboxId(message: Message,
                    mailboxId: Long,
                    operation: Uri): Uri {
    return ContentUris.appendId(operation.buildUpon()
            .appendQueryParameter("mailbox_key", mailboxId.toString()),
            message.messageId).build()
}
