package app.availability

import com.jalvidor.msprotocols.models.FolderChangeTypeTORTERO

/**
 * Single folder change.
 */
data class FolderChangeTORTERO(
    val folderId: String,
    val changeType: FolderChangeTypeTORTERO,
    val displayName: String? = null,
    val parentFolderId: String? = null,
    val folderClass: String? = null,
    val childFolderCount: Int? = null,
    val totalItemCount: Int? = null,
    val unreadItemCount: Int? = null
)
