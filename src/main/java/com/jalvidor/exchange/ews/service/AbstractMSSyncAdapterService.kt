/*
 * Receives EWS sync requests from the Android sync framework or from a "facade_trigger_sync" start
 * intent, and routes both into SyncAdapterImpl.onPerformSync. That method builds a SyncConfig from
 * the extras bundle and gates the request on the database lock, the extras, throttling and the
 * security hold. It then runs the subclass's performSync inside syncManager.syncAccount and
 * reports each outcome to the injected SyncTrigger. syncMailbox handles one mailbox: it validates
 * it, marks its status through startSync, runs a handler from SyncHandlerFactory, and resets the
 * status through finishSync in a finally block.
 */
package com.jalvidor.exchange.ews.service

import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SyncResult
import android.os.Bundle
import android.os.IBinder
import androidx.annotation.CallSuper
import androidx.annotation.VisibleForTesting
import email.exchange.sync.AbstractMailboxSyncListener
import exchange.sync.SyncTrigger
import com.jalvidor.common.app.v26support.ServiceCompat
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.exchange.service.AbstractSyncAdapterService
import dagger.Lazy
import app.exchange.sync.SyncHandlerFactory
import app.di4.AppComponent
import app.logging11.LogRedactor
import logging.Logger
import app.permissions.PermissionUtils
import app.routing.ExchangeApiRouter
import com.jalvidor.emailcommon.service.EmailServiceStatus
import boxer.common.service.SyncManager
import javax.inject.Inject

/**
 * Base class for services that run EWS mailbox syncs through a sync adapter.
 */
abstract class AbstractMSSyncAdapterService: AbstractSyncAdapterService() {

    /**
     * Wraps each accepted sync so that performSync runs inside syncAccount for the resolved local
     * account.
     */
    @Inject
    lateinit var syncManager: SyncManager

    @Inject
    lateinit var permissionUtils: PermissionUtils

    /**
     * Held lazily, so the router is only obtained when performMailboxSync calls get().
     */
    @Inject
    lateinit var commonProtocolProvider: Lazy<ExchangeApiRouter>

    /**
     * Receives recordFirstSync for every onPerformSync call, then exactly one of started, success
     * or failure for the same bundle.
     */
    @VisibleForTesting
    @Inject
    lateinit var syncMailboxCallback: SyncTrigger

    /**
     * Injection runs during construction, so the lateinit fields are set before any callback reads
     * them; reading them earlier would throw UninitializedPropertyAccessException.
     */
    init {
        AppComponent.get().injectAbstractMSSyncAdapterService(this)
    }

    /**
     * Created once, on the first getSyncAdapter call or facade-triggered start, and then shared by
     * both entry points.
     */
    @VisibleForTesting
    val syncAdapterImpl: SyncAdapterImpl by lazy { SyncAdapterImpl(this) }

    @JvmField
    val lock = Any()

    /**
     * With this default, binding with the EWS intent action returns null unless a subclass
     * overrides it.
     */
    open val exchangeBinder: AbstractMailboxSyncListener?
        get() = null

    abstract val authority: String

    abstract val logTag: String

    /**
     * Overrides must call super; the base rule treats any account whose parentKey is not -1 as
     * EWS.
     */
    @CallSuper
    @VisibleForTesting
    open fun isEwsMailbox(mailbox: Mailbox, account: Account) = account.parentKey != -1L

    /**
     * Resets uiSyncStatus to 0 and reports syncType 0 to the UI; success only decides whether the
     * callback is sent as expedited.
     */
    fun finishSync(config: SyncConfig, mailbox: Mailbox, success: Boolean) {
        updateMailboxStatus(config.context, mailbox, 0)
        requestMailboxSync(config, mailbox.id, 0, success)
    }

    fun startSync(config: SyncConfig, mailbox: Mailbox) {
        // An explicit mailbox id list gives status 1, anything else gives 4; for example,
        // mailboxIds [12] gives 1 and an empty list gives 4.
        val mailboxSyncStatus = if (config.mailboxIds.isNotEmpty()) 1 else 4
        updateMailboxStatus(config.context, mailbox, mailboxSyncStatus)
        requestMailboxSync(config, mailbox.id, 1, true)
    }

    @VisibleForTesting
    fun syncMailbox(mailboxId: Long, syncConfig: SyncConfig) {
        val mailbox = Mailbox.findById(syncConfig.context, mailboxId)
        if (mailbox == null) {
            Logger.error(logTag, "Invalid mailbox id: $mailboxId for account ${syncConfig.account.id}, sync aborted..")
            return
        }

        // A rejected mailbox returns before startSync, so its status row is left untouched and no
        // UI callback is sent.
        if (!isMailboxSyncable(mailbox, syncConfig)) return

        startSync(syncConfig, mailbox)

        // Starts false so that if performMailboxSync throws, finishSync still runs with failure
        // before the exception propagates.
        var success = false

        try {
            success = performMailboxSync(syncConfig, mailbox)
        } finally {
            finishSync(syncConfig, mailbox, success)
        }
    }

    @VisibleForTesting
    fun performMailboxSync(syncConfig: SyncConfig, mailbox: Mailbox): Boolean {

        val syncHandler = SyncHandlerFactory.createHandlerFromConfig(syncConfig, mailbox, commonProtocolProvider.get())
        // When the factory returns no handler, the sync counts as a failure.
        val success = syncHandler?.runSync(syncConfig.syncResult) ?: false

        return success
    }

    fun updateMailboxStatus(context: Context, mailbox: Mailbox, status: Int) {
        val values = ContentValues(2)
        values.put("uiSyncStatus", status)
        // The same column is stamped at both start and finish, so it holds the time of the latest
        // status change.
        values.put("syncTime", System.currentTimeMillis())
        mailbox.update(context, values)
    }

    /**
     * Convenience method to requestSync without having to always specify extras.
     * Does nothing unless the UI expects updates.
     * @param config the sync configuration
     * @param mailboxId mailbox to sync
     * @param syncType the sync type
     * @param expedited whether or not the sync is expedited
     */
    fun requestMailboxSync(config: SyncConfig, mailboxId: Long, syncType: Int, expedited: Boolean) {
        // uiExpectingUpdates is set in SyncConfig.create from whether the extras contain
        // "callback_method".
        if (!config.uiExpectingUpdates) return
        val extras = config.extras

        // Passes the request's own extras bundle through; the final argument is 0 when expedited
        // and 5 otherwise.
        EmailServiceStatus.setMessageCallbackStatus(config.context.contentResolver, extras, mailboxId, syncType, 0,
                if (expedited) 0 else 5)
    }

    override fun getSyncAdapter(): AbstractThreadedSyncAdapter = syncAdapterImpl

    override fun getServiceConfig(): ServiceCompat.ServicePriorityInfo = ServiceCompat.ServicePriorityInfo(1, true)


    override fun onBindService(intent: Intent): IBinder? {

        // Only this action gets exchangeBinder; every other bind is left to the superclass.
        if (intent.action == "com.jalvidor.email.EWS_EXCHANGE_INTENT") {
            return exchangeBinder
        }

        return super.onBindService(intent)
    }

    override fun onCreateService() {
        super.onCreateService()

        val logTag = logTag
        Logger.debug(logTag, "onCreate running")
    }

    override fun onStartCommandService(intent: Intent?, flags: Int, startId: Int): Int {
        // EmailService only listens to startServiceIntents from the Facade
        // Otherwise, it's considered a normal cold start.
        super.onStartCommandService(intent, flags, startId)

        // The facade path needs both a real account id and a sync extras bundle; if either is
        // missing, no work is scheduled.
        if (intent?.action == "facade_trigger_sync") {
            Logger.info(logTag, "sync triggered by the facade")
            val longExtra = intent.getLongExtra("key_account_id", -1L)
            val bundleExtra = intent.getBundleExtra("key_sync_extras")
            if (longExtra != -1L && bundleExtra != null) {
                // Runs on the background executor, so the account lookup and the sync do not block
                // the thread that delivered onStartCommand.
                AppComponent.get().backgroundExecutor().execute(0) {
                    val account = Account.findById(this, longExtra)
                    if (account != null) {
                        // The framework account is rebuilt from the local account's email address,
                        // which SyncConfig.create uses to look the account up again. Its result is
                        // discarded, since a fresh SyncResult and no provider client are passed.
                        val syncAccount = android.accounts.Account(account.emailAddressValue, getString(R.string.account_manager_type_ews))
                        syncAdapterImpl.onPerformSync(syncAccount, bundleExtra, authority, null, SyncResult())
                    }
                }
            }
        } else {
            // Any other start, including a null intent, stops this start id immediately.
            stopSelf(startId)
        }

        // Tells the system not to recreate the service with a null intent after it is killed.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        val logTag = logTag
        Logger.debug(logTag, "onDestroy()")
        super.onDestroy()
    }

    /**
     * The database lock is checked first, so a locked app rejects even well-formed extras.
     */
    fun canSyncNow(extras: Bundle?): Boolean {
        if (AppComponent.get().databaseLock().isLocked()) {
            Logger.warn(logTag, "App was DB locked during onPerformSync")
            return false
        }

        // In onPerformSync a null bundle has already thrown at bundle!!, so only the empty case is
        // reachable from there.
        if (extras == null || extras.isEmpty) {
            Logger.info(logTag, "Ignoring sync with null extras")
            return false
        }

        return true
    }

    fun isAccountAllowed(config: SyncConfig): Boolean {
        val logTag = logTag
        // Throttling is checked before the security-hold flag and returns on its own.
        if (config.account.isThrottled()) {
            Logger.debug(logTag, "Account ["+ LogRedactor.redactEmail(config.amAccount.name)+"] throttled during ews sync")
            return false
        }
        // account on security hold
        if ((config.account.flags and 0x20) != 0
                && "com.jalvidor.email.provider" != config.authority) {
            if (ContentResolver.getSyncAutomatically(config.amAccount,
                            "com.jalvidor.email.provider")) {
                Logger.debug(logTag, "Account on security hold during ews sync: "+LogRedactor.redactEmail(config.amAccount.name))
                return false
            }
        }
        return true
    }

    /**
     * The mailbox must be syncable, must match the account specified by the SyncConfig
     * and must have a protocol that we handle (EWS).
     *
     * @param mailbox the mailbox to sync.
     * @return true if the mailbox should be synced, false otherwise.
     */
    @VisibleForTesting
    fun isMailboxSyncable(mailbox: Mailbox, syncConfig: SyncConfig): Boolean {
        if (!mailbox.isSyncable()) {
            Logger.verbose(logTag, "Mailbox with id ${mailbox.id} is not syncable, returning..")
            return false
        }
        // Stops a mailbox id that belongs to a different account from being synced under this
        // config's account.
        if (mailbox.accountKey != syncConfig.account.id) {
            Logger.error(logTag, "Mailbox does not match account: %s, %s", LogRedactor.redactAccount(syncConfig.amAccount), syncConfig.extras.toString())
            return false
        }

        if (!isEwsMailbox(mailbox, syncConfig.account)) {
            Logger.wtfWithThrowable(logTag, "Tried to sync non EWS mailbox with id ${mailbox.id}, (extras=${LogRedactor.redactBundle(syncConfig.extras)})!!")
            return false
        }

        return true
    }

    /**
     * Return 0 for success; onPerformSync maps 0 to recordSyncSuccess and any other value to
     * recordSyncFailure.
     */
    @VisibleForTesting
    abstract fun performSync(account: android.accounts.Account, extras: SyncConfig, syncResult: SyncResult): Int

    /**
     * Holds one sync request; account and mailboxType are the only mutable fields.
     */
    data class SyncConfig(val context: Context,
                          val amAccount: android.accounts.Account,
                          val authority: String,
                          var account: Account,
                          val mailboxIds: List<Long>,
                          var mailboxType: Int,
                          val priority: Int = 6,
                          val syncResult: SyncResult,
                          val extras: Bundle,
                          val isUpsync: Boolean,
                          val uiExpectingUpdates: Boolean,
                          val isInitialSync: Boolean = false,
                          val accountOnly: Boolean = false,
                          val isFolderSync: Boolean = false) {

        companion object {
            fun create(context: Context,
                       amAccount: android.accounts.Account,
                       authority: String,
                       syncResult: SyncResult,
                       extras: Bundle): SyncConfig? {
                // The framework account name is treated as an email address; with no matching
                // local account, create returns null and the sync is skipped.
                val account = Account.findByEmailAddress(context, amAccount.name)

                if (account == null) {
                    Logger.error(LogTags.LOG_TAG, "Account with name ${LogRedactor.redactEmail(amAccount.name)} not found, returning..")
                    return null
                }

                val isUserInitiated = extras.containsKey("callback_method")
                val isUpsync = extras.getBoolean(ContentResolver.SYNC_EXTRAS_UPLOAD)

                val mailboxIdArray = Mailbox.getMailboxIds(extras)
                // Missing mailbox ids become an empty list, so later isNotEmpty checks never see
                // null.
                val mailboxes = mailboxIdArray?.toList() ?: mutableListOf()

                // -1 marks that no mailbox type was requested, which the folder-sync rule relies
                // on.
                val mailboxType = extras.getInt("__mailboxType__", -1)

                // forced syncs use priority 5, all others priority 6
                val priority = if (extras.getBoolean(ContentResolver.SYNC_EXTRAS_FORCE)) 5 else 6

                // True when the account's sync key passes EmailContent.hasSyncKey or the extras
                // request an initial sync.
                val hasInitialSync = EmailContent.hasSyncKey(account.syncKey) || Mailbox.isInitialSyncRequested(extras)

                val accountOnly = Mailbox.isAccountOnlyExtra(extras)

                // a folder sync unless upload, mailbox ids or a mailbox type were requested,
                // but always one for an initial or account-only sync
                val isFolderSync = !(isUpsync || mailboxes.isNotEmpty() || mailboxType != -1) || hasInitialSync || accountOnly

                // isUserInitiated fills the uiExpectingUpdates slot.
                return SyncConfig(context, amAccount, authority, account, mailboxes, mailboxType, priority, syncResult, extras, isUpsync, isUserInitiated,
                        hasInitialSync, accountOnly, isFolderSync)
            }
        }
    }

    @VisibleForTesting
    inner class SyncAdapterImpl(context: Context) : AbstractThreadedSyncAdapter(context, true, true) {

        override fun onPerformSync(amAccount: android.accounts.Account, bundle: Bundle?, authority: String,
                                   client: ContentProviderClient?, syncResult: SyncResult) {
            try {
                syncMailboxCallback.recordFirstSync(bundle)
                Logger.info(logTag, "Ews sync triggered with account ${LogRedactor.redactEmail(amAccount.name)} and extras $bundle")
                // A null bundle throws here and is reported through the catch block as a failure.
                val syncConfig = SyncConfig.create(context, amAccount, authority, syncResult, bundle!!)
                // Early exits report recordSyncStarted rather than success or failure.
                if (syncConfig == null) {
                    syncMailboxCallback.recordSyncStarted(bundle)
                    return
                }
                if (!canSyncNow(bundle)) {
                    // let the UI know the requested mailboxes will not sync now
                    if (syncConfig.mailboxIds.isNotEmpty()) {
                        // Each requested mailbox is reported to the UI with syncType 39, not
                        // expedited, so waiting callers learn the sync did not run.
                        syncConfig.mailboxIds.forEach { mailboxId ->
                            requestMailboxSync(syncConfig, mailboxId, 39, false)
                        }
                    }
                    syncMailboxCallback.recordSyncStarted(bundle)
                    return
                }
                if (!isAccountAllowed(syncConfig)) {
                    Logger.info(logTag, "Account can not sync at this time")
                    syncMailboxCallback.recordSyncStarted(bundle)
                    return
                }
                // Success or failure is recorded only from inside the block that syncAccount
                // invokes.
                syncManager.syncAccount(syncConfig.account, authority) {
                    if (performSync(amAccount, syncConfig, syncResult) == 0) {
                        syncMailboxCallback.recordSyncSuccess(bundle)
                    } else {
                        syncMailboxCallback.recordSyncFailure(bundle)
                    }
                }
            } catch (e: Exception) {
                Logger.errorWithThrowable(logTag, e, "Exception during an EWS sync")
                syncMailboxCallback.recordSyncFailure(bundle)
            }
        }
    }

}
