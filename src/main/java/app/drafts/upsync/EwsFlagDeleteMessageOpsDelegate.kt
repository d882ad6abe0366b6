/*
 * Pushes an account's locally queued flag changes and permanent deletes to an Exchange server over
 * EWS, then clears the local records of the ops the server accepted. Each public entry point first
 * builds an OperationsHelper, which supplies the pending flag and delete ops, so the lateinit
 * operationsHelper is set before either upsync method runs. Flag ops are grouped by source
 * mailbox. Their messages are fetched, edited in memory and written back, and only ops whose
 * update returned NoError are cleared. Delete ops go out as one batch, and the confirmed ones have
 * their local message rows and op records deleted.
 */
package app.drafts.upsync

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import androidx.annotation.VisibleForTesting
import app.ralbenix.EwsResult
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.provider.EmailProvider
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.DeleteAction
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.FlagOperation
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.emailcommon.provider.ProviderOperation
import ews.command.EwsDeleteItems
import exchange.ews.command.BaseSyncHandler
import exchange.ops2.OperationsHelper
import microsoft.exchange.webservices.data.core.enumeration.misc.error.ServiceError
import microsoft.exchange.webservices.data.core.enumeration.service.calendar.AffectedTaskOccurrence
import microsoft.exchange.webservices.data.core.exception.service.local.ServiceLocalException
import microsoft.exchange.webservices.data.core.exception.service.remote.ServiceResponseException
import microsoft.exchange.webservices.data.core.response.GetItemResponse
import microsoft.exchange.webservices.data.core.response.ServiceResponse
import microsoft.exchange.webservices.data.core.response.UpdateItemResponse
import microsoft.exchange.webservices.data.core.service.item.EmailMessage
import microsoft.exchange.webservices.data.property.complex.FolderId
import microsoft.exchange.webservices.data.property.complex.ItemId

/**
 * Bridge between App logic and EWS messages: upsyncs pending flag ops and
 * permanent delete ops of an account.
 */
@app.ComponentMarker
open class EwsFlagDeleteMessageOpsDelegate
(private val context: Context, private val account: Account)
    : BaseSyncHandler() {

    val logTag: String = LogTags.prefixTag("EwsFlagDelete")

    // Looked up once, when the delegate is constructed. deleteDraftMessages treats -1 as no
    // mailbox found and then deletes nothing.
    val draftsMailboxId: Long = Mailbox.findMailboxIdOfType(context, account.id, 3)

    // Both EWS handlers are built lazily on first use, so constructing the delegate does no EWS
    // setup.
    @VisibleForTesting
    val ewsOperations: EwsFetchMessagesHandler by lazy {
        EwsFetchMessagesHandler(account)
    }

    @VisibleForTesting
    val ewsItems: EwsUpdateMessagesHandler by lazy {
        EwsUpdateMessagesHandler(account)
    }

    // Open wrapper, so tests can replace the server fetch. The address is passed through unchanged
    // and is null when upsyncFlagOps cannot restore the mailbox or its account.
    @app.ComponentMarker
    @VisibleForTesting
    @Throws(ServiceLocalException::class)
    open fun fetchItems
            (items: List<ItemId>,
             emailAddress: String?): List<GetItemResponse>
    {
        return ewsOperations.fetchItems(items, emailAddress)
    }

    // Returns a new list of the ops whose srcServerId equals serverId exactly, in input order, or
    // an empty list when none match.
    @app.ComponentMarker
    @VisibleForTesting
    open fun filterOpsByServerId

            (serverId: String,
             flagOps: List<ProviderOperation>): MutableList<ProviderOperation>
    {
        val filtered: MutableList<ProviderOperation> = mutableListOf()

        flagOps.forEach { op ->
            if (op.srcServerId == serverId) {
                filtered.add(op)
            }
        }

        return filtered
    }

    @app.ComponentMarker
    @VisibleForTesting
    @Throws(Exception::class)
    open fun applyFlagsToMessage

            (ewsMessage: EmailMessage,
             flagOps: List<ProviderOperation>)
    {
        val serverId: String = ewsMessage.id.uniqueId
        val associatedOps: MutableList<ProviderOperation> = filterOpsByServerId(serverId, flagOps)
        // Matching is by the message's uniqueId. A message with no matching op is left unedited
        // and only a warning is logged.
        if (associatedOps.isEmpty()) {
            logging.Logger.warn(logTag, "Unable to find matching msg op(s). Huh?")
            return
        }

        // The id is redacted before it goes into any log line.
        val msgId = app.logging11.Redactor.redactString(ewsMessage.id.toString())

        logging.Logger.debug(logTag,"(Before) message: $msgId -> {unread=${ewsMessage.isRead}, " +
                "flagged=${ewsMessage.flagStatus()}}")

        // Every matching op is applied in list order, each on top of the state the previous one
        // left. The cast throws ClassCastException if an op here is not a FlagOperation.
        associatedOps.forEach { op ->
            val flagOp = op as FlagOperation

            ewsItems.applyReadAndFlagState(ewsMessage, flagOp.isValue2, flagOp.isValue4)

            logging.Logger.verbose(logTag,"(Iterative) message: $msgId -> {unread=${ewsMessage.isRead}, " +
                    "flagged=${ewsMessage.flagStatus()}}")
        }

        logging.Logger.debug(logTag,"(After) message: $msgId -> {unread=${ewsMessage.isRead}, " +
                "flagged=${ewsMessage.flagStatus()}}")
    }

    @app.ComponentMarker
    @VisibleForTesting
    @Throws(Exception::class)
    open fun updateItems

            (messages: List<GetItemResponse>,
             mailboxServerId: String): EwsResult<List<UpdateItemResponse>>?
    {
        // Sends back the fetched items, already edited in place by applyFlagsToMessage, together
        // with the FolderId parsed from the mailbox server id. Callers read the responses by index
        // against the messages list.
        return ewsItems.updateMessages(messages.map { it.item }, FolderId.getFolderIdFromString(mailboxServerId))
    }

    @app.ComponentMarker
    @VisibleForTesting
    open fun deleteMessages

            (messages: List<String>): EwsResult<List<ServiceResponse>>?
    {
        // Only ServiceResponseException is caught. It becomes a null result, which
        // upsyncPermanentDeletes treats as a failed batch, and other exceptions reach the caller.
        return try {
            executor().execute(EwsDeleteItems(account.id, messages.toMutableList(),
                    affectedOccurrence = AffectedTaskOccurrence.SpecifiedOccurrenceOnly))
        } catch (serviceResponseException: ServiceResponseException) {
            logging.Logger.errorWithThrowable(logTag, serviceResponseException, "Failed to delete messages")
            null
        }
    }

    @app.ComponentMarker
    @VisibleForTesting
    open fun deleteDraftMessages

            (ops: List<ProviderOperation>): Int
    {
        // Counts the local delete operations applied by the batch.
        var result = 0

        if (draftsMailboxId == -1L) {
            logging.Logger.error(logTag, "Unable to find mailbox id for drafts folder")
            return result
        }

        val cpo: ArrayList<ContentProviderOperation> = ArrayList(ops.size)
        val deleteOps = mutableListOf<DeleteAction>()
        // Only DeleteAction ops are considered, and any other op type in the list is ignored.
        ops.forEach { op ->
            if (op is DeleteAction) deleteOps.add(op)
        }
        // A row is deleted only when its source mailbox differs from draftsMailboxId. Example:
        // three DeleteActions, one of them from that mailbox, give two deletes and a return of 2.
        deleteOps.forEach { op ->
            if (draftsMailboxId != op.srcMailboxKey) {
                val uri: Uri = ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, op.messageKey)
                cpo.add(ContentProviderOperation.newDelete(EmailProvider.withMailboxKey(uri, op.srcMailboxKey)).build())
            }
        }

        if (ops.isNotEmpty()) {
            // The batch is applied whenever ops is non-empty, even if every op was skipped and cpo
            // is empty. The result is the number of ContentProviderResults returned.
            val results = context.getContentResolver().applyBatch("com.example.email.provider", cpo)
            result = results.size
        }

        return result
    }

    @app.ComponentMarker
    @VisibleForTesting
    open fun removeOps

            (ops: List<ProviderOperation>)
    {
        // Runs before any server call in both upsync paths, and only forwards the ops to
        // ProviderOperation.startOperations.
        ProviderOperation.startOperations(context, ops)
    }

    @app.ComponentMarker
    @VisibleForTesting
    open fun persistOps

            (ops: List<ProviderOperation>)
    {
        // Called only with ops whose server response was NoError, forwarding them to
        // ProviderOperation.deleteOperations.
        ProviderOperation.deleteOperations(context, ops)
    }

    // Set by createOperationsHelper. Calling upsyncFlagOps or upsyncPermanentDeletes before that
    // throws UninitializedPropertyAccessException.
    @VisibleForTesting
    lateinit var operationsHelper: OperationsHelper

    // Returns false without contacting the server when the helper cannot be created.
    fun upsyncFlagOpsIfReady(): Boolean {
        if (!createOperationsHelper()) {
            return false
        }
        return upsyncFlagOps()
    }

    fun upsyncDeletesIfReady(): Boolean {
        if (!createOperationsHelper()) {
            return false
        }
        return upsyncPermanentDeletes()
    }

    fun createOperationsHelper(): Boolean {
        var result = false

        try {
            // A new helper replaces any earlier one on every call. An IllegalStateException from
            // its constructor is logged and reported as false.
            operationsHelper = OperationsHelper(context, account)
            result = true
        } catch (error: IllegalStateException) {
            logging.Logger.errorWithThrowable(logTag, error, "Unable to process flag/delete upsyncs")
        }

        return result
    }

    @app.ComponentMarker
    @VisibleForTesting
    open fun upsyncPermanentDeletes(): Boolean {
        val deleteOps: List<ProviderOperation> = operationsHelper.deleteOps
        if (deleteOps.isEmpty()) {
            logging.Logger.debug(logTag, "No permanent delete ops found. Skipping")
            // Nothing pending counts as success.
            return true
        }
        logging.Logger.info(logTag, "Found ${deleteOps.size} permanent delete op(s) that need upsyncing")
        removeOps(deleteOps)

        // Server ids are sent in deleteOps order.
        val serviceResponses = deleteMessages(deleteOps.map { it.srcServerId })
        if (serviceResponses != null && serviceResponses.isSuccessful) {
            val deletedOps = mutableListOf<ProviderOperation>()
            var allSucceeded = true
            // Response i is paired with deleteOps[i], so responses must come back in request
            // order. allSucceeded turns false at the first error and stays false. Example:
            // responses [NoError, error, NoError] delete ops 0 and 2 locally and return false.
            serviceResponses.value?.forEachIndexed { i, response ->
                allSucceeded = allSucceeded && response.errorCode == ServiceError.NoError

                if (response.errorCode == ServiceError.NoError) {
                    deletedOps.add(deleteOps[i])
                } else {
                    logging.Logger.debug(logTag,"{errorCode=${response.errorCode}," +
                            "errorMessage=${response.errorMessage},errorDetails=${response.errorDetails}}")
                }
            }
            if (deletedOps.isNotEmpty()) {
                // Local message rows are removed first, then the op records.
                deleteDraftMessages(deletedOps)
                ProviderOperation.deleteOperations(context, deletedOps)
            }
            return allSucceeded
        }

        // Reached on a null or unsuccessful result, and no op records are deleted.
        logging.Logger.error(logTag, "Processing permanent delete ops failed (" +
                "${serviceResponses?.errorMessage})")
        return false
    }

    @app.ComponentMarker
    @VisibleForTesting
    open fun upsyncFlagOps(): Boolean {
        val flagOps: List<ProviderOperation> = operationsHelper.flagOps
        if (flagOps.isEmpty()) {
            logging.Logger.debug(logTag, "No flag ops found. Skipping")
            return true
        }
        logging.Logger.info(logTag, "Found ${flagOps.size} flag op(s) that need upsyncing")

        var allSucceeded = true
        // Flag ops are upsynced per mailbox
        for ((mailboxKey, mailboxOps) in flagOps.groupBy { it.srcMailboxKey }) {
            // emailAddress is null when either the mailbox or its account cannot be restored.
            val mailboxServerId = Mailbox.getColumnValue(context, mailboxKey, "serverId")
            val emailAddress = Mailbox.restoreMailboxWithId(context, mailboxKey)?.let {
                Account.restoreAccountWithId(context, it.accountKey)
            }?.emailAddress
            removeOps(mailboxOps)

            // Several ops on one message fetch it only once. Example: three ops on two server ids
            // give two ItemIds, and applyFlagsToMessage later applies all of each message's ops.
            val itemIds = mailboxOps.distinctBy { it.srcServerId }.map { ItemId(it.srcServerId) }
            val messages = fetchItems(itemIds, emailAddress)
            if (messages.isEmpty()) {
                logging.Logger.warn(logTag, "Fetching messages from server failed. Nothing returned")
            } else {
                messages.forEach { response ->
                    if (response.item is EmailMessage) {
                        applyFlagsToMessage(response.item as EmailMessage, mailboxOps)
                    }
                }

                // The !! throws NullPointerException if the mailbox has no serverId value, which
                // ends the whole run instead of only this mailbox.
                val serviceResponses = updateItems(messages, mailboxServerId!!)
                if (serviceResponses != null && serviceResponses.isSuccessful) {
                    val updatedOps = mutableListOf<ProviderOperation>()
                    // Response i is matched to messages[i], and the ops of each successful message
                    // are found by its id string and then persisted.
                    serviceResponses.value?.forEachIndexed { i, response ->
                        allSucceeded = allSucceeded && response.errorCode == ServiceError.NoError

                        if (response.errorCode == ServiceError.NoError) {
                            val id = messages[i].item.id.toString()
                            filterOpsByServerId(id, mailboxOps).forEach {
                                updatedOps.add(it)
                            }
                        } else {
                            logging.Logger.debug(logTag,"{errorCode=${response.errorCode}," +
                                    "errorMessage=${response.errorMessage},errorDetails=${response.errorDetails}}")
                        }
                    }
                    if (updatedOps.isNotEmpty()) {
                        persistOps(updatedOps)
                    }
                    // A successful batch skips the failure line below, since per-item errors have
                    // already cleared allSucceeded.
                    continue
                }

                logging.Logger.error(logTag, "Processing flag ops failed (" +
                        "${serviceResponses?.errorMessage}) for folder ($mailboxServerId)")
            }
            // Reached when nothing was fetched or the update batch failed, and the loop then moves
            // on to the next mailbox.
            allSucceeded = false
        }
        return allSucceeded
    }
}
