/*
 * Copies the account, mailbox owner and message id of a message identity into a message key
 * unchanged.
 */
package app.mail.mapping

import app.mail.draft.MessageIdentityDm
import app.mail.request.MessageKey

fun mapItemReference(dm: MessageIdentityDm): MessageKey {
    return MessageKey(
        accountEmail = dm.accountEmail,
        mailOwnerEmail = dm.mailOwnerEmail,
        messageId = dm.messageId
    )
}
