package app.conversation

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.logging11.Logger2
import app.logging11.Redactor
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic

/**
 * A helper class to delete the messages from previous searches.
 *
 * If the search mailbox id is assigned, it only deletes the search results from that mailbox
 * otherwise deletes from all the search mailboxes.
 *
 * The clients can cancel the deletion of the messages which is done by checking the cancel
 * flag before iterating on every message. Hence there can be delay in deleting some of the messages
 * even though the deletion of the messages is cancelled.
 */
class SearchResultsDeleter(val context: Context,
                           val mailboxId: Long = -1,
                           val searchQuery: String?) : Runnable {

    constructor(context: Context) : this(context, -1, null)

    /**
     * Checks for the cancelled flag and interrupted flag on the thread and returns accordingly.
     * Any of these two flags would indicate that we need to cancel the current run.
     */
    val isCancelled: Boolean
        get() = Thread.interrupted() || cancelFlag.get()

    /**
     * Deletes the search results for the search mailbox: [searchMailboxId]. If [searchQuery]
     * is set, the results of that search are kept and only the other results are deleted.
     *
     * Returns false if the deletion got cancelled.
     */
    fun deleteSearchResults(searchMailboxId: Long): Boolean {
        val searchesUri: Uri

        if (TextUtils.isEmpty(searchQuery)) {
            // If null search query is passed it means we need to delete all the search results.
            Logger2.debug(logTag, "Deleting all the search results")
            searchesUri = EmailContent.SearchUris.CONTENT_URI
        } else {
            // It means we need to delete all the search results other than the [searchQuery]
            Logger2.debug(logTag, "Deleting search results other than search: %s",
                    Redactor.redactNullableString(searchQuery))
            searchesUri = EmailContent.SearchUris.forSearchQuery(searchQuery!!)
        }

        context.contentResolver.delete(searchesUri, null, null)

        // Deletion of the search mailboxes is cancelled
        if (isCancelled) {
            Logger2.debug(logTag, "Delete search runnable has been cancelled.")
            return false
        }


        var selection = "mailboxKey" + "=?"
        var selectionArgs = arrayOf(searchMailboxId.toString())

        if (!TextUtils.isEmpty(searchQuery)) {
            val builder = StringBuilder()
            builder.append("mailboxKey").append("=?")
            builder.append(" AND ")

            // SearchQuery being null will indicate we have to delete all the searched messages.
            builder.append("searchQuery").append(" != ?")
            selection = builder.toString()
            selectionArgs = arrayOf(searchMailboxId.toString(), searchQuery!!)
        }

        val resUri = EmailContent.SearchResult.CONTENT_URI
        val msgIdCursor = context.contentResolver.query(resUri,
                arrayOf("messageKey"), selection, selectionArgs,
                null)

        if (isCancelled) {
            Logger2.debug(logTag, "Delete search runnable has been cancelled.")
            return false
        }

        msgIdCursor?.use {
            while (it.moveToNext()) {
                if (isCancelled) {
                    Logger2.debug(logTag, "Delete search runnable has been cancelled.")
                    return false
                }

                val messageId = it.getLong(0)
                Logger2.debug(logTag, "Deleting searched msg: %d", messageId)

                if (messageId == -1L) {
                    // Delete the search result without the message to clean up.
                    Logger2.debug(logTag, "Cleaning up for invalid msg id")
                    context.contentResolver.delete(resUri,
                            "messageKey=-1 AND mailboxKey=?",
                            arrayOf(searchMailboxId.toString()))

                    continue
                }

                // If the messageKey is valid, remove the message from mailbox.
                val msgUri = ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, messageId)
                        .buildUpon().appendQueryParameter("mailbox_key",
                                searchMailboxId.toString())
                        .build()

                context.contentResolver.delete(msgUri, null, null)
                Logger2.debug(logTag, "Deleted the message: %d", messageId)
            }
        }

        Logger2.debug(logTag, "Deletion of the messages completed for search mailbox: %d",
                searchMailboxId)

        return true
    }

    override fun run() {
        // if the mailbox id for the search is not set, we need to delete the results for all
        // the searches.
        if (mailboxId == -1L) {
            val searchMailboxesCursor = context.contentResolver.query(Mailbox.CONTENT_URI,
                    EmailContent.ID_PROJECTION,
                    "type=?", arrayOf("8"), null)

            // It is possible that there is no search mailbox and so we can return silently
            // in that case.
            var searchDeletionCancelled = false
            searchMailboxesCursor?.use {
                while (it.moveToNext()) {
                    val mbId = it.getLong(0)
                    val success = deleteSearchResults(mbId)

                    // Deletion of the search mailboxes is cancelled
                    if (!success) {
                        searchDeletionCancelled = true
                        break
                    }
                }
            }

            if (searchDeletionCancelled) {
                Logger2.debug(logTag, "Deletion of the messages got cancelled")
            }

            return
        }

        val success = deleteSearchResults(mailboxId)

        if (!success) {
            Logger2.debug(logTag, "Deletion of the messages got cancelled")
        }
    }

    companion object {
        private val logTag = LogTags.prefixTag("DeletePrevSearRes")

        private val cancelFlag = AtomicBoolean(false)

        /**
         * Sets the cancelled flag for deletion of the search messages. This will cause the
         * currently running deletion to stop at the earliest.
         */
        @JvmStatic
        fun setCancelled(cancelled: Boolean) {
            cancelFlag.set(cancelled)
        }

    }
}
