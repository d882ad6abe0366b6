/*
 * Uploads one account's queued flag and delete operations to the server and removes queue entries
 * once the server's answer settles them. Each public path reads pending ops from OperationsHelper,
 * groups them by source mailbox, and sends one blocking request per group on ioDispatcher through
 * an API that ExchangeApiRouter resolves per call. The settled ops from every group go into a
 * shared list, which is deleted in one call at the end. The getMessages path also gathers
 * content-provider updates that rewrite server ids and applies them as one batch after the 404 ops
 * are cleared. Settled delete actions outside the drafts folder also lose their local message
 * rows, and any path returns false when a group fails, leaving unsettled ops queued.
 */
package app.drafts.upsync

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.OperationApplicationException
import android.os.RemoteException
import app.availability.CommonProtAPIAccount
import app.availability.ItemResult2
import app.availability.ItemResult3
import app.availability.MailMessageTORTERO
import app.availability.MailReadFlagTORTERO
import app.availability.Result2
import app.tortero.request.DeleteMessagesRequest
import app.tortero.request.GetMessagesRequestTORTERO as GetMessagesRequest
import app.tortero.request.RecipientRequest
import app.logging11.Logger2
import app.logging11.Redactor
import app.mail.store.AccountSettingsResolver
import app.routing.ExchangeApiRouter
import app.routing.TransportApi
import com.jalvidor.email.provider.EmailProvider
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.DeleteAction
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.FlagAction2
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.emailcommon.provider.ProviderOperation
import exchange.ops2.OperationsHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import v.k1_2

/**
 * Holds one account, the router that picks an API by operation name, and the dispatcher every
 * network call blocks on; the drafts id, lazy client and lazy helper are shared by all three
 * paths, so an instance serves exactly that account.
 */
class MSEmailFlagDeleteUpSyncDelegate(
    private val context: Context,
    private val account: Account,
    private val commonProtocolProvider: ExchangeApiRouter,
    private val ioDispatcher: CoroutineDispatcher
) {
    // 3 is the drafts mailbox type
    private val draftsMailboxId = Mailbox.findMailboxOfType(context, account.getId(), 3)

    // Resolved lazily on first use rather than at construction.
    private val graphClient: CommonProtAPIAccount by lazy {
        // The same client object is passed as the account of every request built below, whichever
        // path builds it.
        AccountSettingsResolver.createApiAccount(account, context)
    }

    // Ops are deleted only after a successful server call; failed ones stay pending for retry.
    private val operationsHelper: OperationsHelper by lazy {
        // Both flagOps and deleteOps come from this one helper; reading either can throw
        // IllegalStateException, which each path catches and turns into a false result.
        OperationsHelper(context, account)
    }

    /**
     * Checks pending flag and delete ops against the server via getMessages, grouped by mailbox
     * and server id. Ops whose message is confirmed not found (404) are deleted; ids that differ
     * on the server are normalised locally.
     */
    fun runGetMessagesPath(): Boolean {
        val pendingOps: List<ProviderOperation>
        try {
            // Flag ops come first, then delete ops; groupBy keeps that order inside each mailbox
            // group, so a message's flag op precedes its delete op in the same group.
            pendingOps = operationsHelper.flagOps + operationsHelper.deleteOps
        } catch (e: IllegalStateException) {
            Logger2.errorWithThrowable(
                FlagDeleteUpSyncLog.LOG_TAG,
                e,
                "Unable to get pending ops from OperationsHelper for MSGraph getMessages path"
            )
            // Returning before anything is sent leaves the queue untouched, so no op is lost on
            // this failure.
            return false
        }
        if (pendingOps.isEmpty()) {
            Logger2.debug(FlagDeleteUpSyncLog.LOG_TAG, "No pending flag/delete ops found. Skipping getMessages path")
            // An empty queue counts as success, and no API needs to be resolved for it.
            return true
        }

        val getMessagesApi = commonProtocolProvider.resolveApi(
            from = "get_messages",
            account = account
        ) ?: run {
            Logger2.error(FlagDeleteUpSyncLog.LOG_TAG, "getMessages API unavailable; getMessages not performed")
            return false
        }

        // For example, ops with mailbox keys 7, 7 and 9 form two groups and so cause two server
        // requests.
        val opsByMailboxKey: Map<Long, List<ProviderOperation>> =
            pendingOps.groupBy { it.srcMailboxKey }

        Logger2.info(
            FlagDeleteUpSyncLog.LOG_TAG,
            "getMessages route resolved via getAPI (FF/OAuth gate applied) to ${getMessagesApi::class.java.simpleName}: " +
                "${pendingOps.size} op(s) across ${opsByMailboxKey.size} mailbox group(s)"
        )

        val getMessagesSucceededOps = mutableListOf<ProviderOperation>()
        // Collects batch ops that re-id rows to the server-canonical REST id.
        val restIdUpdateBatch = ArrayList<ContentProviderOperation>()
        // Stays true only if every mailbox group got a non-null response; per-item errors inside a
        // group do not clear it on this path.
        var allSucceeded = true

        for ((mailboxKey, ops) in opsByMailboxKey) {
            // Each call appends to the two shared collections, and a failing group does not stop
            // the groups after it.
            if (!loadServerMessagesForMailbox(
                    getMessagesApi, mailboxKey, ops, getMessagesSucceededOps, restIdUpdateBatch
                )) {
                allSucceeded = false
            }
        }

        // Resolve getMessages-404 ops before applying the id batch: if a later batch failure
        // returns early, these confirmed-deleted ops should not linger as pending.
        if (getMessagesSucceededOps.isNotEmpty()) {
            // Only DeleteAction ops outside drafts lose a message row here; flag ops in the same
            // list only have their queue entries deleted.
            val removedMsgCount = removeMessagesForUpsyncedDeletes(getMessagesSucceededOps)
            // A negative count means the row deletion batch failed, so the ops stay queued; zero,
            // which includes the case of no drafts folder, still lets them be deleted.
            if (removedMsgCount >= 0) {
                ProviderOperation.deleteOperations(context, getMessagesSucceededOps)
            }
        }

        if (restIdUpdateBatch.isNotEmpty()) {
            try {
                // Message rows get the new syncServerId and queued ops get the new srcServerId, so
                // a later pass requests the id the server returned.
                context.contentResolver.applyBatch("com.jalvidor.email.provider", ArrayList(restIdUpdateBatch))
            } catch (e: RemoteException) {
                Logger2.warnWithThrowable(
                    FlagDeleteUpSyncLog.LOG_TAG,
                    e,
                    "getMessages: REST-id normalisation batch failed; 404 ops already resolved, remaining ops left for retry"
                )
                // The 404 ops removed above stay removed; the ops that needed an id rewrite keep
                // their old ids and are requested again on a later pass.
                return false
            } catch (e: OperationApplicationException) {
                Logger2.warnWithThrowable(
                    FlagDeleteUpSyncLog.LOG_TAG,
                    e,
                    "getMessages: REST-id normalisation batch failed; 404 ops already resolved, remaining ops left for retry"
                )
                return false
            }
        }

        return allSucceeded
    }

    /**
     * Fetches the messages of one mailbox group. Found messages with a different id add id-update
     * ops to [restIdUpdateBatch]; not-found (404) ops are moved into [getMessagesSucceededOps];
     * other errors leave the ops pending.
     */
    private fun loadServerMessagesForMailbox(
        getMessagesApi: TransportApi,
        mailboxKey: Long,
        ops: List<ProviderOperation>,
        getMessagesSucceededOps: MutableList<ProviderOperation>,
        restIdUpdateBatch: MutableList<ContentProviderOperation>
    ): Boolean {
        // Several ops for the same message, such as a flag and a delete, share one requested id
        // and one result.
        val opsByServerId = ops.groupBy { it.srcServerId }
        // Distinct server ids; results are matched back to them by index.
        val distinctServerIds = opsByServerId.keys.toList()

        // The mailbox owner address is resolved per mailbox key, so each group's request carries
        // its own owner.
        val resolvedAccountAddress = MailboxAccountResolver.resolveAccountAddress(context, account, mailboxKey)

        val getMessagesRequest = GetMessagesRequest(
            account = graphClient,
            mailboxOwnerEmail = resolvedAccountAddress,
            itemIds = distinctServerIds
        )

        Logger2.debug(
            FlagDeleteUpSyncLog.LOG_TAG,
            "getMessages: requesting ${distinctServerIds.size} item(s) for mailboxKey=$mailboxKey"
        )

        // runBlocking holds the calling thread until the call on ioDispatcher completes, so this
        // method blocks its caller for the whole request.
        val results = runBlocking(ioDispatcher) {
            getMessagesApi.getCalendarItems(getMessagesRequest)
        } ?: run {
            Logger2.error(
                FlagDeleteUpSyncLog.LOG_TAG,
                "getMessages returned null for a mailbox group; pending ops left for retry"
            )
            // A null response fails the whole group; none of its ops are settled or re-identified.
            return false
        }

        for ((idx, result) in results.withIndex()) {
            // With requested ids [a, b, c] and only two results, c gets no handling and its ops
            // stay queued; results beyond the id list are skipped.
            val requestedId = distinctServerIds.getOrNull(idx) ?: continue
            val groupOps = opsByServerId[requestedId] ?: emptyList()
            handleGetMessageResult(result, requestedId, groupOps, getMessagesSucceededOps, restIdUpdateBatch)
        }
        // True even when individual items failed; only a null response reports failure for a group
        // here.
        return true
    }

    /**
     * Sorts one getMessages result into outcomes: a found message with a different id yields
     * id-rewrite ops, a found message with the same id settles nothing, a not-found error settles
     * every op for that id, and any other failure only logs, so those ops stay queued.
     */
    private fun handleGetMessageResult(
        result: Result2<MailMessageTORTERO>,
        requestedId: String,
        groupOps: List<ProviderOperation>,
        getMessagesSucceededOps: MutableList<ProviderOperation>,
        restIdUpdateBatch: MutableList<ContentProviderOperation>
    ) {
        when (result) {
            is Result2.Success -> {
                // For example, requesting id A and getting back A2 rewrites the local message row
                // and queued ops from A to A2.
                val returnedId = result.result.id
                if (returnedId != requestedId) {
                    Logger2.debug(
                        FlagDeleteUpSyncLog.LOG_TAG,
                        "getMessages: normalising REST id for id=${Redactor.redactNullableString(requestedId)}"
                    )
                    restIdUpdateBatch.addAll(buildServerIdUpdates(requestedId, returnedId, groupOps))
                } else {
                    Logger2.debug(
                        FlagDeleteUpSyncLog.LOG_TAG,
                        "getMessages: found, id unchanged for id=${Redactor.redactNullableString(requestedId)}"
                    )
                }
            }
            is Result2.NonRecoverableFailure -> {
                // A null error is treated as a non-404 failure and leaves the ops pending.
                if (isNotFoundError(result.error.orEmpty())) {
                    Logger2.debug(
                        FlagDeleteUpSyncLog.LOG_TAG,
                        "getMessages: confirmed not-found (404), resolving op as clean id=${Redactor.redactNullableString(requestedId)} error=${result.error}"
                    )
                    // All ops queued under this id are settled together, flag and delete alike.
                    getMessagesSucceededOps.addAll(groupOps)
                } else {
                    Logger2.warn(
                        FlagDeleteUpSyncLog.LOG_TAG,
                        "getMessages: non-recoverable non-404 error, leaving op pending id=${Redactor.redactNullableString(requestedId)} error=${result.error}"
                    )
                }
            }
            is Result2.RecoverableFailure -> {
                // Transient — leave op for retry.
                Logger2.warn(
                    FlagDeleteUpSyncLog.LOG_TAG,
                    "getMessages: recoverable failure, leaving op for retry id=${Redactor.redactNullableString(result.requestedEventId)}"
                )
            }
        }
    }

    /**
     * Only these two exact, case-sensitive strings count as not-found; no status code is checked.
     */
    private fun isNotFoundError(errorMessage: String): Boolean =
        errorMessage == "ErrorItemNotFound" ||
            errorMessage == "ItemNotFound"

    /**
     * Sends every pending delete op to the delete_message API grouped by mailbox; ops the server
     * reports deleted or not found get their local rows removed and are then dropped from the
     * queue. Returns false when reading ops, resolving the API, or any group or item fails.
     */
    fun runPermanentDeletePath(): Boolean {
        val pendingDeleteOps: List<ProviderOperation>
        try {
            pendingDeleteOps = operationsHelper.deleteOps
        } catch (e: IllegalStateException) {
            Logger2.errorWithThrowable(
                FlagDeleteUpSyncLog.LOG_TAG,
                e,
                "Unable to get delete ops from OperationsHelper for MSGraph delete path"
            )
            return false
        }
        if (pendingDeleteOps.isEmpty()) {
            Logger2.debug(FlagDeleteUpSyncLog.LOG_TAG, "No permanent delete ops found. Skipping MSGraph delete path")
            return true
        }

        Logger2.info(
            FlagDeleteUpSyncLog.LOG_TAG,
            "Found ${pendingDeleteOps.size} permanent delete op(s) to route via MSGraph"
        )
        // startOperations is called before the API is resolved, so it runs even when the
        // unavailable-API return below follows.
        ProviderOperation.startOperations(context, pendingDeleteOps.toList())

        val deleteMessageApi = commonProtocolProvider.resolveApi(
            from = "delete_message",
            account = account
        ) ?: run {
            Logger2.error(FlagDeleteUpSyncLog.LOG_TAG, "MSGraph API unavailable; delete ops not processed")
            return false
        }

        val succeededProviderOps = ArrayList<ProviderOperation>()
        var allSucceeded = true

        val deleteOpsByMailboxKey = pendingDeleteOps.groupBy { it.srcMailboxKey }
        for ((mailboxKey, operations) in deleteOpsByMailboxKey) {
            // Each group appends its settled ops to the shared list, and a failing group does not
            // stop the rest.
            if (!processDeleteOpsForMailbox(deleteMessageApi, mailboxKey, operations, succeededProviderOps)) {
                allSucceeded = false
            }
        }

        if (succeededProviderOps.isNotEmpty()) {
            val removedMsgRows = removeMessagesForUpsyncedDeletes(succeededProviderOps)
            // As in the getMessages path, a -1 from the row deletion keeps the ops queued so the
            // delete is retried.
            if (removedMsgRows >= 0) {
                ProviderOperation.deleteOperations(context, succeededProviderOps)
            }
        }

        return allSucceeded
    }

    /**
     * Sends one delete request carrying the server id of every op in the group, in op order and
     * without removing repeats. Each Success or ItemNotFound result settles only the first op
     * whose srcServerId equals the result id, so a second op with that id stays queued.
     */
    private fun processDeleteOpsForMailbox(
        deleteMessageApi: TransportApi,
        mailboxKey: Long,
        operations: List<ProviderOperation>,
        succeededProviderOps: MutableList<ProviderOperation>
    ): Boolean {
        val mailboxAddress = MailboxAccountResolver.resolveAccountAddress(context, account, mailboxKey)

        val itemIds = operations.map { it.srcServerId }

        val deleteRequest = DeleteMessagesRequest(
            account = graphClient,
            mailboxOwnerEmail = mailboxAddress,
            itemIds = itemIds
        )

        Logger2.debug(
            FlagDeleteUpSyncLog.LOG_TAG,
            "deleteMessages: sending ${deleteRequest.itemIds.size} item(s) to MSGraph for mailboxKey=$mailboxKey"
        )

        val deletionResults = runBlocking(ioDispatcher) {
            deleteMessageApi.getFolderItems(deleteRequest)
        } ?: run {
            Logger2.error(
                FlagDeleteUpSyncLog.LOG_TAG,
                "MSGraph deleteMessages returned null for a mailbox group; delete ops not processed"
            )
            return false
        }

        var allSucceeded = true
        for (result in deletionResults) {
            when (result) {
                is ItemResult3.Success, is ItemResult3.ItemNotFound -> {
                    operations.find { it.srcServerId == result.id }?.let { succeededProviderOps.add(it) }
                }
                is ItemResult3.Error -> {
                    Logger2.error(
                        FlagDeleteUpSyncLog.LOG_TAG,
                        "Failed to delete message via MSGraph: id=${Redactor.redactNullableString(result.id)} errorMessage=${result.errorMessage}"
                    )
                    // An item error marks the group failed, but the remaining results are still
                    // processed.
                    allSucceeded = false
                }
            }
        }
        // This counts results rather than settled ops, so it can differ from what was added when
        // ids repeat or match no op.
        val okCount = deletionResults.count { it is ItemResult3.Success || it is ItemResult3.ItemNotFound }
        Logger2.debug(FlagDeleteUpSyncLog.LOG_TAG, "deleteMessages: $okCount/${deletionResults.size} item(s) succeeded for mailboxKey=$mailboxKey")
        // Unlike the getMessages path, a single item error makes this group report false.
        return allSucceeded
    }

    /**
     * Pushes pending flag ops to MSGraph, grouped by srcMailboxKey. Ops are deleted once the
     * server reports success or not-found.
     */
    fun runFlagPath(): Boolean {
        val pendingFlagOps: List<ProviderOperation>
        try {
            pendingFlagOps = operationsHelper.flagOps
        } catch (e: IllegalStateException) {
            Logger2.errorWithThrowable(
                FlagDeleteUpSyncLog.LOG_TAG,
                e,
                "Unable to get flag ops from OperationsHelper for MSGraph flag path"
            )
            return false
        }
        if (pendingFlagOps.isEmpty()) {
            Logger2.debug(FlagDeleteUpSyncLog.LOG_TAG, "No flag ops found. Skipping MSGraph flag path")
            return true
        }

        Logger2.info(FlagDeleteUpSyncLog.LOG_TAG, "Found ${pendingFlagOps.size} flag op(s) to route via MSGraph")
        // Every pending flag op is marked started, including any that are not FlagAction2 and are
        // filtered out just below.
        ProviderOperation.startOperations(context, pendingFlagOps.toList())

        val updateFlagStateApi = commonProtocolProvider.resolveApi(
            from = "update_flag_state",
            account = account
        ) ?: run {
            Logger2.error(FlagDeleteUpSyncLog.LOG_TAG, "MSGraph API unavailable; flag ops not processed")
            return false
        }

        // Ops of any other type are dropped here and are never settled by this path.
        val flagActions = pendingFlagOps.filterIsInstance<FlagAction2>()

        // This map spans all mailboxes, so a result for an id settles every flag op with that id,
        // even ones queued under another mailbox key.
        val opsByServerId: Map<String, List<ProviderOperation>> =
            flagActions.groupBy { it.srcServerId }

        val succeededProviderOps = ArrayList<ProviderOperation>()
        var allSucceeded = true

        val flagActionsByMailboxKey = flagActions.groupBy { it.srcMailboxKey }
        for ((mailboxKey, actions) in flagActionsByMailboxKey) {
            if (!updateMessageReadFlag(updateFlagStateApi, mailboxKey, actions, opsByServerId, succeededProviderOps)) {
                allSucceeded = false
            }
        }

        if (succeededProviderOps.isNotEmpty()) {
            // Flag updates remove no local rows; only the queue entries are deleted.
            ProviderOperation.deleteOperations(context, succeededProviderOps)
        }

        return allSucceeded
    }

    /**
     * Sends one read/flag request per mailbox group with one entry per distinct server id, taken
     * from the first action for that id; later actions for the same id are not sent but are
     * settled with it. Returns false on a null response or any item error.
     */
    private fun updateMessageReadFlag(
        updateFlagStateApi: TransportApi,
        mailboxKey: Long,
        actions: List<FlagAction2>,
        opsByServerId: Map<String, List<ProviderOperation>>,
        succeededProviderOps: MutableList<ProviderOperation>
    ): Boolean {
        val actionsByServerId: Map<String, List<FlagAction2>> =
            actions.groupBy { it.srcServerId }
        val readFlagRequests: List<MailReadFlagTORTERO> =
            actionsByServerId.map { (serverId, duplicatesWithSameServerId) ->
                val representativeOp = duplicatesWithSameServerId.first()
                MailReadFlagTORTERO(
                    id = serverId,
                    isRead = representativeOp.isRead,
                    flag = representativeOp.isStarred
                )
            }

        val resolvedAccountAddress = MailboxAccountResolver.resolveAccountAddress(context, account, mailboxKey)

        val updateRequest = RecipientRequest(
            account = graphClient,
            userMailboxAddress = resolvedAccountAddress,
            mailRead = readFlagRequests
        )

        Logger2.debug(
            FlagDeleteUpSyncLog.LOG_TAG,
            "updateMessageReadFlag: sending ${readFlagRequests.size} item(s) to MSGraph for mailboxKey=$mailboxKey"
        )

        val flagResults = runBlocking(ioDispatcher) {
            updateFlagStateApi.resolveRecipients(updateRequest)
        } ?: run {
            Logger2.error(
                FlagDeleteUpSyncLog.LOG_TAG,
                "MSGraph updateMessageReadFlag returned null for a mailbox group; flag ops not processed"
            )
            return false
        }

        var allSucceeded = true
        for (result in flagResults) {
            when (result) {
                is ItemResult2.Success, is ItemResult2.ErrorItemNotFound -> {
                    // Results are matched by originalId against the cross-mailbox map passed in,
                    // not against this group's actions alone.
                    opsByServerId[result.originalId]?.let { succeededProviderOps.addAll(it) }
                }
                is ItemResult2.Error -> {
                    Logger2.error(
                        FlagDeleteUpSyncLog.LOG_TAG,
                        "Failed to update message via MSGraph: id=${Redactor.redactNullableString(result.originalId)} errorMessage=${result.errorMessage}"
                    )
                    // Leave op pending for a later pass
                    allSucceeded = false
                }
            }
        }
        // Counts results, not settled ops, so it only reports how the server answered.
        val okCount = flagResults.count { it is ItemResult2.Success || it is ItemResult2.ErrorItemNotFound }
        Logger2.debug(FlagDeleteUpSyncLog.LOG_TAG, "updateMessageReadFlag: $okCount/${flagResults.size} item(s) succeeded for mailboxKey=$mailboxKey")
        return allSucceeded
    }

    /**
     * Builds batch ops that move the first op's message row and all pending ops with
     * [restoreId] to the server-canonical [canonicalServerId].
     */
    private fun buildServerIdUpdates(
        restoreId: String,
        canonicalServerId: String,
        operations: List<ProviderOperation>
    ): List<ContentProviderOperation> {
        // Sized for the ops list plus one, though at most two updates are ever added.
        val ops = ArrayList<ContentProviderOperation>(operations.size + 1)

        // Only the first op's message row is updated; an empty list skips the row update but still
        // emits the queue update.
        operations.firstOrNull()?.let { op ->
            val contentValues = ContentValues(1)
            contentValues.put("syncServerId", canonicalServerId)
            val messageUri = ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, op.messageKey)
            ops.add(
                ContentProviderOperation.newUpdate(messageUri)
                    .withValues(contentValues)
                    .build()
            )
        }

        val contentValues = ContentValues(1)
        contentValues.put("srcServerId", canonicalServerId)
        // The selection matches every queued op of this account with the old id, not only those
        // passed in, so ops from other mailboxes with that id are renamed too.
        ops.add(
            ContentProviderOperation.newUpdate(ProviderOperation.CONTENT_URI)
                .withSelection(
                    "srcServerId=? AND accountKey=?",
                    arrayOf(restoreId, account.getId().toString())
                )
                .withValues(contentValues)
                .build()
        )

        return ops
    }

    /**
     * Deletes the local message rows of [operations]' delete actions outside the drafts folder.
     * Returns the number of applied batch ops, 0 when nothing was deleted, or -1 if the batch failed.
     */
    @k1_2
    fun removeMessagesForUpsyncedDeletes(operations: List<ProviderOperation>): Int {
        // Make sure we have a valid drafts folder id for message deletions
        if (draftsMailboxId == -1L) {
            // With no drafts folder, no rows are removed and callers treat the returned 0 as
            // success, so they still delete their ops.
            Logger2.error(FlagDeleteUpSyncLog.LOG_TAG, "Unable to find mailbox id for drafts folder")
            // Early return does not require deletions, so we return a zero deletion count
            return 0
        }

        val batchOperations =
            ArrayList<ContentProviderOperation>(operations.size)
        // Flag ops in the list are ignored, so a flag-only list yields an empty batch and returns
        // 0.
        val deleteOperations = operations.filterIsInstance<DeleteAction>()
        for (deleteOperation in deleteOperations) {
            // Don't delete drafts from the drafts folder
            if (draftsMailboxId != deleteOperation.srcMailboxKey) {
                // The delete goes through a URI carrying both the message id and its source
                // mailbox key.
                val messageUri = ContentUris.withAppendedId(
                        EmailContent.Message.CONTENT_URI,
                        deleteOperation.messageKey
                )
                batchOperations.add(
                        ContentProviderOperation.newDelete(
                                EmailProvider.withMailboxKey(
                                        messageUri,
                                        deleteOperation.srcMailboxKey
                                )
                        ).build())
            }
        }

        if (batchOperations.isNotEmpty()) {
            try {
                val contentProviderResults =
                    context.contentResolver.applyBatch("com.jalvidor.email.provider", batchOperations)
                // This is the number of batch results, one per delete issued, not a count of rows
                // actually removed.
                return contentProviderResults.size
            } catch (e: RemoteException) {
                val opCount = operations.size
                // Only the first op's id is logged, to identify the batch that failed.
                val firstId = operations.firstOrNull()?.srcServerId ?: ""
                Logger2.warnWithThrowable(
                    FlagDeleteUpSyncLog.LOG_TAG,
                    e,
                    "removeMessagesForUpsyncedDeletes: applyBatch failed; aborting op removal, $opCount op(s) kept pending id=${Redactor.redactNullableString(firstId)}"
                )
            } catch (e: OperationApplicationException) {
                val opCount = operations.size
                val firstId = operations.firstOrNull()?.srcServerId ?: ""
                Logger2.warnWithThrowable(
                    FlagDeleteUpSyncLog.LOG_TAG,
                    e,
                    "removeMessagesForUpsyncedDeletes: applyBatch failed; aborting op removal, $opCount op(s) kept pending id=${Redactor.redactNullableString(firstId)}"
                )
            }
            // Both exception branches reach this -1, which tells callers to keep their ops queued.
            return -1
        }
        // Reached when the list had no delete actions or every one was in the drafts folder.
        return 0
    }

}
