package app.ews

import android.content.Context
import app.availability.FolderChangeTORTERO
import app.availability.FolderHierarchySyncResultTORTERO
import app.tortero.request.SyncFolderHierarchyRequest
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.msprotocols.models.FolderChangeTypeTORTERO
import ews.mail.command.SyncFolderHierarchyCommand
import exchange.ews.command.BaseSyncHandler
import microsoft.exchange.webservices.data.core.enumeration.sync.ChangeType
import microsoft.exchange.webservices.data.sync.ChangeCollection
import microsoft.exchange.webservices.data.sync.FolderChange

/**
 * Handler class for performing incremental folder hierarchy sync for EWS protocol.
 */
class FolderHierarchySyncHandler(private val ctx: Context) : BaseSyncHandler() {

    /**
     * Converts an EWS FolderChange to a FolderChangeTORTERO.
     * @param folderChange The EWS FolderChange object to convert
     * @return FolderChangeTORTERO
     */
    private fun convertChange(folderChange: FolderChange): FolderChangeTORTERO {
        // Any change type other than Create, Update or Delete is reported as UPDATE.
        val changeType = when (folderChange.changeType) {
            ChangeType.Create -> FolderChangeTypeTORTERO.CREATE
            ChangeType.Update -> FolderChangeTypeTORTERO.UPDATE
            ChangeType.Delete -> FolderChangeTypeTORTERO.DELETE
            else -> FolderChangeTypeTORTERO.UPDATE
        }

        val folderId = folderChange.folderId.uniqueId

        // Deletes carry only the folder id. Folder details are not read for them.
        if (changeType == FolderChangeTypeTORTERO.DELETE) {
            return FolderChangeTORTERO(folderId, changeType)
        }

        // The folder can be null. Name, parent and class are then sent as null.
        val folder = folderChange.folder
        return FolderChangeTORTERO(
                folderId = folderId,
                changeType = changeType,
                displayName = folder?.displayName,
                parentFolderId = folder?.parentFolderId?.uniqueId,
                folderClass = folder?.folderClass
        )
    }

    /**
     * Performs incremental folder hierarchy sync.
     * @param requestData The SyncFolderHierarchyRequest containing sync parameters
     * @return FolderHierarchySyncResultTORTERO containing the changes, sync state, and whether more changes are available.
     *         Returns null if sync fails.
     */
    fun syncFolderHierarchy(
            requestData: SyncFolderHierarchyRequest): FolderHierarchySyncResultTORTERO? {

        // Both the mailbox owner and the protected account must exist locally. If either is
        // missing, the sync returns null without running a command.
        val mailboxAccount = Account.findByEmailAddress(
                ctx, requestData.mailboxOwnerEmail) ?: return null

        val protectedAccount = Account.findById(
                ctx, requestData.mainAccount.id) ?: return null

        val command = SyncFolderHierarchyCommand(
                account = mailboxAccount,
                protectedAccount.id,
                requestData.syncState)

        val result = commandExecutor.execute(command)
        // A missing change collection returns null. No partial result is built.
        val changeCollection = result.value as ChangeCollection<FolderChange>? ?: return null

        val changes = changeCollection.map { convertChange(it) }

        return FolderHierarchySyncResultTORTERO(
                changes = changes,
                newSyncState = changeCollection.syncState ?: "",
                hasMoreChanges = changeCollection.moreChangesAvailable
        )
    }
}
