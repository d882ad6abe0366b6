/*
 * Runs the EWS email sync for one account. performEwsSync refuses mailbox type 80, then takes one
 * of two paths. An upsync pushes folder changes and then message changes, and folds both results
 * into 0 or 39. A downsync syncs the requested mailbox ids, or every mailbox of the requested
 * types when no ids are given. Only a downsync reaches onSyncFinished, which resets the account's
 * sync state and sends the completion notice.
 */
package com.jalvidor.exchange.ews.service

import android.accounts.Account
import android.content.Context
import android.content.SyncResult
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.common.service.monitor.ServiceMonitor
import com.jalvidor.common.logging.LogTags
import com.jalvidor.store.AccountStore
import com.jalvidor.sync.ews.engine.email.EwsFolderUpSync
import com.jalvidor.sync.ews.engine.email.EwsMessageUpSync
import com.jalvidor.sync.ews.handler.EwsEmailSyncHandler
import sdk.util.log.Logger

@ServiceMonitor.MonitoredService(isNetworkDependent = true, serviceImportance = 1)
class EwsEmailSyncAdapterService : com.jalvidor.exchange.ews.service.AbstractEwsSyncAdapterService() {

    override val logTag: String = LogTags.prefixTag("EwsEmailSync")

    private fun syncMailboxesByType(syncConfig: com.jalvidor.exchange.ews.service.AbstractEwsSyncAdapterService.SyncConfig) {

        val mailboxType = syncConfig.mailboxType
        // Figure out which mailbox types we should sync.
        val mailboxTypesToSync : List<Int> = if (mailboxType == -1) {
            // -1 expands to every type in this list; any other value syncs just that one type.
            listOf(0, 3, 4)
        } else {
            listOf(mailboxType)
        }

        val cr = contentResolver

        // Sync all the mailboxes that belong to this account of the right type.
        for (currentType in mailboxTypesToSync) {
            // Cursor column 0 is the mailbox id; a null cursor skips that type, and use closes
            // each cursor after its loop.
            Mailbox.getMailboxIdsByType(cr, syncConfig.emailAccount.mId, currentType)?.use { cursor ->
                while (cursor.moveToNext()) {
                    syncMailbox(cursor.getLong(0), syncConfig)
                }
            }
        }
    }

    /**
     * Returns a new handler bound to this service on every call.
     */
    override fun getSyncHandler() : EwsEmailSyncHandler {

        return EwsEmailSyncHandler(this)
    }

    fun isEmailSyncEnabled(syncConfig: com.jalvidor.exchange.ews.service.AbstractEwsSyncAdapterService.SyncConfig) : Boolean {
        // Returns the folder upsync result, which getSyncStatus treats as success when true.
        return EwsFolderUpSync(syncConfig.context2, syncConfig.emailAccount).upSync()
    }

    fun getSyncStatusCode(syncConfig: com.jalvidor.exchange.ews.service.AbstractEwsSyncAdapterService.SyncConfig) : Int {
        val client = EwsMessageUpSync(syncConfig.context2, syncConfig.emailAccount)
        return client.upSync()
    }

    private fun getSyncStatus(syncConfig: com.jalvidor.exchange.ews.service.AbstractEwsSyncAdapterService.SyncConfig) : Int {
        // Both upsyncs always run, in this order, and only then are their results combined.
        // Example: a false folder result with message status 0 gives 39; a true result with status
        // 1 gives 0.
        val isEmailSyncEnabled = isEmailSyncEnabled(syncConfig)
        val status = getSyncStatusCode(syncConfig)

        return if (!isEmailSyncEnabled or (status != 0 && status != 1)) {
            39
        } else 0
    }

    fun onSyncFinished(context: Context, accountId : Long) {

        // Sync state is reset before listeners are told the sync is complete.
        AccountStore.resetSyncState(accountId)
        AccountStore.notifySyncComplete(context, accountId)
    }

    /**
     * Performs synchronization of email folders
     */
    override fun performEwsSync(amAccount: Account, syncConfig: com.jalvidor.exchange.ews.service.AbstractEwsSyncAdapterService.SyncConfig, syncResult: SyncResult): Int {

        // Type 80 is refused before any upsync or downsync work starts.
        if (syncConfig.mailboxType == 80) {
            Logger.error(logTag, "Received sync request for mailbox type (" + syncConfig.mailboxType + ") which is not expected. Ignoring.")
            return 39
        }

        // Handle upsyncs
        if (syncConfig.isUpsync) {

            // The upsync path returns here and never calls onSyncFinished.
            return getSyncStatus(syncConfig)

        } else {

            /// If no mailboxes are specified
            if (syncConfig.mailboxIds.isEmpty()) {
                // Explicit mailbox ids take precedence; lookup by type happens only when the list
                // is empty.
                syncMailboxesByType(syncConfig)
            } else {
                for (id in syncConfig.mailboxIds) {
                    syncMailbox(id, syncConfig)
                }
            }
        }

        onSyncFinished(syncConfig.context2, syncConfig.emailAccount.id)

        return 0
    }
}
