package app.msgraph.dm

/**
 * Represents a mail folder in the user's mailbox
 */
data class MailFolderDM(
    val id: String,
    val displayName: String,
    val parentFolderId: String?,
    val childFolderCount: Int? = null,
    val unreadItemCount: Int? = null,
    val totalItemCount: Int? = null,
    val sizeInBytes: Long? = null,
    val isHidden: Boolean? = null,
    val rights: MailFolderRightsDM? = null
)
