package app.tortero.request

import app.availability.CommonProtAPIAccount

/**
 * A request for moving one or more messages from one folder to another.
 *
 * @property account the protocol account.
 * @property mailboxOwnerEmail the e-mail of the owner of the resource to retrieve, or null.
 * @property items the list of items to be moved to destination mailbox.
 */
data class MoveMessagesRequest(
    val account: CommonProtAPIAccount,
    val mailboxOwnerEmail: String?,
    val items: List<MoveMessageItemTORTERO>
) {
    /**
     * The label ends in TORTERO, unlike the class name, and items prints through each element's own
     * toString.
     */
    override fun toString() = "MoveMessagesRequestTORTERO(account=$account, mailboxOwnerEmail=$mailboxOwnerEmail, items=$items)"
}
