/*
 * Holds ten independent folder permission flags for one member; each defaults to false, so a
 * no-argument instance grants nothing and callers set only the rights that apply.
 */
package app.msgraph.dm

data class MailFolderMemberRightsDM(
        val readAny: Boolean = false,
        val create: Boolean = false,
        val editOwned: Boolean = false,
        val deleteOwned: Boolean = false,
        val editAny: Boolean = false,
        val deleteAny: Boolean = false,
        val createSubFolder: Boolean = false,
        val folderOwner: Boolean = false,
        val folderContact: Boolean = false,
        val folderVisible: Boolean = false
)
