/*
 * Copies the account email, mailbox owner email and message id of a message reference into a
 * lookup request.
 */
package app.mail.mapping

import app.mail.draft.MessageReferenceDm
import app.mail.request.MessageLookup

fun mapItemAttachment(dm: MessageReferenceDm): MessageLookup {
    return MessageLookup(
        accountEmail = dm.accountEmail,
        mailOwnerEmail = dm.mailOwnerEmail,
        messageId = dm.messageId
    )
}
