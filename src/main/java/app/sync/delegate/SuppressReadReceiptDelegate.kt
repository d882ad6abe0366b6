/*
 * Turns an account's stored provider operations into pending read-receipt suppression records, and
 * deletes them once they are reported as processed. getPendingChanges loads the account's
 * operations and passes all of them to ProviderOperation.startOperations. It then deletes those
 * over their execution limit and maps the rest to records carrying the operation id, source server
 * id, message id and mailbox owner email. removeProcessedRecords later reloads the account's
 * operations and deletes those whose ids were handed back.
 */
package app.sync.delegate

import android.content.Context
import annotation2.Keep2
import app.ComponentMarker
import app.availability.CommonProtAPIAccount
import app.logging11.Logger2
import app.mail.store.MailOperation
import app.routing.PendingSuppressionRecord
import app.routing.ReadReceiptSuppressor
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.emailcommon.provider.ProviderOperation

@ComponentMarker
class SuppressReadReceiptDelegate(private val context: Context) : ReadReceiptSuppressor {
    companion object {
        val TAG: String = LogTags.prefixTag("SuppressReceipt")
    }

    @ComponentMarker
    @Keep2
    fun loadOperations(accountId: Long): List<ProviderOperation> =
        MailOperation.getOperationsByAccount(context, accountId).toList()

    @ComponentMarker
    @Keep2
    fun applyOperations(ops: List<ProviderOperation>) = ProviderOperation.startOperations(context, ops)

    @ComponentMarker
    @Keep2
    fun deleteOperations(ops: List<ProviderOperation>) = ProviderOperation.deleteOperations(context, ops)

    override fun getPendingChanges(account: CommonProtAPIAccount): List<PendingSuppressionRecord> {
        val ops = loadOperations(account.id)
        if (ops.isEmpty()) {
            Logger2.info(TAG, "No suppress-read-receipt changes found.")
            return emptyList()
        }
        Logger2.info(TAG, "Found ${ops.size} suppress-read-receipt op(s) pending suppression")
        // Every loaded operation is passed here before the partition, including ones that are
        // abandoned just below.
        applyOperations(ops)

        // Operations for which hasExceededMaxExecutions is true go into exhausted and are deleted;
        // only the others become records.
        val (readyOps, exhausted) = ops.partition { !it.hasExceededMaxExecutions() }

        exhausted.takeIf { it.isNotEmpty() }?.also {
            Logger2.warn(TAG, "Abandoning ${exhausted.size} op(s) over execute count limit")
            deleteOperations(exhausted)
        }

        if (readyOps.isEmpty()) return emptyList()

        // recordId is the operation id that removeProcessedRecords later matches against. A
        // missing srcServerId becomes an empty string, and the message id or owner email is null
        // when its row is not found.
        return readyOps.mapTo(ArrayList(readyOps.size)) { op ->
            PendingSuppressionRecord(
                recordId = op.id,
                serverId = op.srcServerId ?: "",
                internetMessageId = EmailContent.Message.restoreWithId(context, op.messageKey)?.messageId,
                mailboxOwnerEmail = getAccountEmail(op.srcMailboxKey)
            )
        }
    }

    override fun removeProcessedRecords(account: CommonProtAPIAccount, processedRecordIds: List<Long>) {
        if (processedRecordIds.isEmpty()) return
        // Ids are matched against a fresh load for this account, so ids of other accounts or
        // already deleted operations are skipped and duplicates collapse.
        val idSet = processedRecordIds.toSet()
        val allOps = loadOperations(account.id)
        val matching = allOps.filter { it.id in idSet }
        if (matching.isEmpty()) {
            Logger2.warn(TAG, "No matching op(s) found for ${processedRecordIds.size} processed record id(s)")
            return
        }

        Logger2.info(TAG, "Removing ${matching.size} processed suppress-read-receipt record(s)")
        deleteOperations(matching)
    }

    /**
     * Null when no message row exists for the operation's messageKey.
     */
    @ComponentMarker
    @Keep2
    fun getServerId(op: ProviderOperation): String? =
        EmailContent.Message.restoreWithId(context, op.messageKey)?.serverId

    /**
     * Goes from the mailbox to its account to the email address; a missing mailbox or account
     * gives null.
     */
    @ComponentMarker
    @Keep2
    fun getAccountEmail(mailboxId: Long): String? =
        Mailbox.restoreMailboxWithId(context, mailboxId)
            ?.let { Account.findById(context, it.accountKey) }
            ?.emailAddress
}
