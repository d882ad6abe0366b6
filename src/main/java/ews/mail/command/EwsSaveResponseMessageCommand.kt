/*
 * Saves an already-built EWS ResponseMessage into a given sent-items folder and returns the stored
 * EmailMessage. Default priority is 6.
 */
package ews.mail.command

import ews.command.EwsBaseCommand
import microsoft.exchange.webservices.data.core.service.item.EmailMessage
import microsoft.exchange.webservices.data.core.service.response.ResponseMessage
import microsoft.exchange.webservices.data.property.complex.FolderId
import v.k1_2

class EwsSaveResponseMessageCommand(
    @k1_2 val responseMessage: ResponseMessage,
    accountId: Long,
    priority: Int = 6,
    private val sentItemsFolderId: FolderId
) : EwsBaseCommand<EmailMessage>(accountId, priority) {

    override fun executeRequest(): EmailMessage {
        // The folder is fixed at construction, so every run of this command saves into the same
        // folder.
        return responseMessage.save(sentItemsFolderId)
    }

    override fun getType() = "SaveResponseMessage"
}
