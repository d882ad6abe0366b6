package app.drafts.upsync

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import androidx.annotation.VisibleForTesting
import app.availability.CommonProtAPIAccount
import app.availability.MoveItemResult
import app.tortero.request.MoveMessageItemTORTERO as MoveMessageItemRequest
import app.tortero.request.MoveMessagesRequest
import app.logging11.Logger2
import app.logging11.Redactor
import app.mail.store.AccountSettingsResolver
import app.routing.ExchangeApiRouter
import app.routing.TransportApi
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.emailcommon.provider.MoveOperation
import com.jalvidor.emailcommon.provider.ProviderOperation
import exchange.ops2.OperationsHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking

/**
 * Syncs "move" mutations from local device to server and reconciles with the data returned by MSGraph.
 */
internal class MoveUpSyncDelegate(
    private val context: Context,
    private val account: Account,
    /** The common protocol MS Graph API router/handle used to resolve the MS Graph API. */
    private val commonProtocolProvider: ExchangeApiRouter,
    private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * Resolved on first use; only the MSGraph path reads it, so EWS routing never triggers the
     * lookup.
     */
    private val commonProtocol: Lazy<CommonProtAPIAccount> = lazy {
        AccountSettingsResolver.resolveProtocolAccount(account, context)
    }

    private val commonProtocolConformant get() = commonProtocol.value

    /**
     * Build [MoveMessageItemRequest] list. Also populates the LHM for write-back.
     */
    private fun buildMoveItems(
        moveOperations: List<MoveOperation>,
        opsByServerId: MutableMap<String, MoveOperation>,
    ): List<MoveMessageItemRequest> {
        val items = ArrayList<MoveMessageItemRequest>(moveOperations.size)

        // Group move ops by destination mailbox.
        val byDestMailbox = LinkedHashMap<Long, ArrayList<MoveOperation>>()
        for (op in moveOperations) {
            // LinkedHashMap keeps destinations in first-seen order, so request items follow that
            // grouping rather than the input order.
            byDestMailbox.getOrPut(op.mailboxKey) { ArrayList() }.add(op)
        }

        for ((destMailboxId, ops) in byDestMailbox) {
            val destMailbox = Mailbox.getColumnValue(context, destMailboxId, "serverId")

            // Ops skipped here get neither a request item nor a lookup entry, so no write-back
            // touches them.
            if (destMailbox == null) {
                Logger2.error(moveUpSyncLogTag, "buildMoveItems: destination mailbox $destMailboxId no longer exists, skipping ${ops.size} move(s)")
                continue;
            }

            for (op in ops) {
                items.add(MoveMessageItemRequest(itemId = op.srcServerId, destinationFolderId = destMailbox))
                // A repeated srcServerId overwrites the earlier op, so only the last op with that
                // ID receives write-back.
                opsByServerId[op.srcServerId] = op
            }
        }
        return items
    }

    /**
     * Build a [ContentProviderOperation] that sets the srcServerId of the message's pending
     * "delete" op in the ProviderOperation table to the newly assigned server ID.
     */
    private fun buildSrcServerIdUpdate(newServerId: String, op: MoveOperation): ContentProviderOperation {
        val cv = ContentValues(1).apply {
            put("srcServerId", newServerId)
        }
        // Matches every pending "delete" op for this message and source mailbox, not a single row.
        return ContentProviderOperation.newUpdate(ProviderOperation.CONTENT_URI)
            .withSelection("messageKey=? AND srcMailboxKey=? AND action=?", arrayOf(op.messageKey.toString(), op.srcMailboxKey.toString(), "delete"))
            .withValues(cv)
            .build()
    }

    /**
     * Build a [ContentProviderOperation] that sets the syncServerId and mailboxKey of the local
     * message to the newly assigned server ID and the move op's mailbox.
     */
    private fun buildSyncServerIdUpdate(newServerId: String, op: MoveOperation): ContentProviderOperation {
        val cv = ContentValues(2).apply {
            put("syncServerId", newServerId)
            put("mailboxKey", op.mailboxKey)
        }
        return ContentProviderOperation.newUpdate(ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, op.messageKey))
            .withValues(cv)
            .build()
    }


    /**
     * Processes all pending move operations for this account. Moves go through MSGraph when the
     * API resolved for "move_message" exists and is not the default API; otherwise they go
     * through the EWS path.
     *
     * @return 0 when there was nothing to move, 1 when results were written back, 2 when every
     * MSGraph call failed, or the EWS handler's result.
     */
    fun processMoveOps(): Int {
        val moveApi = commonProtocolProvider
            .resolveApi("move_message", account = account)
        val defaultApi = commonProtocolProvider.resolveApi()
        // Identity comparison: a resolved API that is equal to, but not the same instance as, the
        // default still routes via MSGraph.
        if (moveApi != null && moveApi !== defaultApi) {
            Logger2.debug(moveUpSyncLogTag, "processMoveOps: routing via MSGraph")
            return processViaMsGraph(moveApi)
        }

        Logger2.debug(moveUpSyncLogTag, "processMoveOps: routing via EWS (MSGraph not selected for MOVE_MESSAGE)")
        return EwsEmailMoveUpSyncHandler(context, account).moveAll()
    }

    /** Route move operations through MS Graph, grouped by source mailbox. */
    private fun processViaMsGraph(api: TransportApi): Int {
        val moveOps = OperationsHelper(context, account).getMoveOps()

        if (moveOps.isEmpty()) {
            Logger2.debug(moveUpSyncLogTag, "No move ops found. Skipping MSGraph move path")
            // Nothing to move
            return 0
        }

        Logger2.info(moveUpSyncLogTag, "Found ${moveOps.size} move op(s) to route via MSGraph")
        // Runs for every fetched op before any request, including ops that a missing destination
        // or a null result later leaves unprocessed.
        ProviderOperation.startOperations(context, moveOps.toList())

        // Build lookup: srcServerId -> MoveOperation for write-back after API response.
        val opsByServerId = HashMap<String, MoveOperation>(moveOps.size)
        val allResults = ArrayList<MoveItemResult>(moveOps.size)

        // Group by source mailbox — each group is one API call.
        val byMailbox = LinkedHashMap<Long, ArrayList<MoveOperation>>()
        for (op in moveOps) {
            byMailbox.getOrPut(op.srcMailboxKey) { ArrayList() }.add(op)
        }

        var anySuccess = false

        for ((srcMailboxId, ops) in byMailbox) {
            // One request per source mailbox. The items list is empty when every destination in
            // the group is missing, and the request is still sent.
            val request = MoveMessagesRequest(
                commonProtocolConformant,
                MailboxAccountResolver.resolveAccountAddress(context, account, srcMailboxId),
                buildMoveItems(ops, opsByServerId),
            )

            // Blocks the calling thread until this group's call returns.
            val results = runBlocking(ioDispatcher) { api.listTasks(request) }
            if (results == null) {
                Logger2.error(moveUpSyncLogTag, "MSGraph moveMessages returned null for a mailbox group; those move ops not processed")
                continue
            }
            // Any non-null list counts as success, even an empty one or one holding only errors,
            // so the method then returns 1.
            anySuccess = true
            allResults.addAll(results)
        }

        // Every group failed
        if (!anySuccess) return 2

        Logger2.debug(moveUpSyncLogTag, "processViaMsGraph: received ${allResults.size} total result(s), applying write-back")
        // Only results from groups with a non-null response reach write-back; ops in failed groups
        // keep their rows.
        writeBackMoveResults(allResults, opsByServerId)
        // Results written back
        return 1
    }

    /**
     * Reconcile [ProviderOperation] ([MoveOperation]) and the SyncEntry table with the
     * results of a MSGraph move-items call.
     *
     * For each success result, updates:
     * 1. srcServerId of the message's pending "delete" op in ProviderOperation
     * 2. syncServerId and mailboxKey on the message row
     *
     * It then deletes the processed move op and, if the op is complete, its SyncEntry row.
     * Failed results are only logged.
     */
    @VisibleForTesting
    internal fun writeBackMoveResults(
        results: List<MoveItemResult>,
        opsByServerId: Map<String, MoveOperation>,
    ) {
        val successCount = results.count { it is MoveItemResult.MoveSuccessResult }
        Logger2.debug(moveUpSyncLogTag, "writeBackMoveResults: $successCount/${results.size} move(s) succeeded")
        val batch = ArrayList<ContentProviderOperation>()

        for (result in results) {

            when (result) {
                is MoveItemResult.MoveSuccessResult -> {
                    // Results whose ID is absent from the lookup are dropped without logging.
                    val op = opsByServerId[result.originalId] ?: continue
                    // Every write for every result goes into one batch sent in a single applyBatch
                    // call after the loop.
                    batch.add(buildSrcServerIdUpdate(result.newId, op))
                    batch.add(buildSyncServerIdUpdate(result.newId, op))
                    batch.add(op.buildDeleteById())
                    // The SyncEntry row is kept while the op is not complete.
                    if (op.isComplete) batch.add(op.buildDeleteBySyncKeys())
                }

                is MoveItemResult.MoveErrorResult ->
                    Logger2.error(moveUpSyncLogTag, "Move failed: id=${Redactor.redactNullableString(result.originalId)} errorCode=${result.errorCode}")

                is MoveItemResult.MoveItemNotFoundResult ->
                    Logger2.error(moveUpSyncLogTag, "Move failed, item not found: id=${Redactor.redactNullableString(result.originalId)}")
            }
        }

        // Empty when no result both succeeded and matched a known op, leaving all move ops in
        // place.
        if (batch.isNotEmpty()) {
            // Exceptions from applyBatch are not caught here and propagate to the caller of
            // processMoveOps.
            context.contentResolver.applyBatch("com.jalvidor.email.provider", batch)
        }
    }
}
