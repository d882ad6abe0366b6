/*
 * Describes one folder change by id and change type, plus optional folder details.
 */
package app.msgraph.dm

import com.jalvidor.msgraph.domain.mail.model.response.FolderChangeTypeDM

/**
 * Only folderId and changeType are required; other fields default to null.
 */
data class FolderChangeDM(
    val folderId: String,
    val changeType: FolderChangeTypeDM,
    val displayName: String? = null,
    val parentFolderId: String? = null,
    val childFolderCount: Int? = null,
    val totalItemCount: Int? = null,
    val unreadItemCount: Int? = null
)
