/*
 * Syncs a delegator account's folder hierarchy from the server into the local mailbox provider.
 * syncFolders finds the local inbox, sends a hierarchy request with the stored sync key, sets
 * rootServerId from the inbox's parent, loads the well-known folder map, then applies each change
 * as an add, update or delete. Adds, deletes and moves record parent server ids in
 * pendingFolderIds. updateChildFolderLinks then points each such parent's children at its row and
 * sets its flag bits, writing through applyBatches. The new sync key is saved only after all of
 * these steps succeed, and rootServerId and wellKnownFolderMap must be assigned before
 * applyFolderChanges runs.
 */
package app.drafts.upsync

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.OperationApplicationException
import android.os.RemoteException
import android.os.TransactionTooLargeException
import annotation2.Annotated
import annotation2.Keep2
import app.archive.AttachmentUtils
import app.availability.FolderChangeTORTERO
import app.tortero.request.MailFoldersRequestTORTERO as MailFoldersRequest
import app.tortero.request.SyncFolderHierarchyRequest
import kotlinx.coroutines.runBlocking
import app.ews.mapping.MailboxTypeMapper
import app.logging11.Logger2
import app.logging11.Redactor
import app.mail.store.AccountSettingsResolver
import app.routing.ExchangeApiRouter
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.msprotocols.models.FolderChangeTypeTORTERO
import email.util.MessageHelper
import ews.mail.MailFolderTracker
import exchange.ews.command.BaseSyncHandler
import java.io.IOException

/**
 * account supplies the credentials and API routing, while delegatorAccount is the mailbox whose
 * folders are written and whose sync key is read and stored.
 */
class FolderSyncHandler(
    private val context: Context,
    private val account: Account,
    private val delegatorAccount: Account,
    private val commonProtocolProvider: ExchangeApiRouter
) : BaseSyncHandler() {
    /**
     * Keyed by folder server id; assigned in syncFolders and read by addFolder to pick a fallback
     * type and to reject duplicate types.
     */
    private lateinit var wellKnownFolderMap: Map<String, com.jalvidor.msprotocols.models.MailboxTypeTORTERO>
    /**
     * Parent server ids whose children and flags must be recomputed; the LinkedHashSet drops
     * duplicates, so each parent is processed once, in the order it was recorded.
     */
    private val pendingFolderIds: MutableSet<String> = LinkedHashSet()
    /**
     * Server id of the inbox's parent. addFolder accepts it as a parent without a lookup, and
     * syncFolders drops it from pendingFolderIds before relinking.
     */
    private lateinit var rootServerId: String

    /**
     * Applies operations in chunks and empties the list as chunks succeed. When a chunk is too
     * large for one transaction, the chunk size is halved and the same operations are retried.
     * Example: 100 operations fail, 50 are tried next, and once those succeed the other 50 follow.
     * Provider errors surface as IOException.
     */
    @Throws(IOException::class)
    private fun applyBatches(
        authority: String,
        operations: MutableList<ContentProviderOperation>
    ) {
        // The first attempt sends the whole list as one batch.
        var batchSize = operations.size
        val subList = ArrayList<ContentProviderOperation>(batchSize)

        while (operations.isNotEmpty()) {
            subList.clear()

            // Clamps the size when fewer operations remain than the current batch size.
            if (batchSize > operations.size) {
                batchSize = operations.size
            }

            // Copies the operations instead of passing the view, because removeAll later changes
            // operations structurally.
            subList.addAll(operations.subList(0, batchSize))
            try {
                context.contentResolver.applyBatch(authority, subList)
                // Operations are removed only after they are applied, so a failed chunk stays in
                // the list for the retry.
                operations.removeAll(subList)
            } catch (e: TransactionTooLargeException) {
                Logger2.debug(FolderSyncConstants.TAG, "Transaction operation count %d too large, halving...", batchSize)

                batchSize /= 2

                // Integer halving of 1 gives 0, so the size is held at 1.
                if (batchSize < 1) {
                    batchSize = 1
                }
            } catch (e: RemoteException) {
                throw IOException("RemoteException in commit")
            } catch (e: OperationApplicationException) {
                throw IOException("OperationApplicationException in commit")
            }
        }
    }

    /**
     * For each pending parent found locally, queries this account's mailboxes whose parentServerId
     * matches the parent's server id, sets their parentKey to the parent's row id, and sets or
     * clears the parent's mask bits by whether it has children. Parents with no local row are
     * skipped. Each parent's operations go out as a separate batch.
     */
    @Keep2
    @Throws(IOException::class)
    fun updateChildFolderLinks() {
        val resolver = context.contentResolver
        // Reused for every parent: slot 0 is replaced with the parent's server id and slot 1 holds
        // the account id, matching the two placeholders in CHILD_FOLDER_QUERY_WHERE.
        val queryArgs = arrayOf("", delegatorAccount.id.toString())

        for (folderId in pendingFolderIds) {
            val mailbox = Mailbox.findByServerId(context, delegatorAccount.id, folderId)

            if (mailbox != null) {
                val folderUpdateOps = ArrayList<ContentProviderOperation>()
                queryArgs[0] = mailbox.serverId
                var hasChildren = 0

                resolver.query(
                    Mailbox.CONTENT_URI,
                    EmailContent.ID_PROJECTION,
                    FolderSyncConstants.CHILD_FOLDER_QUERY_WHERE,
                    queryArgs,
                    null
                )?.use { cursor ->
                    val updateValues = ContentValues()
                    // One ContentValues object is shared by every child update, since all of them
                    // get the same parentKey.
                    updateValues.put("parentKey", mailbox.id)
                    hasChildren = 0
                    while (cursor.moveToNext()) {
                        val childMailboxId = cursor.getLong(0)
                        folderUpdateOps.add(
                            ContentProviderOperation.newUpdate(
                                ContentUris.withAppendedId(
                                    Mailbox.CONTENT_URI,
                                    childMailboxId
                                )
                            )
                                .withValues(updateValues)
                                .build()
                        )
                        hasChildren = 1
                    }
                }

                // Example: flags 4 with children gives 4 or 3 = 7, and flags 7 without children
                // gives 7 and not 3 = 4.
                val newFlags = if (hasChildren != 0) {
                    mailbox.flags or FolderSyncConstants.FOLDER_FLAG_SYNC_MASK
                } else {
                    mailbox.flags and FolderSyncConstants.FOLDER_FLAG_SYNC_MASK.inv()
                }

                // The flag update is queued only when the bits actually change.
                if (newFlags != mailbox.flags) {
                    val flagUpdateValues = ContentValues()
                    flagUpdateValues.put("flags", newFlags)
                    folderUpdateOps.add(
                        ContentProviderOperation.newUpdate(
                            ContentUris.withAppendedId(Mailbox.CONTENT_URI, mailbox.id)
                        )
                            .withValues(flagUpdateValues)
                            .build()
                    )
                }

                // A parent with no children and unchanged flags produces no operations, so no
                // batch is sent.
                if (folderUpdateOps.isNotEmpty()) {
                    applyBatches("com.jalvidor.email.provider", folderUpdateOps)
                }
            }
        }
    }

    /**
     * Lists the ids of non-deleted mail folders in this response, so that addFolder accepts a
     * parent that arrives in the same response and is not yet stored locally.
     */
    private fun collectServerIds(changes: List<FolderChangeTORTERO>): List<String> {
        val serverIds = ArrayList<String>()
        for (change in changes) {
            var serverId: String? = null
            if (change.changeType != FolderChangeTypeTORTERO.DELETE && isMailFolder(change)) {
                serverId = change.folderId
            }
            serverId?.let { serverIds.add(it) }
        }
        return serverIds
    }

    /**
     * Deletes are applied whatever the folder class. Non-mail folders and the inbox itself are
     * skipped, since syncFolders handles the inbox's parent. Each other folder is updated if it
     * exists locally and added if not.
     */
    private fun applyFolderChanges(changes: List<FolderChangeTORTERO>, inbox: Mailbox) {
        val candidateParentIds = collectServerIds(changes)
        for (change in changes) {
            if (change.changeType == FolderChangeTypeTORTERO.DELETE) {
                deleteFolder(change)
            } else if (isMailFolder(change) && change.folderId != inbox.serverId) {
                val existingMailbox = Mailbox.findByServerId(context, delegatorAccount.id, change.folderId)

                if (existingMailbox != null) {
                    updateFolder(change, existingMailbox)
                } else {
                    addFolder(change, candidateParentIds)
                }
            }
        }
    }

    /**
     * Requires wellKnownFolderMap and rootServerId to be set. A change without a display name is
     * ignored. A non-null parent must be the root, a folder in this response, or an existing local
     * folder, otherwise the folder is not created. A null parent is not checked or recorded.
     */
    private fun addFolder(change: FolderChangeTORTERO, candidateParentIds: List<String>) {
        val displayName = change.displayName ?: return

        val parentServerId = change.parentFolderId
        if (parentServerId != null) {
            if (rootServerId != parentServerId
                && !candidateParentIds.contains(parentServerId)
                && Mailbox.findByServerId(context, delegatorAccount.id, parentServerId) == null
            ) {
                return
            }

            // Recording the parent lets updateChildFolderLinks link this new folder to its
            // parent's row and set the parent's flag bits.
            pendingFolderIds.add(parentServerId)
        }

        val serverId = change.folderId
        // A well-known folder takes its mapped code as the fallback; any other folder falls back
        // to 1.
        val wellKnownType = wellKnownFolderMap[serverId]
        val fallbackType = if (wellKnownType != null) {
            with(MailboxTypeMapper) { wellKnownType.toCode() }
        } else {
            1
        }

        // Guesses the type from the display name, using the GSuite rules for GSuite accounts and
        // the Exchange rules for all others.
        val resolvedType = MessageHelper.getMailboxType(
            context,
            displayName,
            if (account.isGSuite()) Account.Type.GSUITE else Account.Type.EXCHANGE
        )

        // The type detected from the name is kept only if no well-known folder already has it
        val mailboxType = if (FolderSyncConstants.SYNCABLE_MAILBOX_TYPES.contains(resolvedType) &&
            !wellKnownFolderMap.values.contains(MailboxTypeMapper.fromCode(resolvedType))
        ) {
            // Example: a name that resolves to 6, with no well-known entry of that type, is stored
            // as 6. If the map already holds that type, or the code is not in the set,
            // fallbackType is used.
            resolvedType
        } else {
            fallbackType
        }

        // The parent's row id is linked afterwards by updateChildFolderLinks, through the parent
        // id recorded above.
        Mailbox.create(context, serverId, displayName, mailboxType, parentServerId, delegatorAccount)
    }

    /**
     * Ids with no local mailbox are ignored. Otherwise the row and its attachments are removed and
     * the parent is recorded, so that its has-children bits can be cleared.
     */
    private fun deleteFolder(change: FolderChangeTORTERO) {
        val mailbox = Mailbox.findByServerId(context, delegatorAccount.id, change.folderId)

        if (mailbox != null) {
            mailbox.delete(context)
            // The row id is still read from the in-memory mailbox after its row is deleted.
            AttachmentUtils.deleteMailboxAttachments(context, delegatorAccount.id, mailbox.id)
            val parentServerId = mailbox.parentServerId

            if (parentServerId != null) {
                pendingFolderIds.add(parentServerId)
            }
        }
    }

    /**
     * Renames the folder only when the change carries a name. On a move, both the old and new
     * parents are recorded, so the old parent's flags and the new parent's children are
     * recomputed. The row is written even when nothing changed.
     */
    private fun updateFolder(change: FolderChangeTORTERO, mailbox: Mailbox) {
        val newDisplayName = change.displayName
        if (newDisplayName != null) {
            mailbox.displayName = newDisplayName
        }

        val newParentServerId = change.parentFolderId
        if (newParentServerId != null && newParentServerId != mailbox.parentServerId) {
            val oldParentServerId = mailbox.parentServerId

            if (oldParentServerId != null) {
                pendingFolderIds.add(oldParentServerId)
            }

            mailbox.parentServerId = newParentServerId
            pendingFolderIds.add(newParentServerId)
        }

        mailbox.update(context)
    }

    private fun isMailFolder(change: FolderChangeTORTERO): Boolean {
        // A change with no folder class also counts as a mail folder.
        return change.folderClass == FolderSyncConstants.MESSAGE_CLASS_NOTE || change.folderClass == null
    }

    /**
     * Writes the key to the delegator account's row, not to the account used for routing.
     */
    private fun saveSyncKey(syncKey: String?) {
        val values = ContentValues(1)
        values.put("syncKey", syncKey)
        context.contentResolver.update(
            Account.CONTENT_URI,
            values,
            "_id=?",
            arrayOf(delegatorAccount.id.toString())
        )
    }

    /**
     * Returns false when the inbox is missing, no API is routed, no response arrives, or relinking
     * fails. It returns true only after the new sync key is saved. runBlocking blocks the calling
     * thread until the network calls finish.
     */
    @Annotated
    fun syncFolders(): Boolean {
        val redactedEmail = Redactor.redactString(delegatorAccount.emailAddress)
        // Without a local inbox there is no way to derive the root, so the sync stops.
        val inbox = Mailbox.findByType(context, delegatorAccount.id, 0)

        if (inbox == null) {
            Logger2.warn(
                FolderSyncConstants.TAG,
                "Skip folder sync for delegator $redactedEmail as Inbox is not found."
            )
            return false
        }

        return runBlocking {
            val routerApi = commonProtocolProvider.resolveApi(
                "folder_sync",
                account = account
            )

            if (routerApi == null) {
                return@runBlocking false
            }

            val commonProtocolAccount = AccountSettingsResolver.toCommonProtAccount(account)

            val request = SyncFolderHierarchyRequest(
                commonProtocolAccount,
                delegatorAccount.emailAddress,
                delegatorAccount.syncKey
            )

            val response = routerApi.sendMessage(request)

            if (response == null) {
                return@runBlocking false
            }

            val foldersList = response.changes
            val inboxFolder = foldersList.firstOrNull { it.folderId == inbox.serverId }
            // The response may omit the inbox, for example when it has no changes, so the stored
            // parent is used as the fallback.
            rootServerId = inboxFolder?.parentFolderId ?: inbox.parentServerId

            // A changed root is saved to the inbox row so later syncs start from it.
            if (rootServerId != inbox.parentServerId) {
                inbox.parentServerId = rootServerId
                inbox.update(context)
            }

            val folderTracker = MailFolderTracker(context, commonProtocolProvider)
            // This local shadows the property only inside this block. The helper methods still
            // read the delegatorAccount property.
            val delegatorAccount = AccountSettingsResolver.toCommonProtAccount(delegatorAccount)
            val wellknownFolders =
                folderTracker.getMailFoldersMap(MailFoldersRequest(delegatorAccount), account)
            // Must be set before applyFolderChanges, because addFolder reads it.
            wellKnownFolderMap = wellknownFolders
            applyFolderChanges(response.changes, inbox)

            // The root is removed so no children are relinked to it.
            pendingFolderIds.remove(rootServerId)
            if (pendingFolderIds.isNotEmpty()) {
                try {
                    updateChildFolderLinks()
                } catch (e: IOException) {
                    Logger2.warn(FolderSyncConstants.TAG, "", e)
                    // Returning here skips saveSyncKey, so the next sync resends from the old key.
                    return@runBlocking false
                }
            }

            // Saved last so that any earlier failure keeps the previous key.
            saveSyncKey(response.newSyncState)
            return@runBlocking true
        }
    }
}
