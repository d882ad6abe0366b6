/*
 * Forwards an existing message, optionally to several recipients. forward binds the original with
 * its Id and Attachments, creates a forward and applies the optional subject, body and recipients.
 * It saves the forward as a draft, in folderId or the default location. It then reconciles
 * attachments on that saved item, sets importance and sends it. Attachments and importance are
 * applied after the save because they are set on the saved EmailMessage, which is the object that
 * is finally sent.
 */
package ews.mail.command

import attachments.tortero.ForwardMessageTORTERO
import ews.command.EwsBaseCommand
import microsoft.exchange.webservices.data.core.PropertySet
import microsoft.exchange.webservices.data.core.enumeration.property.BodyType
import microsoft.exchange.webservices.data.core.service.item.EmailMessage
import microsoft.exchange.webservices.data.core.service.schema.ItemSchema
import microsoft.exchange.webservices.data.property.complex.AttachmentCollection
import microsoft.exchange.webservices.data.property.complex.EmailAddress
import microsoft.exchange.webservices.data.property.complex.FolderId
import microsoft.exchange.webservices.data.property.complex.ItemId
import microsoft.exchange.webservices.data.property.complex.MessageBody
import app.logging11.Logger2

class EwsForwardMessageCommand(
    accountId: Long, private val folderId: String?, private val forwardMessageRequest: ForwardMessageTORTERO
) : EwsBaseCommand<Unit>(accountId) {

    /**
     * idsToKeep holds the server ids named in the request, and existingIds the ids in the passed
     * collection. Removal indices come from the passed collection's positions but are applied to
     * the loaded forward collection. Request attachments with no serverAttachmentId are never in
     * existingIds, so they are always uploaded.
     */
    @Throws(Exception::class)
    fun addForwardAttachments(attachments: AttachmentCollection, forwardMessage: EmailMessage) {
        // When the request has no attachment list, idsToKeep is empty. Every indexed entry then
        // fails the keep check and is removed.
        val attachmentList = forwardMessageRequest.attachments ?: emptyList()
        val idsToKeep = attachmentList.mapNotNull { it.serverAttachmentId }.toSet()
        val existingIds = attachments.mapNotNull { it.getId() }.toSet()

        // Loading the Attachments property fills forwardMessage.attachments, so count and removeAt
        // work on current server-side contents.
        forwardMessage.load(PropertySet(ItemSchema.Attachments))
        val attachmentCollection = forwardMessage.attachments
        if (attachmentCollection.count > 0) {
            attachments
                .withIndex()
                .filter { it.value.getId() !in idsToKeep }
                .map { it.index }
                .sortedDescending()
                .forEach(attachmentCollection::removeAt)
        }
        attachmentList
            .filter { it.serverAttachmentId !in existingIds }
            .forEach { attachment ->
                val bytes = attachment.contentBytes
                // An attachment with no bytes is logged and skipped. return@forEach only ends this
                // iteration, so the remaining attachments are still processed.
                if (bytes == null) {
                    Logger2.warn(
                        forwardMessageLogTag,
                        "Forward attachment upload skipped: an attachment not present on the forwarded message carries no content bytes, so it cannot be uploaded."
                    )
                    return@forEach
                }
                attachmentCollection.addFileAttachment(attachment.name, bytes)
            }
    }

    fun forward() {
        // Attachments is requested so that originalMessage.attachments is populated for
        // addForwardAttachments; Id is needed for createForward.
        val originalMessage = EmailMessage.bind(
            service(), ItemId(forwardMessageRequest.messageId),
            PropertySet(ItemSchema.Id, ItemSchema.Attachments)
        )
        val forwardMessage = originalMessage.createForward()

        forwardMessageRequest.subject?.let { forwardMessage.subject = it }
        forwardMessageRequest.body?.let { bodyText ->
            forwardMessage.body = MessageBody(
                if (forwardMessageRequest.isHtmlBody) BodyType.HTML else BodyType.Text, bodyText
            )
        }

        forwardMessageRequest.toRecipients.forEach { forwardMessage.toRecipients.add(EmailAddress(it.displayName, it.email)) }
        forwardMessageRequest.ccRecipients?.forEach { forwardMessage.ccRecipients.add(EmailAddress(it.displayName, it.email)) }

        // save returns the stored EmailMessage, and that object, not forwardMessage, is modified
        // and sent from here on.
        val savedMessage = if (folderId != null) forwardMessage.save(FolderId(folderId)) else forwardMessage.save()

        addForwardAttachments(originalMessage.attachments, savedMessage)

        forwardMessageRequest.importance?.let { savedMessage.importance = it.toImportance() }

        // A non-null folderId sends and saves a copy there; a null folderId sends without a saved
        // copy.
        folderId?.let { savedMessage.sendAndSaveCopy(FolderId(it)) } ?: savedMessage.send()
    }

    override fun executeRequest() {
        forward()
    }

    override fun getType() = "EwsForwardMessage"
}
