package com.jalvidor.exchange.ews.service

import android.accounts.Account
import android.app.Service
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SyncResult
import android.os.Bundle
import android.os.IBinder

import com.jalvidor.permissions.Permissions
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.exchange.service.AbstractSyncAdapterService
import com.jalvidor.common.sync.SyncManager
import com.jalvidor.common.settings.syncadapter.SyncAdapterSettings
import com.jalvidor.common.logging.LogTags
import com.jalvidor.provider.status.MailboxStatusWriter
import com.jalvidor.ews.sync.handler.EwsSyncHandlerFactory
import com.jalvidor.ews.sync.binder.EwsSyncBinder
import com.jalvidor.injection.AppServices
import shared.util.logging.Logger

import javax.inject.Inject

/**
 * Base class for sync adapter services that sync EWS mailboxes. The sync itself is done by the
 * subclass in [performEwsSync].
 */
abstract class AbstractEwsSyncAdapterService : AbstractSyncAdapterService() {

    // The tag used for logging
    abstract val logTag: String

    // The [SyncAdapter] used by this service
    private lateinit var syncAdapter: SyncAdapter

    // A lock used for synchronizing access to {@link #syncAdapter}
    private val lock = Any()

    /**
     * Determines if the given [account] can be used for an EWS sync of the given [mailbox].
     *
     * @param account The account to check.
     *
     * @return True, if the account has an EWS key set. False, if not.
     */
    open fun isAccountStored(mailbox: Mailbox, account: com.jalvidor.emailcommon.provider.Account): Boolean {
        // -1 means no EWS key is set.
        return account.ewsKey != -1L
    }

    /**
     * account and mailboxType are var and can be changed after the config is created.
     */
    data class SyncConfig (val context: Context,
                           val amAccount: Account,
                           val authority: String,
                           var account: com.jalvidor.emailcommon.provider.Account,
                           val mailboxIds: List<Long>,
                           var mailboxType: Int,
                           val priority: Int = 6,
                           val syncResult: SyncResult,
                           val extras: Bundle,
                           val isUpsync: Boolean,
                           val uiExpectingUpdates: Boolean) {
        companion object {
            fun createSyncConfig(context: Context,
                                 amAccount: Account,
                                 authority: String,
                                 syncResult: SyncResult,
                                 extras: Bundle) : SyncConfig? {
                // Lookup account in our database, exit early if it's not found
                val emailAccount = com.jalvidor.emailcommon.provider.Account.restoreAccountWithName(context, amAccount.name)
                // An unknown account name yields null instead of a config.
                if (emailAccount == null) {
                    Logger.w(LogTags.LOG_TAG, "Account with name ${amAccount.name} not found, returning..")
                    return null
                }

                // The UI expects status updates when a callback method is given
                val uiUpdates = extras.containsKey("callback_method")

                val upload = extras.getBoolean(ContentResolver.SYNC_EXTRAS_UPLOAD)

                // Empty when the extras name no mailboxes.
                val mailboxIds = Mailbox.getMailboxIds(extras)?.toList() ?: ArrayList()

                // -1 when the extras carry no "__mailboxType__".
                val mailboxType = extras.getInt("__mailboxType__", -1)

                // Manual syncs get priority 5 and all others 6, which matches the constructor
                // default.
                val priority = if (extras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, false)) {
                    5
                } else {
                    6
                }

                return SyncConfig(context, amAccount, authority, emailAccount, mailboxIds,
                        mailboxType, priority, syncResult, extras, upload, uiUpdates)

            }
        }
    }

    init {
        // Injection runs during construction, so syncManager and permissionUtils are set before
        // any sync or bind call.
        AppServices.getAppComponent().inject(this)
    }

    @Inject
    lateinit var syncManager: SyncManager

    @Inject
    lateinit var permissionUtils: Permissions

    override fun getSyncAdapterImpl(): AbstractThreadedSyncAdapter {
        // The initialized check sits inside the lock, so concurrent callers always get one shared
        // adapter instance.
        synchronized(lock) {
            if (!::syncAdapter.isInitialized) syncAdapter = SyncAdapter(this)
            return syncAdapter
        }
    }

    override fun getSyncAdapterOptions(): SyncAdapterSettings.Options {
        return SyncAdapterSettings.Options(
                1,
                true)
    }

    open fun getSyncHandler(): EwsSyncBinder? {
        return null
    }

    override fun onBindIntent(intent: Intent): IBinder? {
        // For the EWS action the binder comes from getSyncHandler(), which is null unless a
        // subclass overrides it. All other actions go to the base class.
        return if (intent.action == "com.jalvidor.email.EWS_EXCHANGE_INTENT") {
            getSyncHandler()
        } else super.onBindIntent(intent)
    }

    override fun onServiceCreate() {
        super.onServiceCreate()
        Logger.d(logTag, "onCreate running")
    }

    override fun onServiceStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onServiceStartCommand(intent, flags, startId)
        // Each start request is stopped right away, and START_NOT_STICKY keeps the system from
        // restarting the service after it is killed.
        stopSelf(startId)
        return Service.START_NOT_STICKY
    }

    override fun onDestroy() {
        Logger.d(logTag, "onDestroy()")
        super.onDestroy()
    }

    /**
     * Set the UI sync status for this mailbox, update the sync time
     *
     * @param context The current context.
     * @param syncStatus The current sync status.
     */
    private fun setMailboxUiSyncStatus(context: Context, mailbox: Mailbox, syncStatus: Int) {
        val cv = ContentValues(2)
        cv.put("uiSyncStatus", syncStatus)
        cv.put("syncTime", System.currentTimeMillis())
        mailbox.update(context, cv)
    }

    /**
     * Helper to produce mailbox status columns with correct sync status.
     *
     * @param mailboxId The mailbox ID
     * @param statusCode The mailbox status on the server
     */
    private fun writeMailboxSyncStatus(syncConfig: SyncConfig, mailboxId: Long, statusCode: Int, syncSuccess: Boolean) {
        // Status rows are only written when the request carried "callback_method". The last
        // argument is 0 on success and 5 on failure.
        if (!syncConfig.uiExpectingUpdates) return

        MailboxStatusWriter.writeMailboxStatus(syncConfig.context.contentResolver,
                syncConfig.extras, mailboxId, statusCode, 0,
                if (syncSuccess) 0 else 5)
    }

    /**
     * The checks run in order and stop at the first failure. A mailbox whose accountKey differs
     * from the config's account is rejected.
     */
    fun validateMailbox(mailbox: Mailbox, syncConfig: SyncConfig) : Boolean {

        if (!mailbox.isSyncable()) {
            Logger.v(logTag, "Mailbox with id ${mailbox.instanceId} is not syncable, returning..")
            return false
        }

        if (mailbox.accountKey != syncConfig.account.instanceId) {
            Logger.w(logTag, "Mailbox does not match account: ${syncConfig.amAccount}, %s",
                    syncConfig.amAccount.toString(), syncConfig.extras.toString())
            return false
        }

        if (!isAccountStored(mailbox, syncConfig.account)) {
            Logger.wtf(logTag, "Tried to sync non EWS mailbox with id ${mailbox.instanceId}, (extras=${syncConfig.extras})!!")
            return false
        }

        return true
    }

    private fun startMailboxSync(syncConfig: SyncConfig, mailbox: Mailbox) {
        // A sync that named specific mailboxes gets status 1; one that named none gets status 4.
        val uiSyncStatus = if (syncConfig.mailboxIds.isEmpty())
            4
        else
            1

        setMailboxUiSyncStatus(syncConfig.context, mailbox, uiSyncStatus)
        writeMailboxSyncStatus(syncConfig, mailbox.instanceId, 1, true)
    }

    private fun finishMailboxSync(syncConfig: SyncConfig, mailbox: Mailbox, success: Boolean) {
        setMailboxUiSyncStatus(syncConfig.context, mailbox, 0)
        writeMailboxSyncStatus(syncConfig, mailbox.instanceId, 0, success)
    }

    fun syncMailbox(mailboxId: Long, syncConfig: SyncConfig) {
        val mailbox = Mailbox.restoreMailboxWithId(syncConfig.context, mailboxId)

        if (mailbox == null) {
            Logger.w(logTag, "Invalid mailbox id: $mailboxId for account ${syncConfig.account.instanceId}, sync aborted..")
            return
        }

        if (!validateMailbox(mailbox, syncConfig)) return

        startMailboxSync(syncConfig, mailbox)

        var success = false

        try {
            success = syncEwsMailbox(syncConfig, mailbox)
        } finally {
            // Runs even if the sync throws, so the mailbox UI status always goes back to 0; in
            // that case success is still false.
            finishMailboxSync(syncConfig, mailbox, success)
        }

    }

    fun syncEwsMailbox(syncConfig: SyncConfig, mailbox: Mailbox) : Boolean {
        var success = false

        val handler = EwsSyncHandlerFactory.create(syncConfig.context,
                syncConfig.amAccount,
                syncConfig.account,
                mailbox,
                syncConfig.priority)

        // With no handler from the factory the result stays false, so the mailbox finishes as
        // failed.
        if (handler != null) {
            Logger.d(logTag, "Syncing ews mailbox with id ${mailbox.instanceId}")
            success = handler.sync(syncConfig.syncResult)
        }

        return success
    }

    /**
     * Sync adapter implementation for EWS.
     */
    inner class SyncAdapter constructor(context: Context)
        : AbstractThreadedSyncAdapter(context, true /* autoInitialize */, true /* allowParallelSyncs */) {

        override fun onPerformSync(amAccount: Account, extras: Bundle?,
                                   authority: String, provider: ContentProviderClient?, syncResult: SyncResult) {
            try {
                Logger.i(logTag, "Ews sync triggered with account ${amAccount.name} and extras $extras")

                // Building the config first gives access to the requested mailbox IDs, so each one
                // can get a failure status if the preconditions fail. A missing account ends the
                // sync here without any status write.
                val syncConfig = SyncConfig.createSyncConfig(context, amAccount, authority, syncResult, extras!!) ?: return

                // An empty extras Bundle is rejected just like a null one.
                if (!checkSyncPreconditions(extras)) {
                    if (!syncConfig.mailboxIds.isEmpty()) {
                        for (id in syncConfig.mailboxIds) {
                            writeMailboxSyncStatus(syncConfig, id,
                                    39, false)
                        }
                    }
                    return
                }

                if (!isAccountSyncable(syncConfig)) {
                    Logger.i(logTag, "Account can not sync at this time")
                    return
                }

                // Add our EWS sync execution as a sync adapter request
                syncManager.performSync(syncConfig.account, authority) {
                    performEwsSync(amAccount, syncConfig, syncResult)
                }

            } catch (e: Exception) {
                Logger.e(logTag, e, "Exception during an EWS sync")
                AppServices.getAppComponent().getCrashReporter().report(e)
            }
        }
    }

    /**
     * Checks the host app DB lock status, feature flag status and the sync extras
     */
    private fun checkSyncPreconditions(extras: Bundle?) : Boolean {

        val sdkManagementState = AppServices.getAppComponent().getSdkManagementState()

        // The DB lock is checked before the feature flag, and a disabled "delegated_access" flag
        // rejects the sync without logging.
        if (sdkManagementState.isLocked()) {
            Logger.e(logTag, "App was DB locked during onPerformSync")
            return false
        }

        val featureFlags = AppServices.getAppComponent().getFeatureFlags()
        if (!featureFlags.isEnabled("delegated_access")) {
            return false
        }

        if (extras != null && !extras.isEmpty) {
            return true
        }
        Logger.i(logTag, "Ignoring sync with null extras")
        return false
    }

    private fun isAccountSyncable(syncConfig: SyncConfig) : Boolean {

        if (syncConfig.account.isThrottled()) {
            Logger.d(logTag, "Account [${syncConfig.amAccount.name}] throttled during ews sync")
            return false
        }

        // 0x20 marks an account on security hold
        if (syncConfig.account.mSecuritySyncKey and 0x20 != 0
                && "com.jalvidor.email.provider" != syncConfig.authority
                && ContentResolver.getSyncAutomatically(syncConfig.amAccount, "com.jalvidor.email.provider")) {
            Logger.d(logTag, "Account on security hold during ews sync: ${syncConfig.amAccount.name}")
            return false
        }
        return true
    }

    /**
     * Performs a sync. The specific implementation is in the subclass.
     *
     * @param amAccount The account manager account to sync.
     * @param syncConfig A container for the sync information and results needed by the sync code.
     * @param syncResult A container for the sync status
     * @return The status of the sync attempt.
     */
    abstract fun performEwsSync(amAccount: Account, syncConfig: SyncConfig,
                                syncResult: SyncResult) : Int
}
