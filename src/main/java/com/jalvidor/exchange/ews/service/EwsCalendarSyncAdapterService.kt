/*
 * Runs the EWS calendar sync for one account. performEwsSync first resolves the parent account and
 * checks calendar permission, and returns 39 if either check fails. An upsync request then pushes
 * local changes for every delegated calendar mailbox and returns that result. A downsync instead
 * syncs each syncable mailbox of the account and, when the "event_categorisation" feature is
 * enabled, the event categories. resolveParentAccount and hasCalendarPermission are open, so
 * subclasses can replace those checks.
 */
package com.jalvidor.exchange.ews.service

import android.content.SyncResult
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.common.service.monitor.ServiceMonitor
import com.jalvidor.common.logging.LogTags
import com.jalvidor.sync.ews.engine.EwsEventCategoriesHandler
import com.jalvidor.sync.ews.engine.EwsFolderSyncFactory
import app.di4.AppComponent
import sdk.util.log.Logger
import javax.inject.Inject

@ServiceMonitor.MonitoredService(isNetworkDependent = true, serviceImportance = 1)
open class EwsCalendarSyncAdapterService : com.jalvidor.exchange.ews.service.AbstractEwsSyncAdapterService() {

    /**
     * Filled by the object graph in init; reading it before injection throws because it is
     * lateinit.
     */
    @Inject
    lateinit var ewsEventCategoriesHandler: EwsEventCategoriesHandler

    override val logTag: String = LogTags.prefixTag("EwsCalendarSync")

    /**
     * Injection runs while the instance is constructed, so the handler is set before any sync
     * method can use it.
     */
    init {
        AppComponent.getObjectGraph().inject(this)
    }

    private fun syncChildAccountMailboxes(syncConfig : SyncConfig, account : Account) {

        // Sync all the calendar mailboxes that belong to this account.
        Mailbox.getSyncableMailboxIds(contentResolver, account.id, syncConfig.mailboxType)?.use { cursor ->
            while (cursor.moveToNext()) {
                syncMailbox(cursor.getLong(0), syncConfig)
            }
        }
    }

    private fun syncEventCategories(syncConfig: SyncConfig) {

        ewsEventCategoriesHandler.syncCategories(syncConfig.emailAccount.id, syncConfig.emailAccount.emailAddress)
    }

    open fun resolveParentAccount(syncConfig: com.jalvidor.exchange.ews.service.AbstractEwsSyncAdapterService.SyncConfig): Boolean {
        // On success the parent is stored in syncConfig.account as a side effect; on a false
        // result the config is left unchanged.
        val author = syncConfig.emailAccount.getParentAccount(this)
        if (author == null) {
            Logger.warn(LogTags.LOG_TAG, "Parent account not found. Ignoring sync request")
            return false
        }
        syncConfig.account = author
        return true
    }

    open fun hasCalendarPermission(account: Account): Boolean {
        // Either the account's own calendar grant or the app-wide check is enough to allow the
        // sync.
        return account.isCalendarAccessGranted() || permissionUtils.canUseCalendar(this)
    }

    /**
     * Responsible for handling upsyncing for all the delegated calendars.
     */
    fun upSyncDelegatedCalendars(syncConfig: SyncConfig): Int {

        // Looked up by the email account's mId; an empty list skips the loop and returns 0.
        val mailboxes = Mailbox.getDelegatedCalendarMailboxes(syncConfig.context2, syncConfig.emailAccount.mId)

        /// By default, set it to no error. A failed mailbox upsync sets the error status code.
        var status : Int = 0

        // A failure does not stop the loop, and once status is 39 a later success cannot clear it.
        // For example, three mailboxes where only the second fails still return 39.
        for(mailbox in mailboxes) {

            val connectionProvider = EwsFolderSyncFactory

            // A null client counts as a failed mailbox, the same as a missing folder or a failed
            // upsync.
            val exchangeServerClient = connectionProvider.create(syncConfig.context2,syncConfig.accountManagerAccount,syncConfig.emailAccount,mailbox,syncConfig.priority)

            if(exchangeServerClient != null) {
                Logger.info(logTag, "UpSyncing ews mailbox with id " + mailbox.mId)

                val folder = exchangeServerClient.fetchFolder()

                // upSync runs only when fetchFolder returned a folder.
                val isSuccess = folder != null && exchangeServerClient.upSync(folder)

                if(isSuccess) {

                    Logger.info(logTag, "Successfully UpSynced ews mailbox with id " + mailbox.mId)

                } else {

                    Logger.warn(logTag, "Failed to UpSync ews mailbox with id " + mailbox.mId)
                    status = 39
                }
            } else {

                Logger.warn(logTag, "Failed to UpSync ews mailbox with id " + mailbox.mId)
                status = 39
            }
        }

        return status
    }

    /**
     * Performs synchronization of calendar folders
     */
    override fun performEwsSync(amAccount: android.accounts.Account, syncConfig: SyncConfig, syncResult: SyncResult): Int {

        val account = syncConfig.emailAccount

        // Both checks run before any network work and share the failure code 39.
        if (!resolveParentAccount(syncConfig)) return 39

        /**
         * Reading/writing calendar events requires calendar permissions.
         */
        if (!hasCalendarPermission(syncConfig.emailAccount)) {
            Logger.warn(LogTags.LOG_TAG, "Missing permissions to read/write calendar.Ignoring sync request")
            return 39
        }

        // Set before the upsync branch, so both upsync and downsync see this value.
        syncConfig.mailboxTypeValue = 80

        // Handle upsyncs
        if (syncConfig.isUpsync) {
            // Upsync returns here, so mailbox downsync and category sync never run in the same
            // request.
            return upSyncDelegatedCalendars(syncConfig)
        }

        syncChildAccountMailboxes(syncConfig, account)

        // Categories are synced only after every mailbox downsync has run.
        if (AppComponent.getObjectGraph().featureManager().isFeatureEnabled("event_categorisation")) {
            syncEventCategories(syncConfig)
        }

        return 0
    }

    /**
     * Delegated calendar mailboxes count as stored even when the base check returns false.
     */
    override fun isAccountStored(mailbox: Mailbox, account: Account): Boolean =
            super.isAccountStored(mailbox, account) || mailbox.isDelegatedCalendar()
}
