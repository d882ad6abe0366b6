/*
 * Runs one save of an EWS attachment collection as a queued command for an account, with a default
 * priority of 1 and no result value.
 */
package ews.command

import microsoft.exchange.webservices.data.property.complex.AttachmentCollection

/**
 * Command to save attachments in an [AttachmentCollection]
 */
class SaveAttachmentCollectionCommand(
        private val attCollection: AttachmentCollection,
        accountId: Long,
        priority: Int = 1
) : EwsBaseCommand<Unit>(accountId, priority) {
    override fun executeRequest() {
        saveAttachments()
    }

    private fun saveAttachments() {
        attCollection.save()
    }

    /**
     * Type name that identifies this command to the base command class.
     */
    override fun getType() = "SaveAttachmentCollection"
}
