/*
 * Replies to an existing message, or replies to all when isReplyAll is set. reply binds the
 * original with only its Id, creates the reply and applies the optional subject and body.
 * Attachments and importance can only be set on a saved item. When the request has a non-empty
 * attachment list or an importance, the reply is saved as a draft first, then modified and sent.
 * Otherwise the unsaved reply is sent directly. Either path sends with a copy saved in folderId
 * when one is given.
 */
package ews.mail.command

import attachments.tortero.ReplyMessageTORTERO
import ews.command.EwsBaseCommand
import microsoft.exchange.webservices.data.core.PropertySet
import microsoft.exchange.webservices.data.core.enumeration.property.BodyType
import microsoft.exchange.webservices.data.core.service.item.EmailMessage
import microsoft.exchange.webservices.data.core.service.schema.ItemSchema
import microsoft.exchange.webservices.data.property.complex.FolderId
import microsoft.exchange.webservices.data.property.complex.ItemId
import microsoft.exchange.webservices.data.property.complex.MessageBody

class EwsReplyMessageCommand(
    accountId: Long, private val folderId: String?, private val replyMessageRequest: ReplyMessageTORTERO
) : EwsBaseCommand<Unit>(accountId) {

    fun reply() {
        val replyMessage = EmailMessage.bind(
            service(), ItemId(replyMessageRequest.messageId), PropertySet(ItemSchema.Id)
        ).createReply(replyMessageRequest.isReplyAll)

        replyMessageRequest.subject?.let { replyMessage.subject = it }
        replyMessageRequest.body?.let { bodyText ->
            replyMessage.body = MessageBody(
                if (replyMessageRequest.isHtmlBody) BodyType.HTML else BodyType.Text, bodyText
            )
        }

        val attachmentList = replyMessageRequest.attachments
        val importance = replyMessageRequest.importance

        // An empty attachment list with null importance takes the direct path, so no draft is
        // saved.
        if (attachmentList?.isNotEmpty() == true || importance != null) {
            // save returns the stored message. Attachments and importance are set on that object,
            // not on replyMessage.
            val savedMessage = if (folderId != null) replyMessage.save(FolderId(folderId)) else replyMessage.save()
            savedMessage.attachments.apply {
                // Attachments with null contentBytes are skipped without a log.
                attachmentList?.forEach { attachment ->
                    attachment.contentBytes?.let { addFileAttachment(attachment.name, it) }
                }
            }
            importance?.let { savedMessage.importance = it.toImportance() }
            // The same folder choice as the direct path: a non-null folderId sends and saves a
            // copy there, while null just sends.
            folderId?.let { savedMessage.sendAndSaveCopy(FolderId(it)) } ?: savedMessage.send()
        } else {
            folderId?.let { replyMessage.sendAndSaveCopy(FolderId(it)) } ?: replyMessage.send()
        }
    }

    override fun executeRequest() {
        reply()
    }

    override fun getType() = "EwsReplyMessage"
}
