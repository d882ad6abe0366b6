/*
 * Pairs optional access flags with optional member rights; either may be absent.
 */
package app.mail

data class MailFolderRightsRM(
    val access: MailFolderAccessRM? = null,
    val member: MailFolderMemberRightsRM? = null
)
