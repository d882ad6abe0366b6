package app.mapping

import app.availability.FolderChangeTORTERO
import app.availability.FolderHierarchySyncResultTORTERO
import app.msgraph.dm.FolderChangeDM
import app.msgraph.dm.FolderHierarchySyncResultDM
import com.jalvidor.msgraph.domain.mail.model.response.FolderChangeTypeDM
import com.jalvidor.msprotocols.models.FolderChangeTypeTORTERO

/**
 * Extension function to convert [FolderChangeTypeDM] to [FolderChangeTypeTORTERO].
 */
fun FolderChangeTypeDM.toFolderChangeType(): FolderChangeTypeTORTERO {
    // One-to-one with no else, so a new DM change type fails compilation until it is mapped.
    return when (this) {
        FolderChangeTypeDM.CREATE -> FolderChangeTypeTORTERO.CREATE
        FolderChangeTypeDM.UPDATE -> FolderChangeTypeTORTERO.UPDATE
        FolderChangeTypeDM.DELETE -> FolderChangeTypeTORTERO.DELETE
    }
}

/**
 * Extension function to convert [FolderChangeDM] to [FolderChangeTORTERO].
 */
fun FolderChangeDM.mapFolder(): FolderChangeTORTERO {
    return FolderChangeTORTERO(
        folderId = this.folderId,
        changeType = this.changeType.toFolderChangeType(),
        displayName = this.displayName,
        parentFolderId = this.parentFolderId,
        childFolderCount = this.childFolderCount,
        totalItemCount = this.totalItemCount,
        unreadItemCount = this.unreadItemCount
    )
}

/**
 * Extension function to convert [FolderHierarchySyncResultDM] to [FolderHierarchySyncResultTORTERO].
 *
 * @return The converted [FolderHierarchySyncResultTORTERO] containing all changes and sync state.
 */
fun FolderHierarchySyncResultDM.mapFolderHierarchy(): FolderHierarchySyncResultTORTERO {
    
    // Changes keep the same order as changes, with none dropped or merged.
    val mappedChanges = this.changes.map { folderChangeDM ->
        folderChangeDM.mapFolder()
    }
    
    // Sync state and the has-more flag pass through unchanged; the mapper does not decide whether
    // another round is needed.
    return FolderHierarchySyncResultTORTERO(
        changes = mappedChanges,
        newSyncState = this.newSyncState,
        hasMoreChanges = this.hasMoreChanges
    )
}
