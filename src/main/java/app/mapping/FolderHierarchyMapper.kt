package app.mapping

import app.availability.FolderChangeTORTERO
import app.availability.FolderHierarchySyncResultTORTERO
import app.msgraph.dm.FolderChangeDM
import app.msgraph.dm.FolderHierarchySyncResult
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
        folderId = this.folderIdValue,
        changeType = this.changeTypeValue.toFolderChangeType(),
        displayName = this.displayNameValue,
        parentFolderId = this.parentFolderIdValue,
        childFolderCount = this.childFolderCountValue,
        totalItemCount = this.totalItemCountValue,
        unreadItemCount = this.unreadItemCountValue
    )
}

/**
 * Extension function to convert [FolderHierarchySyncResult] to [FolderHierarchySyncResultTORTERO].
 *
 * @return The converted [FolderHierarchySyncResultTORTERO] containing all changes and sync state.
 */
fun FolderHierarchySyncResult.mapFolderHierarchy(): FolderHierarchySyncResultTORTERO {
    
    // Changes keep the same order as changesValue, with none dropped or merged.
    val mappedChanges = this.changesValue.map { folderChangeDM ->
        folderChangeDM.mapFolder()
    }
    
    // Sync state and the has-more flag pass through unchanged; the mapper does not decide whether
    // another round is needed.
    return FolderHierarchySyncResultTORTERO(
        changes = mappedChanges,
        newSyncState = this.newSyncStateValue,
        isHasMoreChanges = this.isHasMoreChangesValue
    )
}
