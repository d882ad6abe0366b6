package mapping.request

import app.tortero.request.RecipientRequest
import app.mail.draft.ListMailboxesRequest
import app.mail.draft.MailboxRecipient

/**
 * The mailbox owner falls back to the account's address when absent, as mapFolderRequestToDM's does.
 * There is one item per message, in order.
 */
fun RecipientRequest.toUpdateMessages(): ListMailboxesRequest {
    return ListMailboxesRequest(
        loginAccountEmail = this.account.email,
        mailboxOwnerEmail = this.userMailboxAddress ?: this.account.email,
        items = this.mailRead.map { MailboxRecipient(it.id, it.isRead, it.flag) }
    )
}
