package email.ops

import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentUris
import android.content.Context
import android.content.OperationApplicationException
import android.database.Cursor
import android.os.RemoteException
import android.os.TransactionTooLargeException
import android.text.TextUtils
import app.analytics4.AccountSettings
import com.jalvidor.unified.providers.Address
import app.archive.AttachmentUtils
import app.di4.AppComponent
import app.logging11.LogRedactor
import app.logging11.Logger2
import app.mail.rfc822.HeaderFolder
import app.push.ens.EnsStrings
import annotation2.Keep2
import com.jalvidor.analytics.push.SolsaZoStatus
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.smime.SMIMEProcessingService
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.emailcommon.provider.ProviderUnavailableException
import java.io.IOException
import smime.MdmPolicyUtils
import solsazo.SolsaZo

class EmailOpExecutor(private val mContext: Context, private val mAccount: Account, private val mMailbox: Mailbox) {

    /**
     * The mailbox id as a string, used both as a selection argument and as a query parameter.
     */
    private val mailboxKey: String = "" + mMailbox.id
    /**
     * Apply a batch and clear the buffer; returns the results of the operation; no
     * results may be retrieved
     * @param ops the ArrayList of operations to be executed
     * @return the result of the operation, or null if the operations list is empty
     * @throws RemoteException
     * @throws OperationApplicationException
     */
    @Throws(RemoteException::class, OperationApplicationException::class)
    fun applyBatch(ops: ArrayList<ContentProviderOperation>): Array<ContentProviderResult>? {
        // An empty list gives null; applyResults then only clears the pending map.
        if (ops.isEmpty()) {
            return null
        }
        val result = mContext.contentResolver.applyBatch("com.jalvidor.email.provider", ops)

        // Clearing lets the caller reuse the list, so result indices always refer to this batch
        // alone.
        ops.clear()
        return result
    }

    /**
     * Assigns the ids from the batch results to the pending messages, applies their
     * attachment results and hands S/MIME messages on for processing.
     * @param result the result of the operation
     * @param pending the messages of the batch, each with its number of operations
     */
    private fun applyResults(result: Array<ContentProviderResult>?, pending: MutableMap<EmailContent.Message, Int>) {
        if (result != null) {
            // Relies on pending keeping the order in which the operations were added (a
            // LinkedHashMap). Example: message A has 2 ops and 1 attachment. Its id comes from
            // result[0], its attachment result from index 2, and the next message starts at index
            // 3.
            var start = 0
            for (entry in pending.entries) {
                val msg = entry.key
                val resultCount = entry.value
                val res = result[start]
                val resultUri = res.uri
                if (resultUri != null) {
                    msg.id = ContentUris.parseId(resultUri)
                }
                start += resultCount
                if (msg.attachments != null) {
                    msg.applyAttachmentResults(result, start)
                    msg.saveAttachments(mContext)
                    // Assumes one result per attachment, placed right after the message's own
                    // operations.
                    val attachCount = msg.attachments!!.size
                    start += attachCount
                }

                val emailAddress = mAccount.emailAddress
                // Managed accounts send S/MIME messages to the processing service; other accounts
                // store them and schedule processing.
                if(MdmPolicyUtils.isMdmManagedAccount(emailAddress)) {
                    if (msg.isSmime() && !TextUtils.isEmpty(msg.smimeContent)) {
                        // S/MIME messages of managed accounts go to the processing service
                        SMIMEProcessingService.enqueue(mContext, msg.id, msg.timeStamp, 0)
                    }
                } else {
                    if (msg.isSmime() && !TextUtils.isEmpty(msg.smimeContent)) {
                        HeaderFolder.storeSmimeMessage(mContext, msg)
                        HeaderFolder.scheduleSmimeProcessing(mContext, msg.id)
                    }
                }

            }
        }
        // Cleared even when there was no result, so the next batch never sees stale entries.
        pending.clear()
    }

    /**
     * Write the messages to the database in batches; with [FLUSH_EACH] every message is
     * applied on its own. The list is cleared afterwards.
     * @param flushMode [FLUSH_EACH] to apply each message separately
     * @param emails the messages to write
     * @throws RemoteException
     * @throws OperationApplicationException
     */
    @Throws(RemoteException::class, OperationApplicationException::class)
    private fun batchUpdate(flushMode: Int, emails: MutableList<EmailContent.Message>) {
        val operations = ArrayList<ContentProviderOperation>()
        val pendingResults = LinkedHashMap<EmailContent.Message, Int>()
        for (msg in emails) {
            // Runs before the message is written, so it also runs again for every message when
            // applyNewEmails retries the list.
            recordSyncedMessage(msg)
            trackNewMessage(msg)
            val count = msg.addSaveOps(operations)
            pendingResults[msg] = count
            // Any other mode gathers all messages into the single batch applied after the loop.
            if (flushMode == EmailOpExecutor.FLUSH_EACH) {
                applyResults(applyBatch(operations), pendingResults)
            }
        }
        // With FLUSH_EACH the operations are already empty here, so this applies nothing.
        applyResults(applyBatch(operations), pendingResults)

        // Only reached when every batch succeeded; after an exception the list still holds its
        // messages for a retry.
        emails.clear()
    }

    fun deleteByServerId(serverId: String) {
        queryByServerId(serverId, PROJECTION).use { cursor ->
            if (cursor.moveToFirst()) {
                // Column 0 is _id and column 1 is subject, as in PROJECTION; only the first match
                // is deleted.
                deleteMessage(cursor.getLong(0))
                if (Logger2.isLoggable(2)) {
                    Logger2.debug(TAG, "Deleting %s, %s", serverId, LogRedactor.maskIfSensitive(cursor.getString(1)))
                }
            }
        }
    }

    fun queryByServerId(serverId: String, projection: Array<String>?): Cursor {
        val c = mContext.contentResolver.query(EmailContent.Message.CONTENT_URI,
                projection, SELECTION_MAILBOX_AND_SERVER_ID, arrayOf(mailboxKey, serverId), null)

        if (c != null) {
            // Duplicates are only logged; the caller still receives every row.
            if (c!!.getCount() > 1) {
                Logger2.debug(TAG, "Multiple messages with the same serverId/mailbox: %s", serverId)
            }
            return c
        } else {
            // A null cursor is treated as the provider being unavailable.
            throw ProviderUnavailableException()
        }
    }

    private fun isOlderThanOneDay(time: Long): Boolean {
        val currentTime = System.currentTimeMillis()
        // 1000 * 60 * 60 * 24 = 86,400,000 ms. A timestamp in the future gives a negative
        // difference and counts as new.
        return (currentTime - time >= (1000 * 60 * 60 * 24))
    }

    @Keep2
    fun recordSyncedMessage(msg: EmailContent.Message) {
        // mailbox type 0 is the inbox
        if (mMailbox.type == 0
                && !msg.flagRead
                && AppComponent.getObjectGraph().ensStateManager
                        .isEnsEnabled(mAccount.id)) {

            val notificationRecorder = AppComponent
                    .getObjectGraph().notificationRecorder
            notificationRecorder.record(
                    mAccount.id, msg.messageId, msg.timeStamp)
        }
    }

    fun trackNewMessage(msg: EmailContent.Message): Boolean {
        val graph = AppComponent.getObjectGraph()

        // only messages synced to the inbox are tracked
        if ((mMailbox.type != 0)
                || !AppComponent
                .getObjectGraph().ensStateManager.isEnsEnabled(mAccount.id)) {
            return false
        }

        if (isOlderThanOneDay(msg.timeStamp)) {
            Logger2.debug(TAG, "Synced an old Inbox folder message. Not adding to count.")
            return false
        }

        val props: AccountSettings = AccountSettings.forAccount(mContext, mAccount.emailAddress)
        if (props.isVipOnlyNotificationEnabled()) {
            // From a VIP: the sender's address is one of the account's VIP senders, case ignored
            // (as EmailNotifications.hasVipSender compares them).
            val sender = Address.parseFirst(msg.from)?.address
            if (sender == null || props.getSenderEmails().none { it.equals(sender, ignoreCase = true) }) {
                Logger2.debug(TAG, "Synced an Inbox message from non-vip contact when vip only notification is enabled. Not adding to count.")
                return false
            }
        }

        val tracker = graph.solsaZoTracker

        // The encoded subject is used both in the log and in the SolsaZo.
        val subject = EnsStrings.encodeIfLoggable(msg.subject)
        if (Logger2.isLoggable(android.util.Log.DEBUG) || Logger2.isLoggable(android.util.Log.VERBOSE)) {
            Logger2.info(TAG, "Synced message received with subject %s", subject)
        }

        val t = SolsaZo(
                mAccount.id,
                msg.messageId,
                msg.timeStamp, SolsaZoStatus.TRACKED_MESSAGE_SYNCED, subject)
        tracker.trackMessage(t)
        return true
    }

    @Throws(IOException::class)
    fun applyNewEmails(newEmails: MutableList<EmailContent.Message>) {
        try {
            try {
                batchUpdate(EmailOpExecutor.MAX_BATCH_SIZE, newEmails)
            } catch (e: TransactionTooLargeException) {
                // Retries with one message per batch after the combined transaction proved too
                // large; the failed batch wrote no results, and the list was not cleared.
                batchUpdate(EmailOpExecutor.FLUSH_EACH, newEmails)
            }

        } catch (e: RemoteException) {
            // Callers see any provider failure as an IOException.
            throw IOException(e)
        } catch (e: OperationApplicationException) {
            throw IOException(e)
        }

    }

    private fun deleteMessage(id: Long) {
        // Attachments go first, while the message id still refers to an existing row.
        AttachmentUtils.deleteMessageAttachments(mContext, mAccount.id, id)

        var uri = ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, id)
        // Passes the mailbox to the provider together with the delete.
        uri = uri.buildUpon().appendQueryParameter("mailbox_key", mailboxKey).build()

        mContext.contentResolver.delete(uri, null, null)
    }

    companion object {
        val TAG: String = LogTags.prefixTag("EmailOpExecutor")

        const val MAX_BATCH_SIZE = 20
        const val FLUSH_NONE = 0
        const val FLUSH_EACH = 1

        internal const val SELECTION_MAILBOX_AND_SERVER_ID = "mailboxKey=? AND syncServerId=?"

        internal val PROJECTION = arrayOf("_id", "subject")
    }
}
