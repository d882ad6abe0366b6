/*
 * Removes mail accounts and their delegate child accounts from the app database, stored
 * credentials, push registration and the Android AccountManager, and binds a delegatee account to
 * a delegator's mailbox and calendar. Removal runs from removeAccountWithDelegates through
 * removeDelegateAccounts to removeFromAccountManager, which calls deleteUiAccount before removing
 * the system account and then turns the exported sync components on or off according to how many
 * accounts remain. Binding runs from bindToDelegator, which reads permissions from the repository,
 * into bindDelegatedInfo, which adds or checks the mailbox, stores permissions, maps addresses,
 * sets the signature and starts folder and calendar syncing. All repository calls share one lazily
 * created store. Several calls block the calling thread, through runBlocking or an AccountManager
 * future.
 */
package app.settings

import account.policy.AccountManager2
import android.accounts.AccountManager
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.content.ContentUris
import android.content.Context
import annotation2.Annotated
import annotation2.Keep2
import app.analytics4.FolderSyncHelper
import app.mail.store.AccountProtocolCache
import app.conversation.EmailUtils
import app.delegation.DelegatedAccountInfo
import app.delegation.PermissionLevels
import com.jalvidor.injection.ObjectGraphController
import app.email.util.ConversationNotifier
import app.logging11.LogRedactor
import logging.Logger
import app.sync.hasManagedAccounts
import com.jalvidor.common.app.ComponentManagerModule_ProvidesComponentManagerFactory
import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.utils.CaseInsensitiveString
import com.jalvidor.email.prefs.EmailPreferences
import com.jalvidor.email.prefs.InsecureGraphConsentPreferences
import com.jalvidor.emailcommon.provider.Credential
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.Folder
import com.jalvidor.unified.providers.MailAppProvider
import priteria.GarsaVoRepository
import kotlinx.coroutines.runBlocking
import java.io.IOException

public class BoxerAccountManager {

    /**
     * Created on first use and then shared by every repository call in this instance.
     */
    private val store: Lazy<GarsaVoRepository> = lazy { GarsaVoRepository() }

    @Keep2
    public fun removeDelegateAccounts(
        context: Context,
        uiAccount: com.jalvidor.unified.providers.Account,
        shouldEnqueueMsg: Boolean = false,
    ): Boolean {
        // Without the provider no child can be found, so the call reports failure before touching
        // any account.
        val accountsProvider = MailAppProvider.getInstance() ?: return false

        Logger.info(TAG, "Removing all delegate child accounts.")
        // Stays true only if every child removal succeeds, so a parent with no children gives
        // true.
        var neverFailed = true
        val deletedDelegateeEmails = mutableListOf<String>()
        // Children are found by the parent's numeric id, which is the last path segment of its
        // uri.
        val childAccounts = accountsProvider.getChildAccounts(ContentUris.parseId(uiAccount.uri))
        childAccounts.forEach { childAccount ->
            val delegateDeleted = removeFromAccountManager(context, childAccount, shouldEnqueueMsg)

            if (!delegateDeleted) {
                Logger.debug(
                    TAG,
                    "Unable to delete the account with email address: " +
                            LogRedactor.redactEmail(childAccount.emailAddress)
                )
                neverFailed = false
            } else {
                deletedDelegateeEmails.add(childAccount.emailAddress)
                Logger.info(
                    TAG,
                    "Deleted the delegate account with email address: " +
                            LogRedactor.redactEmail(childAccount.emailAddress)
                )
            }
        }

        // Runs after the loop, so only successfully deleted addresses are stored. An empty list is
        // still written when every child failed.
        if (shouldEnqueueMsg) {
            ObjectGraphController.getObjectGraph().securePrefs.setDelegatorEmails(
                uiAccount.emailAddress,
                deletedDelegateeEmails
            )
        }

        return neverFailed
    }

    @Annotated
    public fun removeAccountWithDelegates(
        context: Context,
        uiAccount: com.jalvidor.unified.providers.Account,
        shouldEnqueueMsg: Boolean,
    ): Boolean {
        // The delegate result is ignored. The parent is removed even if some children stayed, and
        // the return value reflects the parent alone.
        removeDelegateAccounts(context, uiAccount, shouldEnqueueMsg)
        return removeFromAccountManager(context, uiAccount, shouldEnqueueMsg)
    }

    @Keep2
    public fun setDelegatedSignature(
        context: Context,
        delegateeEmail: String?,
        mdmConfig: AccountManager2,
        delegatedInfo: DelegatedAccountInfo,
    ) {
        // Fallback order is the delegated info's own text, then the server config for the
        // delegatee address (matched case-insensitively), then the default signature. If all three
        // are null, the `!!` below throws.
        val delegatorSignature = delegatedInfo.signature
            ?: mdmConfig.serverConfigs.get(CaseInsensitiveString(delegateeEmail))?.signature
            ?: com.jalvidor.email.activity.setup.ProviderConfig.getDefaultSignature(context)
        // Blocks until the signature is stored
        runBlocking {
            // Stored under the delegator's address, not the delegatee's.
            store.value.setAccountSignature(
                context,
                delegatedInfo.delegatorEmail,
                delegatorSignature!!
            )
        }
    }

    public fun resetSyncFlag() {
        // Turns the new-attachment UI preference off unconditionally.
        ObjectGraphController.getObjectGraph().emailPreferences.isNewAttachmentUiEnabled = false
    }

    public fun resetPreferenceFlag() {
        val emailPreferences = ObjectGraphController.getObjectGraph().emailPreferences
        // Writes only when the value is currently on, so an already disabled setting is left
        // untouched.
        if (emailPreferences.isEnterpriseContentEnabled) {
            emailPreferences.updateEnterpriseContent(false)
        }
    }

    public fun resetDelegatePreferences() {
        // Shared by enableAccountSync and disableAccountSync, so both directions clear the same
        // two preferences first.
        resetPreferenceFlag()
        resetSyncFlag()
    }

    /**
     * Whether the app runs in single account mode.
     */
    @Keep2
    public fun isSingleAccountMode(): Boolean {
        val featureFlags = ObjectGraphController.getObjectGraph().featureFlags

        // With multiple managed account support off, the answer is single mode whatever accounts
        // exist.
        if (!featureFlags.isEnabled("multiple_managed_account_support")) {
            return true
        }
        val accountsProvider = MailAppProvider.getInstance()
        // A missing provider is logged and treated as single mode.
        if (accountsProvider == null) {
            Logger.error(TAG, "MailAppProvider cannot be null")
            return true
        }
        // With the feature on, single mode holds only when no managed account is present.
        return !accountsProvider.hasManagedAccounts
    }

    @Keep2
    public fun enableAccountSync() {
        resetDelegatePreferences()
        // The app's exported services and receivers (the sync adapters among them) on, as
        // MailActivityEmail.updateServices turns them on while an account exists.
        ComponentManagerModule_ProvidesComponentManagerFactory.proxyProvideComponentManager(
            ObjectGraphController.getObjectGraph().context).enableExportedComponents()
    }

    @Annotated
    public fun disableAccountSync() {
        resetDelegatePreferences()
        // ... and off, as MailActivityEmail.updateServices turns them off once no account is left.
        ComponentManagerModule_ProvidesComponentManagerFactory.proxyProvideComponentManager(
            ObjectGraphController.getObjectGraph().context).disableExportedComponents()
    }

    /**
     * Persists the delegator info to the delegated db when the user successfully binds.
     */
    @Keep2
    public fun persistDelegatorPermissions(
        delegatedInfo: DelegatedAccountInfo,
    ) {
        // Blocks until the permissions are stored
        runBlocking {
            // Inside apply, this refers to delegatedInfo, so the three values come from the bound
            // delegator.
            delegatedInfo.apply {
                store.value.setDelegatePermissions(
                    this.delegatorEmail,
                    this.foldersPermission,
                    this.calendarPermissionLevel
                )
            }
        }
    }

    @Annotated
    public fun deleteCredentials(uiAccount: com.jalvidor.unified.providers.Account, context: Context) {
        context.contentResolver.delete(
            Credential.CONTENT_URI, "provider LIKE ?",
            arrayOf("%${uiAccount.emailAddress}%")
        )
    }

    /**
     * Removes the specified account from the internal db as well as from the AccountManagerService.
     *
     * @param context
     * @param uiAccount the Account object to be removed.
     * @param shouldEnqueueMsg whether a schedule account deletion msg needs to be enqueued
     * @return whether or not the account was removed.
     */
    @Annotated
    public fun removeFromAccountManager(
        context: Context,
        uiAccount: com.jalvidor.unified.providers.Account,
        shouldEnqueueMsg: Boolean,
    ): Boolean {
        // The local rows go first. If that fails, the system account is left in place and false is
        // returned.
        if (!deleteUiAccount(context, uiAccount)) {
            Logger.warn(
                TAG,
                "Failed to delete ui account: %s",
                LogRedactor.redactEmail(uiAccount.emailAddress)
            )
            return false
        }

        val manager = AccountManager.get(context)

        val systemAccount = uiAccount.accountManagerAccount
        val ensAccountId = ContentUris.parseId(uiAccount.uri)
        // With no activity and no handler, the result is read only through the returned future.
        val future = manager.removeAccount(systemAccount, null, null)

        try {
            // Blocks until AccountManager finishes and throws the three exceptions caught below
            // when the removal is cancelled or fails.
            val result = future.result
            // A null result counts as not removed.
            val retVal = result ?: false
            if (retVal) {
                // Only a confirmed removal sends the update. The cleanup below still runs when
                // retVal is false.
                EmailUtils.notifyAccountUpdated(
                    context,
                    ContentUris.parseId(uiAccount.uri),
                    uiAccount.isManaged(),
                    shouldEnqueueMsg
                )
            }

            // Managed accounts also refresh the provider cache, drop the cached protocol and
            // re-evaluate sync components.
            if (uiAccount.isManaged()) {
                val objectGraph = ObjectGraphController.getObjectGraph()
                MailAppProvider.getInstance()?.scheduleCacheRefresh()

                AccountProtocolCache.removeAccount(ContentUris.parseId(uiAccount.uri))

                val accountCount =
                    EmailContent.count(context, com.jalvidor.emailcommon.provider.Account.CONTENT_URI)
                // Example: two managed accounts, one removed, count 1. If single mode holds,
                // components are enabled and the sync manager hears onSingleAccountRemaining. At
                // count 0 they are disabled instead.
                if (accountCount == 0) {
                    disableAccountSync()
                    objectGraph.dataSyncManager.onLastAccountRemoved()
                } else if (isSingleAccountMode()) {
                    enableAccountSync()
                    objectGraph.dataSyncManager.onSingleAccountRemaining()
                }
            }

            // Uses the id read before removal to clear that account's large attachment entries.
            EmailPreferences.getInstance(context)
                .removeLargeAttachmentMessages(ensAccountId)

            Logger.info(TAG, "Delete account complete")
            return retVal
        } catch (e: OperationCanceledException) {
            Logger.errorWithThrowable(
                TAG, e, "An OperationCanceledException exception occurred while " +
                        "removing '" + LogRedactor.redactEmail(systemAccount.name) +
                        "' from the account manager"
            )
        } catch (e: AuthenticatorException) {
            Logger.errorWithThrowable(
                TAG,
                e,
                "An AuthenticatorException exception occurred while removing '" +
                        LogRedactor.redactEmail(systemAccount.name) +
                        "' from the account manager"
            )
        } catch (e: IOException) {
            Logger.errorWithThrowable(
                TAG, e, "An IOException exception occurred while removing '" +
                        LogRedactor.redactEmail(systemAccount.name) +
                        "' from the account manager"
            )
        }

        return false
    }

    @Keep2
    @Annotated
    public fun deleteUiAccount(
        context: Context,
        uiAccount: com.jalvidor.unified.providers.Account,
    ): Boolean {
        // Push unregistration, consent clearing and credential deletion run before the row delete,
        // so they take effect even when that delete fails.
        this.unregisterEns(uiAccount)
        val consentPreferences = InsecureGraphConsentPreferences(context)

        consentPreferences.clearConsent(ContentUris.parseId(uiAccount.uri))

        deleteCredentials(uiAccount, context)
        // The account's own uri is its row, so zero or fewer deleted rows means it was not there.
        val numRowsDeleted = context.contentResolver.delete(uiAccount.uri, null, null)

        if (numRowsDeleted <= 0) {
            Logger.warn(
                TAG,
                "Failed to delete ui account: %s",
                LogRedactor.redactEmail(uiAccount.emailAddress)
            )
            return false
        }

        Logger.info(
            TAG,
            "Deleted the ui account: %s",
            LogRedactor.redactEmail(uiAccount.emailAddress)
        )

        // Notifications are cleared only after a row was actually deleted.
        ConversationNotifier.clearNotifications(
            context,
            ContentUris.parseId(uiAccount.uri),
            uiAccount.accountManagerAccount
        )
        return true
    }

    @Annotated
    public fun unregisterEns(account: com.jalvidor.unified.providers.Account) {
        val id = ContentUris.parseId(account.uri)
        // A parseId result of -1 gives no id to unregister, so nothing is done.
        if (id == -1L) return
        val ensStateManager = ObjectGraphController.getObjectGraph().ensStateManager
        val ensState = ensStateManager.getEnsState2(id)
        // Any state other than "None" starts unregistration. subscribe() starts it without waiting
        // for it to finish.
        if (ensState != "None") {
            Logger.info(TAG, "Managed account removed, starting ens unregistration..")
            ensStateManager.unregister(id, 4).subscribe()
        }
        // The stored state is reset whether or not unregistration was started.
        ensStateManager.resetAccountState(id)
    }

    @Keep2
    public fun createFolderBinding(
        context: Context,
        delegatedInfo: DelegatedAccountInfo,
    ): FolderSyncHelper? {
        // Returns null when no account matches the delegator's address or it has no folder of type
        // 0.
        val account = MailAppProvider.getAccountByEmail(delegatedInfo.delegatorEmail)
        account?.let {
            val folder = Folder.getFolderForType(context, it, 0)
            folder?.let {
                // The inner it is the folder, not the account.
                return FolderSyncHelper(context, delegatedInfo.delegatorEmail, it, false)
            }
        }
        return null
    }

    //region : BINDING

    /**
     * Bind to a delegator.
     *
     * @param context
     * @param delegateeAccount
     * @param delegatorEmail
     * @return whether or not the operation was successful.
     */
    public fun bindToDelegator(
        context: Context,
        delegateeAccount: com.jalvidor.emailcommon.provider.Account,
        delegatorEmail: String,
    ): Result {
        // Both permission lookups must succeed. Either one being null gives a Failure with no
        // message.
        val resourcePermission =
            store.value.getDelegatedMailboxAccessProperties(delegateeAccount, delegatorEmail)
        val calendarPermission =
            store.value.getDelegatedCalendarAccessProperties(delegateeAccount, delegatorEmail)
        if (calendarPermission == null || resourcePermission == null) {
            Logger.warn(
                TAG, "Main account can't bind to delegator. bind_folder:${resourcePermission != null}, " +
                        "bind_calendar:${calendarPermission != null}"
            )
            return Result.Failure()
        }

        // Permission values come straight from the repository lookups above.
        val bindInfo = DelegatedAccountInfo(
            delegatorEmail,
            foldersPermission = resourcePermission.permission,
            calendarPermissionLevel = calendarPermission.permission,
        )

        return bindDelegatedInfo(
            context = context,
            delegateeAccount = delegateeAccount,
            delegatedInfo = bindInfo
        )
    }

    /**
     * Binds to a delegator's account
     *
     * @param context
     * @param delegateeAccount
     * @param delegatedInfo
     * @return [Result.Success] if we could bind to all the delegated folders, else a [Result.Failure].
     */
    public fun bindDelegatedInfo(
        context: Context,
        delegateeAccount: com.jalvidor.emailcommon.provider.Account,
        delegatedInfo: DelegatedAccountInfo,
    ): Result {
        // Failsafe in case the UI does something unexpected.
        with(delegatedInfo) {
            // Fails only when neither permission is granted, so a calendar-only delegation passes.
            if (!PermissionLevels.isPermissionGranted(foldersPermission)
                && !PermissionLevels.isPermissionGranted(calendarPermissionLevel)
            ) {
                Logger.error(
                    TAG,
                    "We don't have mailbox or calendar permissions. How did we make it this far?"
                )
                return Result.Failure()
            }
        }

        // Mailbox permission chooses the path: add the delegated account with its mailbox, or only
        // check that the mailbox can be added.
        val isMailboxDelegation =
            PermissionLevels.isMailboxPermission(delegatedInfo.foldersPermission)

        val successful = when (isMailboxDelegation) {
            true -> store.value.addDelegatedAccountAndMailbox(
                delegateeAccount,
                delegatedInfo.delegatorEmail
            )
            else -> store.value.canAddDelegatedMailbox(
                delegateeAccount,
                delegatedInfo.delegatorEmail
            )
        }

        if (!successful) {
            // The message names the path that failed and is returned in the Failure.
            val message = when (isMailboxDelegation) {
                true -> "Couldn't bind to delegator's mailbox folder"
                else -> "Failed to add child account"
            }

            Logger.error(TAG, message)
            return Result.Failure(message = message)
        }

        // Permissions are stored before any later step, so a calendar failure below leaves them in
        // place.
        persistDelegatorPermissions(delegatedInfo = delegatedInfo)

        val mdmConfig = ObjectGraphController.getObjectGraph().mdmConfig

        // Maps the delegator's address to the delegatee's, with both compared case-insensitively.
        mdmConfig.setProperty(
            CaseInsensitiveString(delegatedInfo.delegatorEmail),
            CaseInsensitiveString(delegateeAccount.emailAddress)
        )

        // Runs after the mapping above. It looks up the signature in the server configs by the
        // delegatee's address and blocks until stored.
        setDelegatedSignature(
            context = context,
            delegateeEmail = delegateeAccount.emailAddress,
            mdmConfig = mdmConfig,
            delegatedInfo = delegatedInfo
        )

        if (isMailboxDelegation) {
            // Only mailbox delegations start folder syncing. A null helper is skipped without
            // affecting the result.
            val boxLongPollingHelper = createFolderBinding(context = context, delegatedInfo)
            boxLongPollingHelper?.setSyncState(delegatedInfo.receivedNotificationEnabled)
        }

        // Don't add a calendar if user didn't add our app permissions.
        if (PermissionLevels.isPermissionGranted(delegatedInfo.calendarPermissionLevel)) {
            // Without device calendar permission the calendar step is only logged, and the bind
            // still returns Success.
            if (ObjectGraphController.getObjectGraph().permissionChecker.hasCalendarPermissions(context)) {
                // A null from addDelegatedCalendar fails the bind, but the mailbox, permissions,
                // mapping and signature already saved stay in place.
                if (store.value.addDelegatedCalendar(
                        delegateeAccount,
                        delegatedInfo.delegatorEmail
                    ) == null
                ) {
                    Logger.error(TAG, "Couldn't bind to delegator's calendar folder")
                    return Result.Failure()
                }
            } else {
                Logger.error(TAG, "Missing device calendar permissions")
            }
        }

        return Result.Success
    }

    public companion object {
        @Keep2
        public val TAG: String = LogTags.prefixTag("BoxerAccManager")
    }

    /**
     * Failure can carry a message and a throwable. Only the mailbox step here fills in the
     * message, and none fills in the throwable. Success is a single shared object.
     */
    public sealed class Result {
        public data class Failure(
            public val message: String? = null,
            public val throwable: Throwable? = null
        ) : Result()

        public data object Success : Result()
    }
}
