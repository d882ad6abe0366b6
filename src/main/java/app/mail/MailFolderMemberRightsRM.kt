/*
 * Holds ten per-member folder permission flags that default to false and are read from outside
 * only through matching has-methods, while equality and copy, as for any data class, still cover
 * every private flag.
 */
package app.mail

/**
 * MailFolder 用户权限
 * */
data class MailFolderMemberRightsRM(
    private val readAny: Boolean = false,
    private val create: Boolean = false,
    private val editOwned: Boolean = false,
    private val deleteOwned: Boolean = false,
    private val editAny: Boolean = false,
    private val deleteAny: Boolean = false,
    private val createSubFolder: Boolean = false,
    private val folderOwner: Boolean = false,
    private val folderContact: Boolean = false,
    private val folderVisible: Boolean = false
) {

    fun hasCreate(): Boolean {
        return create
    }

    fun hasCreateSubFolder(): Boolean {
        return createSubFolder
    }

    fun hasDeleteAny(): Boolean {
        return deleteAny
    }

    /**
     * Reads deleteOwned alone; deleteAny is a separate flag, so a true hasDeleteAny leaves this
     * false unless deleteOwned was set as well.
     */
    fun hasDeleteOwned(): Boolean {
        return deleteOwned
    }

    fun hasEditAny(): Boolean {
        return editAny
    }

    fun hasEditOwned(): Boolean {
        return editOwned
    }

    fun hasFolderContact(): Boolean {
        return folderContact
    }

    fun hasFolderOwner(): Boolean {
        return folderOwner
    }

    fun hasFolderVisible(): Boolean {
        return folderVisible
    }

    fun hasReadAny(): Boolean {
        return readAny
    }
}
