package app.tortero.request

import app.availability.CommonProtAPIAccount
import app.availability.MailReadFlagTORTERO

/**
 * The read and flag states of messages to send to the server.
 * @property account The account that syncs the messages.
 * @property userMailboxAddress The address of the mailbox that holds the messages.
 * @property mailRead One entry per message: its server id and its new read / flag state.
 */
data class RecipientRequest(
    val account: CommonProtAPIAccount,
    val userMailboxAddress: String?,
    val mailRead: List<MailReadFlagTORTERO>
)
