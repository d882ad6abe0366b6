package app.tortero.request

import app.availability.CommonProtAPIAccount

/**
 * Omitted mailboxOwnerEmail stays null and prints as null.
 */
data class DeleteMessagesRequest(
    val account: CommonProtAPIAccount,
    val mailboxOwnerEmail: String?,
    val itemIds: List<String>
) {
    /**
     * Overrides the generated form so logs carry the TORTERO-suffixed label.
     */
    override fun toString(): String =
        "DeleteMessagesRequestTORTERO(account=$account, mailboxOwnerEmail=$mailboxOwnerEmail, itemIds=$itemIds)"
}
