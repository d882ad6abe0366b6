/*
 * Copies a message-detail request field for field into the time-zone request, with the domain
 * isEnabled value carried over as flag.
 */
package app.mail.mapping

import app.mail.draft.GetMessageDetailRequestDm
import app.mail.request.MessageTimeZoneRequest

fun mapAttachmentInfo(dm: GetMessageDetailRequestDm): MessageTimeZoneRequest {
    return MessageTimeZoneRequest(
        loginAccountEmail = dm.loginAccountEmail,
        mailboxOwnerEmail = dm.mailboxOwnerEmail,
        messageId = dm.messageId,
        timeZone = dm.timeZone,
        flag = dm.isEnabled
    )
}
