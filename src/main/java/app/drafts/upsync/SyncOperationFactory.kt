package app.drafts.upsync

import android.content.ContentProviderOperation
import android.content.ContentUris
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.MoveOperation
import com.jalvidor.emailcommon.provider.ProviderOperation

/** Delete the SyncEntry matching a processed move op (by message, source mailbox, and old server ID). */
internal fun MoveOperation.buildDeleteBySyncKeys(): ContentProviderOperation =
        ContentProviderOperation.newDelete(EmailContent.MessageToMailbox.CONTENT_URI)
                .withSelection("messageKey=? AND mailboxKey=? AND syncServerId=?", arrayOf(messageKey.toString(), srcMailboxKey.toString(), srcServerId))
                .build()

/** Delete a move op by its database row ID in the ProviderOperation table. */
internal fun MoveOperation.buildDeleteById(): ContentProviderOperation =
        ContentProviderOperation.newDelete(ContentUris.withAppendedId(ProviderOperation.CONTENT_URI, id))
                .build()
