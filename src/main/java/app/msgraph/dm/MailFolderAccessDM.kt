package app.msgraph.dm

/**
 * Access permissions for mail folders
 */
data class MailFolderAccessDM(
    val modify: Boolean = false,
    val read: Boolean = false,
    val delete: Boolean = false,
    val createHierarchy: Boolean = false,
    val createContents: Boolean = false,
    val createAssociated: Boolean = false
)
