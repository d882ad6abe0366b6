package app.msgraph.dm

/**
 * Rights that are applied to a folder.
 *
 * @param access Access of the folder.
 * @param member The member permissions for the folder.
 */
data class MailFolderRightsDM(
        val access: MailFolderAccessDM? = null,
        val member: MailFolderMemberRightsDM? = null
)
