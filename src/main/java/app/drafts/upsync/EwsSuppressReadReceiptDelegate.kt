/*
 * Pushes one account's pending suppress-read-receipt operations to the server and removes them
 * locally once they are handled. upsyncSuppressReadReceipts is the entry point. It deduplicates
 * the pending list, passes all of it to deleteOperations, and removes ops past their execution
 * limit. It then sends the rest to suppressByServerIds for EWS accounts, or to
 * suppressByMessageIds otherwise. Both paths pass to updateOperations the ops that cannot be sent
 * and the ops whose server call succeeded. Ops whose call failed are not passed on.
 */
package app.drafts.upsync

import android.content.Context
import annotation2.Keep2
import app.ComponentMarker
import app.logging11.Logger2
import app.mail.store.AccountProtocolCache
import app.mail.store.MailOperation
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.emailcommon.provider.ProviderOperation
import ews.command.SuppressReadReceiptByItemIdCommand
import ews.command.SuppressReadReceiptCommand
import exchange.ews.command.BaseSyncHandler
import microsoft.exchange.webservices.data.core.exception.service.remote.ServiceResponseException
import microsoft.exchange.webservices.data.property.complex.ItemId

/**
 * Upsyncs suppress-read-receipt flags.
 *
 * EWS accounts: groups pending ops by source mailbox and suppresses them
 * by item id via SuppressReadReceiptByItemIdCommand.
 *
 * Other accounts: bundles the Message-ID values into one call via
 * SuppressReadReceiptCommand.
 *
 * Handled ops are removed via updateOperations.
 */
@Keep2
open class EwsSuppressReadReceiptDelegate(
    private val context: Context,
    private val account: Account
) : BaseSyncHandler() {

    private val logTag: String = LogTags.prefixTag("EwsSuppressReceipt")


    @Keep2
    @ComponentMarker
    open fun getPendingOperations(): List<ProviderOperation> =
        MailOperation.getOperationsByAccount(context, account.id).toList()

    /**
     * Hands the ops to ProviderOperation.startOperations; upsyncSuppressReadReceipts calls this
     * once on the whole deduplicated list before any server work.
     */
    @Keep2
    @ComponentMarker
    open fun deleteOperations(ops: List<ProviderOperation>) {
        ProviderOperation.startOperations(context, ops)
    }

    /**
     * Any cached protocol value other than the protocol_ews string, including none, sends the ops
     * down the Message-ID path.
     */
    @Keep2
    @ComponentMarker
    open fun isEwsAccount(): Boolean =
        AccountProtocolCache.getProtocolById(context, account.id) ==
                context.getString(com.jalvidor.email.R.string.protocol_ews)

    /**
     * Every path uses this to remove finished ops, whether they were dropped, expired or sent.
     */
    @Keep2
    @ComponentMarker
    open fun updateOperations(ops: List<ProviderOperation>) {
        ProviderOperation.deleteOperations(context, ops)
    }

    /** Looks up the email address of the account that owns the mailbox. */
    @Keep2
    @ComponentMarker
    open fun getAccountEmailForMailbox(mailboxId: Long): String? {
        // If either lookup fails the result is null, and suppressByItemIds receives that null as
        // the source account email.
        val mb = Mailbox.findById(context, mailboxId) ?: return null
        val a = Account.findById(context, mb.accountKey) ?: return null
        return a.emailAddressValue
    }

    /**
     * Returns the Message-ID of the op's local message so we can
     * use it as the Message-ID header in the request.
     */
    @Keep2
    @ComponentMarker
    open fun getMessageId(op: ProviderOperation): String? {
        // Returns null when no local message matches messageKey, which makes suppressByMessageIds
        // drop the op.
        val msg = EmailContent.Message.findById(context, op.messageKey)
        return msg?.messageId
    }

    /** Non-EWS accounts: accumulate (ProviderOperation, MessageId) and fire one batch call. */
    @Keep2
    @ComponentMarker
    open fun suppressByMessageIds(ops: List<ProviderOperation>): Boolean {
        // Collect operations along with their resolved Message-ID headers.
        // Ops where the Message-ID cannot be resolved are immediately deleted.
        val pairs: List<Pair<ProviderOperation, String>> = ops.mapNotNull { op ->
            val id = getMessageId(op)
            // isNullOrBlank treats null, empty and whitespace-only ids alike, so none of them
            // reach the server.
            if (id.isNullOrBlank()) {
                Logger2.warn(logTag, "Unable to resolve Message-ID for op. Dropping.")
                null
            } else {
                op to id
            }
        }

        // Matching by identity works because pairs holds the very objects taken from ops.
        val unsolved = ops.filterNot { op -> pairs.any { op === it.first }}
        if(unsolved.isNotEmpty()) {
            updateOperations(unsolved)
        }

        // Returns true when every op was unresolvable, because nothing is left to send.
        if (pairs.isEmpty()) return true

        // One batch call carries every Message-ID, so success is all or nothing: on false, none of
        // the resolved ops go to updateOperations.
        val fullySucceeded = suppressByMessageIdHeaders(pairs.map { it.second })
        if (fullySucceeded) {
            updateOperations(pairs.map { it.first })
            return true
        }

        return false
    }

    /**
     * EWS accounts: group ops by source mailbox, then suppress by item id
     * for each group.
     */
    @Keep2
    @ComponentMarker
    open fun suppressByServerIds(ops: List<ProviderOperation>): Boolean {
        // Ops without a valid srcServerId cannot be addressed by item id, so they are removed
        // without a server call.
        val valid: Pair<List<ProviderOperation>, List<ProviderOperation>> =  ops.partition { op ->
            EmailContent.Message.isValidServerId(op.srcServerId)
        }

        val validOps = valid.first
        val invalidOps = valid.second

        if (invalidOps.isNotEmpty()) {
            Logger2.warn(logTag, "Dropping ${invalidOps.size} op(s) with no valid server id")
            updateOperations(invalidOps)
        }

        if (validOps.isEmpty()) return true

        // Each source mailbox gets its own call, carrying the email of the account that owns that
        // mailbox.
        val byMailbox = validOps.groupBy { op -> op.srcMailboxKey }

        var allSucceeded = true
        for ((srcMailboxId, groupedOps) in byMailbox) {
            val sourceAccountEmail = getAccountEmailForMailbox(srcMailboxId)

            // For example, three ops with server ids A, A and B send the ItemIds [A, B], yet all
            // three ops are removed on success.
            val uniqueItemIds = groupedOps
                .distinctBy { it.srcServerId }
                .map { op ->
                    ItemId(op.srcServerId)
                }

            val ok = suppressByItemIds(uniqueItemIds, sourceAccountEmail)
            if (ok) {
                updateOperations(groupedOps)
            } else {
                // A failed group does not stop the other groups, but it makes the overall result
                // false.
                allSucceeded = false
            }
        }

        return allSucceeded
    }

    @Keep2
    @ComponentMarker
    open fun suppressByMessageIdHeaders(messageIdHeaders: List<String>):  Boolean {
        try {
            val result = executor()
                .execute(SuppressReadReceiptCommand(messageIdHeaders, account.id))

            // A null or false value counts as failure even when the call reports success.
            if(result.isSuccessful && result.value == true) {
                return true
            }

            return false
        } catch (e: ServiceResponseException) {
            Logger2.errorWithThrowable(logTag, e, "Failed to suppress read receipts on server")
        }

        return false
    }

    @Keep2
    @ComponentMarker
    open fun suppressByItemIds(itemIds: List<ItemId>, sourceAccountEmail: String?): Boolean {
        try {
            val result = executor()
                .execute(SuppressReadReceiptByItemIdCommand(itemIds, account.id, sourceAccountEmail))
            // Same rule as the Message-ID path: success needs isSuccessful and a value of exactly
            // true.
            if(result.isSuccessful && result.value == true) {
                return true
            }

            return false
        } catch (e: ServiceResponseException) {
            Logger2.errorWithThrowable(logTag, e, "Failed to suppress read receipts on server by item id")
        }

        return false
    }

    fun upsyncSuppressReadReceipts(): Boolean {

        /**
         * Collect all the pending items to be suppressed
         */
        val allOps = getPendingOperations()
            .toSet()
            .toList()

        if (allOps.isEmpty()) {
            Logger2.info(logTag, "No suppress-read-receipt changes found.")

            return true
        }

        Logger2.info(logTag, "Found ${allOps.size} suppress-read-receipt op(s) that need upsyncing")
        // Runs on every op, including the ones about to be treated as expired.
        deleteOperations(allOps)

        // Ops past their execution limit are removed without any server call.
        val pairs = allOps.partition { it.hasExceededMaxExecutions() }
        val expired = pairs.first
        val recoverable = pairs.second

        if(expired.isNotEmpty()) {
            Logger2.warn(logTag, "Abandoning ${expired.size} op(s) over execute count limit")
            updateOperations(expired)
        }

        // Returns true when every op had expired.
        if(recoverable.isEmpty()) {
            return true
        }

        if(isEwsAccount()) {
            return suppressByServerIds(recoverable)
        } else {
            return suppressByMessageIds(recoverable)
        }
    }
}
