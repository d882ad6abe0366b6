package adapter

import app.availability.DelegatedFolderProperties
import app.availability.ItemInfo
import app.mapping.toRightsLevel
import app.msgraph.dm.MailFolderDM

/**
 * A Graph mail folder as the mail sync handlers see it: the Graph counterpart of
 * ews.model.EWSMailbox. The folder's rights give the access level (1 full, 0 read, -1 none); a
 * Graph mail folder carries no right to view private items.
 */
class MailFolderAdapter(private val mailFolder: MailFolderDM) : ItemInfo {

    override val id: String
        get() = mailFolder.id

    /** As EWSMailbox's, without a null check: a folder without a parent id throws. */
    override fun getParentFolderId(): String = checkNotNull(mailFolder.parentFolderId)

    /** Graph mail folders are served by Exchange Online, which is later than Exchange 2013. */
    override fun supportsExchange2013(): Boolean = true

    override fun getDelegatedFolderProperties(emailAddress: String): DelegatedFolderProperties =
        DelegatedFolderProperties(canViewPrivateItems = false, permission = mailFolder.rights.toRightsLevel())

    override fun hasPrivateItemAccess(): Boolean = false

    override fun displayName(): String? = mailFolder.displayName
}
