/*
 * Describes one change to a folder: folderId and changeType are required, while every name, parent
 * and count field defaults to null.
 */
package app.mail

import com.jalvidor.msgraph.repo.mail.model.response.FolderChangeTypeRM

data class FolderChangeRM(
    val folderId: String,
    val changeType: FolderChangeTypeRM,
    val displayName: String? = null,
    val parentFolderId: String? = null,
    val childFolderCount: Int? = null,
    val totalItemCount: Int? = null,
    val unreadItemCount: Int? = null,
)
