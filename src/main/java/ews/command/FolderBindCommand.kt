/*
 * Binds a folder by id on an Exchange service obtained for a mailbox address. The address is the
 * one passed in or, failing that, the one carried by the folder id. The address is redacted when
 * logged.
 */
package ews.command

import app.logging11.LogRedactor
import logging.Logger
import microsoft.exchange.webservices.data.core.ExchangeService
import microsoft.exchange.webservices.data.core.service.folder.Folder
import microsoft.exchange.webservices.data.property.complex.FolderId
import v.k1_2

/**
 * Loads a Folder given its Id
 */
class FolderBindCommand(
    accountId: Long,
    private val folderId: FolderId,
    priority: Int = 6,
    mailboxAddress: String? = null
) : EwsBaseCommand<Folder>(accountId, priority, folderId) {
    /**
     * An explicitly passed address wins; otherwise the folder id's mailbox address is used, and
     * the value can still be null.
     */
    @k1_2
    val mailboxAddress = mailboxAddress ?: folderId.mailbox?.address

    @k1_2
    fun bindFolder(service: ExchangeService, folderId: FolderId): Folder {
        return Folder.bind(service, folderId)
    }
    override fun executeRequest(): Folder {
        val service = getExchangeService(mailboxAddress)

        val folder = bindFolder(service, folderId)

        Logger.info(logTag, "Binding folder $folderId with anchor ${LogRedactor.redactEmail(mailboxAddress)}")

        return folder
    }

    override fun getType(): String = "FolderBind"
}
