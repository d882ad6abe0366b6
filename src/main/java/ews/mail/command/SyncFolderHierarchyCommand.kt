package ews.mail.command

import com.jalvidor.emailcommon.provider.Account
import ews.command.EwsBaseCommand
import microsoft.exchange.webservices.data.core.PropertySet
import microsoft.exchange.webservices.data.core.enumeration.property.WellKnownFolderName
import microsoft.exchange.webservices.data.property.complex.FolderId
import microsoft.exchange.webservices.data.property.complex.Mailbox
import microsoft.exchange.webservices.data.sync.ChangeCollection
import microsoft.exchange.webservices.data.sync.FolderChange

/**
 * Syncs the folder hierarchy of the mailbox of [account] (the mailbox owner; for a delegated
 * mailbox not the signed-in account, whose [accountId] the request goes out through), from its
 * root. A null [syncState] syncs from the start.
 */
class SyncFolderHierarchyCommand(
    private val account: Account,
    accountId: Long,
    private val syncState: String? = null
) : EwsBaseCommand<ChangeCollection<FolderChange>>(accountId) {

    override fun executeRequest(): ChangeCollection<FolderChange> =
        getExchangeService(account.emailAddress).syncFolderHierarchy(
            FolderId(WellKnownFolderName.MsgFolderRoot, Mailbox(account.emailAddress)),
            PropertySet.FirstClassProperties,
            syncState
        )

    override fun getType() = "SyncFolderHierarchy"
}
