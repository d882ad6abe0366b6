package com.jalvidor.exchange.ews.service

import android.content.SyncResult
import app.availability.CalendarSyncData
import com.jalvidor.common.app.v26support.ServiceCompat
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Mailbox
import app.di4.AppComponent
import app.exchange.sync.BaseSyncHandler
import app.exchange.sync.SyncHandlerFactory
import logging.Logger
import v.k1_2

/**
 * SyncAdapterService for Exchange Calendar sync.
 */
@ServiceCompat.ServiceDescriptor(
        isNetworkDependent = true,
        serviceImportance = 1
)
open class MSCalendarSyncAdapterService : AbstractMSSyncAdapterService() {

    override val logTag: String = LogTags.prefixTag("EwsCalendarSync")

    init {
        AppComponent.instance().injectMSCalendarSyncAdapterService(this)
    }


    override val authority: String = "com.jalvidor.calendar"

    /**
     * Delegated calendars count as EWS mailboxes even when the base check says they are not.
     */
    override fun isEwsMailbox(mailbox: Mailbox, account: Account): Boolean {
        return super.isEwsMailbox(mailbox, account) || mailbox.isDelegatedCalendar
    }

    /**
     * Attaches the parent account to the sync config. If the parent account doesn't exist the sync
     * request is ignored.
     *
     * @param syncConfig config object which will have the all required objects
     * @return true parent account found and false parent account not found
     */
    open fun attachParentAccount(syncConfig: AbstractMSSyncAdapterService.SyncConfig): Boolean {
        val parentAccount = syncConfig.account.getParentAccount(this)
        if (parentAccount == null) {
            Logger.error(LogTags.LOG_TAG, "Parent account not found. Ignoring sync request")
            return false
        }
        // The config's account is replaced by the parent, so later steps in this sync use the
        // parent account.
        syncConfig.account = parentAccount
        return true
    }

    @k1_2
    open fun isSyncPermitted(account: Account): Boolean = account.isManaged ||
            permissionUtils.hasCalendarPermissions(this)

    /**
     * Up-syncs the delegated calendar mailboxes of the account.
     *
     * @param syncConfig contains the config for sync
     * @return sync status code based on the mailboxes sync status
     */
    @k1_2
    fun upSyncDelegatedMailboxes(syncConfig: AbstractMSSyncAdapterService.SyncConfig): Int {
        // This stays 0 when every mailbox succeeds or there are none. It becomes 39 if any mailbox
        // fails, but one failure does not stop the loop.
        var syncResult = 0

        // Only keep the delegated calendar mailboxes that belong to this account
        val accountId = Account.getIdByEmailAddress(syncConfig.context,
                syncConfig.amAccount.name)
        // Mailboxes are fetched by the config account's mId, but only those whose accountKey
        // equals the id looked up from the Android account's name are kept.
        val mailboxes = Mailbox
                .getDelegatedCalendarMailboxes(syncConfig.context, syncConfig.account.id)
                .filter { it.accountKey == accountId }

        for (mailbox in mailboxes) {
            val magicRouter = commonProtocolProvider.get()
            val calendarSyncHandler: BaseSyncHandler<CalendarSyncData>? = SyncHandlerFactory.createCalendarSyncHandler(syncConfig, mailbox, magicRouter)
            if (!upSyncMailbox(calendarSyncHandler, mailbox)) {
                Logger.error(logTag, "Failed to UpSync ews mailbox with id ${mailbox.id}")
                syncResult = 39
            }
        }

        return syncResult
    }

    @k1_2
    fun upSyncMailbox(syncHandler: BaseSyncHandler<CalendarSyncData>?,
                      mailbox: Mailbox): Boolean {
        Logger.info(logTag, "UpSyncing ews mailbox with id ${mailbox.id}")

        // This returns false for a null handler, when there is no current item, or when
        // processItem fails.
        if (syncHandler != null) {
            val item = syncHandler.loadCurrentItem()
            if (item != null) {
                val upSyncResult = syncHandler.processItem(item)
                if (upSyncResult) {
                    Logger.info(logTag, "Successfully UpSynced ews mailbox with id ${mailbox.id}")
                    return true
                }
            }
        }

        return false
    }

    /**
     * Syncs all mailboxes of the config's mailbox type for the account.
     *
     * @param syncConfig contains the config for sync
     * @param account account object
     */
    fun syncMailboxes(syncConfig: AbstractMSSyncAdapterService.SyncConfig,
                      account: Account) {
        val c = Mailbox.getMailboxesOfType(contentResolver, account.id, syncConfig.mailboxType)
        // A null cursor syncs nothing. use() closes the cursor even if a sync throws. Column 0 of
        // each row is passed as the mailbox id.
        c?.use {
            while (it.moveToNext()) {
                syncMailbox(it.getLong(0), syncConfig)
            }
        }
    }

    override fun performSync(amAccount: android.accounts.Account,
                             syncConfig: AbstractMSSyncAdapterService.SyncConfig,
                             syncResult: SyncResult): Int {
        // This is read before attachParentAccount runs, and syncMailboxes receives this value.
        val account = syncConfig.account

        // Both early exits return 39 without syncing anything.
        if (!attachParentAccount(syncConfig)) {
            return 39
        }

        if (!isSyncPermitted(syncConfig.account)) {
            Logger.error(LogTags.LOG_TAG, "Missing permissions to read/write calendar.Ignoring sync request")
            return 39
        }
        // The type is set after the checks and before either branch, so getMailboxesOfType
        // filters on 80.
        syncConfig.mailboxType = 80

        return if (syncConfig.isUpsync) {
            upSyncDelegatedMailboxes(syncConfig)
        } else {
            syncMailboxes(syncConfig, account)
            // Down-sync always reports 0, whatever the individual mailbox results are.
            0
        }
    }
}
