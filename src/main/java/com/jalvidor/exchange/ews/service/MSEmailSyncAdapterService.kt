/*
 * Runs email sync for Exchange accounts and routes each up-sync operation to EWS or MSGraph.
 * performSync is the entry point. It rejects mailbox type 80 and sends up-sync requests to
 * computeSyncStatus. Other requests may first sync a delegated account's folder hierarchy, then
 * sync the listed or default mailboxes and refresh notifications. Up-sync runs flag and delete
 * handling first, with an MSGraph pre-fetch when either of them needs it. It then runs move
 * processing and the read-receipt check, and folds them into status 0 or 39. Every routing method
 * resolves its APIs from a fresh commonProtocolProvider.get() call.
 */
package com.jalvidor.exchange.ews.service

import app.mail.store.AccountSettingsResolver
import android.content.Context
import android.content.SyncResult
import androidx.annotation.VisibleForTesting
import email.exchange.sync.DelegatedMailboxService
import com.jalvidor.common.app.v26support.ServiceCompat
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Mailbox
import app.di4.AppComponent
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import logging.Logger
import app.email.util.ConversationNotifier
import app.routing.ExchangeApiRouter
import app.mailsearch.MailSearchResultPersister
import app.drafts.upsync.EwsFlagDeleteMessageOpsDelegate
import app.drafts.upsync.FolderSyncHandler
import app.drafts.upsync.MSEmailFlagDeleteUpSyncDelegate
import app.drafts.upsync.MoveUpSyncDelegate

@ServiceCompat.ServiceDescriptor(serviceImportance = 1, isNetworkDependent = true)
class MSEmailSyncAdapterService : AbstractMSSyncAdapterService() {

    override val logTag: String = LogTags.prefixTag("EwsEmailSync")


    /**
     * Because this is a custom getter, each read builds a new DelegatedMailboxService from a
     * provider fetched at that moment and the injected persister and dispatcher.
     */
    override val exchangeBinder: DelegatedMailboxService
        get() = DelegatedMailboxService(commonProtocolProvider.get(), this, mailSearchResultPersister, ioDispatcher)

    override val authority: String = "com.jalvidor.email.provider"

    @VisibleForTesting
    fun createMessageFetcher(syncConfig: SyncConfig, provider: ExchangeApiRouter): MSEmailFlagDeleteUpSyncDelegate {
        return MSEmailFlagDeleteUpSyncDelegate(
            syncConfig.context,
            syncConfig.account,
            provider,
            ioDispatcher
        )
    }

    @VisibleForTesting
    fun createFolderSyncer(
        context: Context,
        delegateeAccount: Account,
        delegatorAccount: Account
    ): FolderSyncHandler {
        // Builds a new handler on each call, with a protocol provider obtained at call time.
        return FolderSyncHandler(context, delegateeAccount, delegatorAccount, commonProtocolProvider.get())
    }

    /**
     * Up-syncs mail deletions through MSGraph or EWS, depending on the API resolved for "delete_message".
     */
    @VisibleForTesting
    fun processDeleteItems(syncConfig: SyncConfig): Boolean {
        // check if this service should handle delete, and then use EWS or MSGraph APIs
        // based on decision
        val account = syncConfig.account
        val provider = commonProtocolProvider.get()
        val defaultApi = provider.resolveApi()
        val deleteApi = provider.resolveApi("delete_message", account = account)

        // Routing uses reference equality. Null, or the very same object as the default API, goes
        // to EWS. Any other instance, even an equal one, goes to MSGraph.
        return if (deleteApi == null || deleteApi === defaultApi) {
            Logger.debug(logTag, "processDeleteItems: USE_MSGRAPH_API_FOR_DELETE_MESSAGE=off or non-OAuth, routing via EWS for accountId=${account.id}")
            EwsFlagDeleteMessageOpsDelegate(syncConfig.context, account).upsyncDeletesIfReady()
        } else {
            Logger.debug(logTag, "processDeleteItems: USE_MSGRAPH_API_FOR_DELETE_MESSAGE=on, routing via MSGraph for accountId=${account.id}")
            createMessageFetcher(syncConfig, provider).runPermanentDeletePath()
        }
    }

    // Up-syncs flag changes and deletions; when either goes through MSGraph, messages are pre-fetched first.
    @VisibleForTesting
    fun processFlagAndDeleteItems(syncConfig: SyncConfig): Boolean {
        val account = syncConfig.account
        val provider = commonProtocolProvider.get()
        val defaultApi = provider.resolveApi()
        val flagApi = provider.resolveApi("update_flag_state", account = account)
        val deleteApi = provider.resolveApi("delete_message", account = account)

        // && binds tighter than ||, so the pre-fetch runs when either operation resolves to a
        // non-null, non-default API. For example, flag on the default and delete on another API
        // still pre-fetches.
        if (flagApi != null && flagApi !== defaultApi || deleteApi != null && deleteApi !== defaultApi) {
            val getMessagesResult = createMessageFetcher(syncConfig, provider).runGetMessagesPath()
            Logger.info(logTag, "processFlagAndDeleteItems: getMessages pre-fetch result=$getMessagesResult for accountId=${account.id}")
            if (!getMessagesResult) {
                Logger.warn(logTag, "processFlagAndDeleteItems: getMessages pre-fetch returned false; aborting flag and delete up-sync for accountId=${account.id}")
                // A failed pre-fetch skips both flag and delete up-sync.
                return false
            }
        }

        // Both steps run whatever the other returns, flags first, and each re-resolves its own
        // API.
        val flagResult = processFlagItems(syncConfig)
        val deleteResult = processDeleteItems(syncConfig)
        return flagResult && deleteResult
    }

    /**
     * Route flag up-sync based on USE_MSGRAPH_API_FOR_UPDATE_FLAG_STATE.
     * - Flag on + OAuth default  → MSGraph via MSEmailFlagDeleteUpSyncDelegate
     * - Flag off or non-OAuth    → EWS via EwsFlagDeleteMessageOpsDelegate
     */
    @VisibleForTesting
    fun processFlagItems(syncConfig: SyncConfig): Boolean {
        val account = syncConfig.account
        val provider = commonProtocolProvider.get()
        val defaultApi = provider.resolveApi()
        val flagApi = provider.resolveApi("update_flag_state", account = account)

        // Uses the same identity rule as the delete path: null or the default instance means EWS.
        return if (flagApi == null || flagApi === defaultApi) {
            Logger.debug(logTag, "processFlagItems: USE_MSGRAPH_API_FOR_UPDATE_FLAG_STATE=off or non-OAuth, routing via EWS for accountId=${account.id}")
            EwsFlagDeleteMessageOpsDelegate(syncConfig.context, account).upsyncFlagOpsIfReady()
        } else {
            Logger.debug(logTag, "processFlagItems: USE_MSGRAPH_API_FOR_UPDATE_FLAG_STATE=on, routing via MSGraph for accountId=${account.id}")
            createMessageFetcher(syncConfig, provider).runFlagPath()
        }
    }

    @VisibleForTesting
    fun processFetchItems(syncConfig: SyncConfig): Int {
        val context = syncConfig.context
        val account = syncConfig.account
        val provider = commonProtocolProvider.get()

        // Returns the move processor's integer result unchanged; computeSyncStatus counts only 0
        // and 1 as success.
        return MoveUpSyncDelegate(context, account, provider, ioDispatcher).processMoveOps()
    }

    /**
     * Whether the API resolved for "mail_suppress_read_receipts" is available for the account.
     */
    @VisibleForTesting
    fun shouldSuppressReadReceipts(syncConfig: SyncConfig): Boolean {
        val account = syncConfig.account
        val provider = commonProtocolProvider.get()
        // The lookup also passes the account type. A null API yields false; otherwise availability
        // is judged against the account's resolved settings.
        return provider.resolveApi("mail_suppress_read_receipts", account.accountType, account = account)
            ?.isAvailable(AccountSettingsResolver.resolve(account)) ?: false
    }

    /**
     * Returns 0 when flag/delete up-sync succeeds, move processing returns 0 or 1 and
     * read-receipt suppression is available; 39 otherwise.
     */
    private fun computeSyncStatus(syncConfig: SyncConfig): Int {
        // All three checks run on every call, even after one fails. For example, upsync true with
        // fetched 2 gives status 39 even when suppression is available.
        val upsyncSuccess = processFlagAndDeleteItems(syncConfig)
        val fetched = processFetchItems(syncConfig)
        val downSyncSuccess = fetched == 0 || fetched == 1
        val canApplyReadReadSuppression = upsyncSuccess and downSyncSuccess
        val shouldApplyReadReadSuppression = shouldSuppressReadReceipts(syncConfig)
        return when {
            canApplyReadReadSuppression and shouldApplyReadReadSuppression -> 0
            else -> 39
        }
    }

    fun finishSync(context: Context, accountId: Long) {
        // Existing notifications for the account are cleared before it is notified again.
        ConversationNotifier.clearNotifications(accountId)
        ConversationNotifier.notifyAccount(context, accountId)
    }

    private fun syncMailboxes(syncConfig: SyncConfig) {
        val mailboxTypeCode =
            if (syncConfig.mailboxType == -1) {
                listOf(
                    0,
                    3,
                    4
                )
            } else { // sync mailbox based on type code given
                listOf(syncConfig.mailboxType)
            }

        for (typeCode in mailboxTypeCode) {
            // A null cursor skips the type. use closes the cursor even if syncMailbox throws, and
            // column 0 is read as the mailbox id.
            Mailbox.getMailboxesOfType(
                contentResolver, syncConfig.account.id, typeCode
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val mailboxId = cursor.getLong(0)
                    syncMailbox(mailboxId, syncConfig)
                }
            }
        }
    }

    /**
     * Syncs the folder hierarchy of a delegated account through its parent account.
     */
    @VisibleForTesting
    fun syncFolderHierarchy(syncConfig: SyncConfig) {
        val delegateeAccount = syncConfig.account

        try {
            // A parent that cannot be found is logged, and the method returns without throwing.
            val delegatorAccount = Account.findById(syncConfig.context, delegateeAccount.parentKey)
            if (delegatorAccount == null) {
                Logger.error(logTag, "Parent account with id ${delegateeAccount.parentKey} not found, skipping folder sync for delegated account ${delegateeAccount.id}")
                return
            }

            Logger.debug(logTag, "Syncing folder hierarchy for delegated account ${delegateeAccount.id}")

            val folderSyncer = createFolderSyncer(syncConfig.context, delegatorAccount, delegateeAccount)
            val success = folderSyncer.syncFolders()

            // A false result is only logged; performSync goes on to mailbox sync either way.
            if (!success) {
                Logger.warn(logTag, "Folder sync returned false for delegated account ${delegateeAccount.id}")
            }
        } catch (ex: Exception) {
            // Catching every exception keeps a folder-sync failure from stopping the mailbox sync
            // that follows in performSync.
            Logger.errorWithThrowable(logTag, ex, "Folder sync failed for delegated account ${delegateeAccount.id}")
        }
    }

    override fun performSync(
        amAccount: android.accounts.Account,
        syncConfig: SyncConfig,
        syncResult: SyncResult
    ): Int {
        // Type 80 is refused before any other branch, including up-sync, and reported as 39.
        if (syncConfig.mailboxType == 80) {
            val errorMessage =
                "Received sync request for mailbox type (${syncConfig.mailboxType}) which is not expected. Ignoring."
            Logger.wtf(logTag, errorMessage)
            return 39
        }

        // Up-sync requests return here and never reach folder sync, mailbox sync or finishSync.
        if (syncConfig.isUpsync) {
            return computeSyncStatus(syncConfig)
        }

        // Hierarchy sync runs only for folder-sync requests on accounts whose parentKey is not -1.
        if (syncConfig.isFolderSync && syncConfig.account.parentKey != -1L) {
            syncFolderHierarchy(syncConfig)
        }

        // Sync the requested mailboxes, or the default mailbox types when none are given.
        if (syncConfig.mailboxIds.isEmpty()) {
            syncMailboxes(syncConfig)
        } else {
            syncConfig.mailboxIds.forEach { mailboxId -> syncMailbox(mailboxId, syncConfig) }
        }
        // Notifications are refreshed only on the down-sync path, after every mailbox has been
        // processed.
        finishSync(syncConfig.context, syncConfig.account.getId())

        // Returns 0 whenever this point is reached; a skipped or failed folder sync does not
        // change it.
        return 0
    }

    @Inject
    lateinit var mailSearchResultPersister: MailSearchResultPersister

    @Inject
    lateinit var ioDispatcher: CoroutineDispatcher

    /**
     * Injection runs in the constructor, after the initializers above. Until it has run, reading
     * the lateinit fields throws UninitializedPropertyAccessException.
     */
    init {
        AppComponent.get().injectMSEmailSyncAdapterService(this)
    }
}
