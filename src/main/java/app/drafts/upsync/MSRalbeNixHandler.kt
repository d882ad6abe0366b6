/*
 * Connects a generic item sync cycle to mail handlers: applying an item goes to
 * MSMailDownSyncHandler, and processing one goes to MailUpSyncHandler. The folder's sync status is
 * resolved through the "mail_down_sync" API once per mailbox serverId and then cached.
 * isResultValid decides whether that status lets the sync go on, and it starts a mailbox resync or
 * a folder removal when it does not.
 */
package app.drafts.upsync

import androidx.annotation.VisibleForTesting
import app.availability.ItemInfo
import app.availability.SyncStatus2
import app.exchange.sync.BaseSyncHandler
import app.mail.store.AccountSettingsResolver
import ews.mail.DelegatedAccountManager
import kotlinx.coroutines.runBlocking

/**
 * Both handlers are field-injected and must be set before applyItem or processItem is called.
 */
class MSRalbeNixHandler @javax.inject.Inject constructor
() : BaseSyncHandler<ItemInfo>() {

    @javax.inject.Inject
    lateinit var downSyncHandler: MSMailDownSyncHandler

    @javax.inject.Inject
    lateinit var upSyncHandler: MailUpSyncHandler

    // Keyed by mailbox serverId. Only non-null results are stored and entries are never removed
    // here, so a failed lookup is retried on the next call while a found status is reused for the
    // handler's lifetime.
    private val syncDataCache = hashMapOf<String, SyncStatus2<ItemInfo>>()

    override fun applyItem

                (syncData: ItemInfo): Int
    {
        return downSyncHandler.performDownSync(syncData)
    }

    override fun processItem

                (syncData: ItemInfo): Boolean
    {
        return upSyncHandler.accept(syncData)
    }

    @VisibleForTesting
    override fun fetchItemResult
                (): SyncStatus2<ItemInfo>?
    {
        return if (syncDataCache.containsKey(mailbox().serverId)) {
            syncDataCache[mailbox().serverId]
        } else {
            // runBlocking blocks the calling thread until the suspending lookup finishes.
            runBlocking {
                // If no API resolves, the result is null. The mailbox owner's address must be
                // non-null here or this throws.
                commonProtocol.resolveApi("mail_down_sync", account = account)?.findFolderByKey(
                    AccountSettingsResolver.toCommonAccount(account),
                    MailboxAccountResolver.resolveAccountAddress(context, account, mailbox().id)!!,
                    mailbox().serverId
                )
            }?.apply { syncDataCache[mailbox().serverId] = this }
        }
    }

    override fun getStatsTag

                (): Int
    {
        return 1048576
    }

    override fun isResultValid
                (folderTypeResult: SyncStatus2<ItemInfo>): Boolean
    {
        // SyncDataStatus is the only accepted status. IdleStatus triggers a mailbox resync,
        // ErrorStatus treats the folder as removed, and any other status is rejected with no
        // action.
        if (folderTypeResult is SyncStatus2.SyncDataStatus) {
            return true
        }
        if (folderTypeResult is SyncStatus2.IdleStatus) {
            DelegatedAccountManager(context, account, commonProtocolProvider = commonProtocol).apply {
                resyncMailbox(mailbox())
            }
            return false
        }
        if (folderTypeResult is SyncStatus2.ErrorStatus){
            DelegatedAccountManager(context, account, commonProtocolProvider = commonProtocol).apply {
                onFolderRemoved(mailbox(), account)
            }
        }
        return false
    }
}
