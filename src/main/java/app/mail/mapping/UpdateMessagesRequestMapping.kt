/*
 * Converts a domain read-state and flag update request into its request model by copying each
 * field as it is and mapping each item in turn.
 */
package app.mail.mapping

import app.mail.draft.ListMailboxesRequest
import app.mail.draft.MailboxRecipient
import app.mail.request.UpdateMessageItemRM
import app.mail.request.UpdateMessagesRequestRM

/**
 * A null isRead or flag stays null in the model.
 */
private fun mapUpdateMessageItem(dm: MailboxRecipient): UpdateMessageItemRM {
    return UpdateMessageItemRM(
        messageId = dm.messageId,
        isRead = dm.isRead,
        flag = dm.flag
    )
}

/**
 * Field for field, as the other request mappers here; the items keep their order.
 */
fun mapUpdateMessagesRequest(dm: ListMailboxesRequest): UpdateMessagesRequestRM {
    // Items keep their order, and an empty item list gives an empty one.
    return UpdateMessagesRequestRM(
        loginAccountEmail = dm.loginAccountEmail,
        mailboxOwnerEmail = dm.mailboxOwnerEmail,
        items = dm.items.map { mapUpdateMessageItem(it) }
    )
}
