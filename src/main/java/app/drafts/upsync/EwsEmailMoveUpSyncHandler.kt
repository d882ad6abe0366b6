package app.drafts.upsync

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import app.availability.MoveItemResult
import app.tortero.request.MoveMessageItemTORTERO as MoveMessageItemRequest
import app.tortero.request.MoveMessagesRequest
import app.logging11.Logger2
import app.logging11.Redactor
import exchange.ops2.OperationsHelper
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent.Message as EmailMessage
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.emailcommon.provider.MoveOperation
import com.jalvidor.emailcommon.provider.ProviderOperation
import ews.mail.command.EwsMoveItemsCommand
import ews.mail.command.toMoveResults
import exchange.ews.command.BaseSyncHandler
import microsoft.exchange.webservices.data.core.enumeration.service.ServiceResult
import microsoft.exchange.webservices.data.core.response.MoveCopyItemResponse
import microsoft.exchange.webservices.data.core.response.ServiceResponseCollection
import microsoft.exchange.webservices.data.core.service.item.Item
import microsoft.exchange.webservices.data.property.complex.FolderId
import microsoft.exchange.webservices.data.property.complex.ItemId

/**
 * A [BaseSyncHandler] to move items via the EWS move API within the account.
 */
class EwsEmailMoveUpSyncHandler(private val context: Context, private val account: Account) : BaseSyncHandler() {
    val logTag = LogTags.prefixTag("EwsMoveEmlUpDel")

    /**
     * Builds and returns a [ContentProviderOperation] that stores the new server id as the source server id
     * of the pending delete operation matching the message and source mailbox of the supplied [MoveOperation].
     * @param item The moved [Item], containing its new server id.
     * @param move The [MoveOperation] whose pending delete operation is updated.
     * @return the fully constructed update operation.
     */
    private fun buildDeleteMarkerOperation(item: Item,
                                           move: MoveOperation): ContentProviderOperation {
        // A move gives the item a new server id, so the queued delete for this message must point
        // at the new id or it would target the id it had before the move.
        val values = ContentValues(1).apply {
            put("srcServerId", item.id.uniqueId)
        }

        // Matches only the pending delete for this message and source mailbox. If none is queued,
        // the update touches zero rows.
        val selectionArgs = arrayOf(move.messageKey.toString(),
                move.srcMailboxKey.toString(),
                "delete")
        return ContentProviderOperation.newUpdate(ProviderOperation.CONTENT_URI)
                .withSelection("messageKey=? AND srcMailboxKey=? AND action=?", selectionArgs)
                .withValues(values)
                .build()
    }

    /**
     * Builds and returns a [ContentProviderOperation] that updates the message of the provided [MoveOperation],
     * setting its server id to the one contained inside the provided [Item] and its mailbox key to the
     * mailbox key of the [MoveOperation].
     *
     * @param item The moved [Item], containing its new server id.
     * @param move The [MoveOperation] of the moved message.
     * @return the fully constructed operation for updating the message that matches the provided [MoveOperation].
     */
    private fun buildMailboxUpdateOperation(item: Item,
                                            move: MoveOperation): ContentProviderOperation {
        // Both columns change together so the local row names the folder it now sits in and the id
        // that is valid there.
        val values = ContentValues(2).apply {
            put("syncServerId", item.id.uniqueId)
            put("mailboxKey", move.mailboxKey)
        }

        return ContentProviderOperation.newUpdate(
                ContentUris.withAppendedId(EmailMessage.CONTENT_URI, move.messageKey))
                .withValues(values)
                .build()
    }

    @Suppress("UNCHECKED_CAST")
    private fun moveBatch(
        destFolderId: String,
        batch: List<MoveMessageItemRequest>
    ): List<MoveItemResult> {
        val moveId     = batch.map { ItemId(it.itemId) }
        val destId     = FolderId(destFolderId)
        val moveResult = executor().execute(
            EwsMoveItemsCommand(moveId, destId, account.id)
        )
        // A failed call fails every item in the batch, and each result carries the same error
        // message. The empty fallback only feeds the log line.
        if (!moveResult.isSuccessful) {
            val errMsg = moveResult.errorMessage ?: ""
            Logger2.error(logTag, "Batch move failed: ${Redactor.redactNullableString(errMsg)}")
            return batch.map { MoveItemResult.MoveErrorResult(it.itemId, moveResult.errorMessage) }
        }

        @Suppress("UNCHECKED_CAST")
        val muml = moveResult.value as ServiceResponseCollection<MoveCopyItemResponse>
        return toMoveResults(muml, batch)
    }

    /**
     * One server call per destination folder. Results follow first-seen group order, not input
     * order: items bound for A, B, A yield results A, A, B.
     */
    fun moveGroupedItems(request: MoveMessagesRequest): List<MoveItemResult> =
        request.items
            .groupBy { it.destinationFolderId }
            .flatMap { (destId, batch) -> moveBatch(destId, batch) }

    /**
     * Processes the set of all move operations stored in the pending operations table.  They
     * are grouped by destination mailbox to avoid making multiple calls to move Items to the
     * same destination.
     *
     * @return 0 if there are no pending move operations, 1 otherwise.
     */
    fun moveAll(): Int {
        // First we want to get all of the move operations from the pending table
        val operations = OperationsHelper(context, account).getMoveOps()
        // Nothing is marked or sent when the queue is empty.
        if (operations.isEmpty()) {
            return 0
        }

        val opsList = operations.toList()

        // Called once for the whole list, before any server call.
        ProviderOperation.startOperations(context, opsList)

        // Group based on destination mailbox and then process each set separately
        // A LinkedHashMap keeps the insertion order
        val operationSet: LinkedHashMap<Long, MutableList<MoveOperation>> = LinkedHashMap()
        for (operation in operations) {
            // Keyed by the destination mailbox, so each group becomes one move command.
            operationSet.getOrPut(operation.mailboxKey) { mutableListOf() }.add(operation)
        }

        for ((key, ops) in operationSet) {
            val mailbox = Mailbox.getColumnValue(context, key,
                "serverId")
            val destinationFolder = FolderId(mailbox)

            Logger2.debug(logTag, "Executing ${ops.size} msg move ops to $mailbox folder")

            // Items are addressed by the id they have in the source folder.
            val idsToMove = ops.map { ItemId(it.srcServerId) }
            val moveResult = executor().execute(
                EwsMoveItemsCommand(idsToMove, destinationFolder, account.id)
            )

            // A failed group writes nothing locally and the loop goes on to the next group.
            if (moveResult.isSuccessful) {
                @Suppress("UNCHECKED_CAST")
                applyMoveResults(
                    moveResult.value as ServiceResponseCollection<MoveCopyItemResponse>,
                    mailbox!!,
                    ops
                )
            } else {
                Logger2.error(logTag, "Batch move failed: ${moveResult.errorMessage}")
            }
        }

        // 1 is returned whether or not the individual moves succeeded
        return 1
    }

    private fun applyMoveResults(
        muml: ServiceResponseCollection<MoveCopyItemResponse>?,
        mailbox: String,
        ops: List<MoveOperation>) {
        // Without responses there is nothing to pair with the ops, so no local rows change.
        if (muml == null || muml.count == 0) {
            Logger2.error(logTag, "Batch move operation has no result")
            return
        }

        Logger2.debug(logTag, "Processing response for ${muml.count} move ops moved to $mailbox")

        // Pairing is by position, so the responses must come back in request order. zip stops at
        // the shorter list: with 3 ops and 2 responses, the third op gets no writes.
        val mergedPairs = muml.zip(ops)
        val providerOps = ArrayList<ContentProviderOperation>()

        for ((response, op) in mergedPairs) {
            val moved = response.item
            // Only successful items get local writes. A failed item is just logged.
            if (response.result == ServiceResult.Success) {
                Logger2.debug(logTag, "Move successful, new server id is ${moved.id.uniqueId}")
                providerOps.add(buildDeleteMarkerOperation(moved!!, op))
                providerOps.add(buildMailboxUpdateOperation(moved, op))
                providerOps.add(op.buildDeleteById())
                // Sync-key cleanup is added only for ops flagged complete.
                if (op.isComplete) providerOps.add(op.buildDeleteBySyncKeys())
            } else {
                Logger2.error(logTag, "Message [ID: ${op.messageKey}] move failed with code ${response.errorCode}")
            }
        }

        if (providerOps.isNotEmpty()) {
            // All writes for the group go in one batch. The call is skipped when no item
            // succeeded.
            context.contentResolver.applyBatch("com.jalvidor.email.provider", providerOps)
        }
    }
}
