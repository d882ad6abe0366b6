package app.availability

/**
 * A server folder as the sync handlers see it, whatever protocol (EWS or Graph) delivered it.
 */
interface FolderInfo {

    /** The folder's server id. */
    val id: String

    /** Whether the server behind the folder speaks Exchange 2013 or later. */
    fun supportsExchange2013(): Boolean

    /** The delegate permissions that the folder grants the given address. */
    fun getDelegatedFolderProperties(emailAddress: String): DelegatedFolderProperties

    /** Whether the signed-in user may see the private items of the folder. */
    fun hasPrivateItemAccess(): Boolean

    fun displayName(): String?
}
