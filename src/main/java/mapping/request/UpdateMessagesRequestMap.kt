package mapping.request

import app.tortero.request.RecipientRequest
import app.mail.draft.ListMailboxesRequest
import app.mail.draft.MailboxRecipient

/**
 * actJson falls back to the account id when absent. There is one recipient per message, in order.
 */
fun RecipientRequest.toUpdateMessages(): ListMailboxesRequest {
    return ListMailboxesRequest(
        accountID = this.account.id,
        actJson = this.actJson ?: this.account.id,
        recipients = this.messages.map { MailboxRecipient(it.messageId, it.readStatus, it.flagStatus) }
    )
}
