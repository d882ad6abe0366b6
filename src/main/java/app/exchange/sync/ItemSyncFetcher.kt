package app.exchange.sync

import app.ralbenix.EwsCommandExecutor
import app.ralbenix.EwsResult
import ews.command.SyncFolderItemsCommand
import exchange.synckey.SyncKeys
import javax.inject.Inject
import microsoft.exchange.webservices.data.property.complex.FolderId
import microsoft.exchange.webservices.data.sync.ChangeCollection
import microsoft.exchange.webservices.data.sync.ItemChange

/**
 * Helper class for fetching server item (appointment) changes.
 *
 * @param ewsCommandMgr the manager used to execute the commands needed to fetch the changes from the server.
 */
class ItemSyncFetcher @Inject constructor(ewsCommandMgr: EwsCommandExecutor) {
    private val commandManager = ewsCommandMgr

    /**
     * Fetch the available changes from the server.
     *
     * @param syncKey         the startKey for fetching the next batch of changes.
     * @param folderId        the folderId of the container on the server to fetch.
     * @param windowSize      the number of items to fetch.
     * @param accountId       the id of the account needed in order to find the host.
     * @param priority        the priority of the command.
     * @param anchorEmail     the optional mailbox the request is anchored at (the folder's owner).
     */
    fun fetchItemChanges(syncKey: String?,
                         folderId: String,
                         windowSize: Int,
                         accountId: Long,
                         priority: Int,
                         anchorEmail: String?): EwsResult<ChangeCollection<ItemChange>> {

        // syncKey may be null. It always goes through SyncKeys.normalize and never reaches the
        // command as given.
        val key = SyncKeys.normalize(syncKey)
        val params = SyncFolderItemsCommand.SyncItemParams(
                key,
                FolderId(folderId),
                windowSize,
                anchorEmail = anchorEmail)

        // windowSize caps one batch. Further changes are fetched by calling again with the next
        // sync key.
        val command = SyncFolderItemsCommand(params, accountId, priority)
        // The result is returned unchanged, and failures are left to the caller.
        return commandManager.execute(command)
    }
}
