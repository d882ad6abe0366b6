package mailcommands

import ews.command.EwsBaseCommand
import microsoft.exchange.webservices.data.core.service.item.EmailMessage
import microsoft.exchange.webservices.data.property.complex.FolderId

/**
 * Sends an outbox message that was converted to an EWS [EmailMessage], through the account's
 * service anchored to [impersonatedAddress], and saves the sent copy to [sentItemsFolderId].
 * With [useSave], a new message that carries attachments is first saved to that folder (as
 * EwsComposeSendMailCommand does); forwarded S/MIME messages pass false and are sent as they are.
 */
class EwsSendCommand(
    private val message: EmailMessage,
    accountId: Long,
    private val useSave: Boolean,
    private val sentItemsFolderId: FolderId,
    private val impersonatedAddress: String? = null
) : EwsBaseCommand<Unit>(accountId) {

    override fun executeRequest() {
        getExchangeService(impersonatedAddress)
        if (useSave && message.isNew() && message.attachments.count != 0) {
            message.save(sentItemsFolderId)
        }
        message.sendAndSaveCopy(sentItemsFolderId)
    }

    override fun getType() = "EwsSend"
}
