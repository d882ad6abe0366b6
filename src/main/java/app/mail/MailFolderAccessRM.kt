/*
 * Immutable set of six folder access flags, each defaulting to false and readable from outside
 * only through its matching has-method, since the constructor properties are private.
 */
package app.mail

/**
 * Any flag left out at construction stays false, so a partial payload grants nothing beyond what
 * it names.
 */
data class MailFolderAccessRM(
    private val modify: Boolean = false,
    private val read: Boolean = false,
    private val delete: Boolean = false,
    private val createHierarchy: Boolean = false,
    private val createContents: Boolean = false,
    private val createAssociated: Boolean = false
) {

    fun hasCreateAssociated(): Boolean {
        return createAssociated
    }

    fun hasCreateContents(): Boolean {
        return createContents
    }

    fun hasCreateHierarchy(): Boolean {
        return createHierarchy
    }

    fun hasDelete(): Boolean {
        return delete
    }

    fun hasModify(): Boolean {
        return modify
    }

    fun hasRead(): Boolean {
        return read
    }
}
