/*
 * Applies a console-delivered profile to the device's managed mail setup. It validates the
 * profile, builds a new managed config from it, compares that config with a copy of the stored
 * one, and then deletes, creates or updates managed accounts to match. process is the main entry.
 * It runs validateProfile and then prepareConfig, which checks personal accounts, updates passcode
 * state and clears the stored config. It then takes one of three paths, applyConfigChange,
 * addNewAccounts or a passcode migration, and ends in postProcess, which refreshes features,
 * widgets, contacts, certificates and ENS registration. The injected currentConfig is the state
 * shared by these steps, and every collaborator is reached through dagger.Lazy, so each is created
 * only on its first get().
 */
package com.jalvidor.mellenex

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import app.certificate.CertificateFetcher
import app.feature.FeatureRegistry
import app.features.FeatureToggles
import app.lifecycle.EventBus
import app.logging11.LogRedactor
import app.logging11.Logger2
import app.mail.store.hasAccounts
import app.mail.store.hasManagedAccounts
import app.permissions.PermissionUtils
import profile.ProfileBundle
import app.routing.MSGraphSyncKeyResetter
import app.security4.AccountPreferences
import app.trust.RevocationChecker
import app.upgrade.ContactsUpgradeDelegate
import account.policy.AccountManager2
import account.policy.ServerConfig
import account.policy.getAccountAddresses
import account.policy.hasAccountFlag
import com.lanrilor.sdk.context.SDKContext
import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.utils.CaseInsensitiveString
import com.jalvidor.contacts.list.ContactPreferences
import com.jalvidor.email.R
import com.jalvidor.email.prefs.EmailPreferences
import com.jalvidor.email.prefs.EnsPreferences
import com.jalvidor.email.prefs.SecurePrefs
import com.jalvidor.email.provider.EmailProvider
import com.jalvidor.email.service.EmailBodyFetchService
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.mellenex.certificate.update.CbaUemCertificateUpdater
import com.jalvidor.model.MdmConfigCreator
import com.jalvidor.model.migrateCallerIdPolicy
import com.jalvidor.pushnotification.ens.EnsStateManager
import com.jalvidor.sdk.AccountCreator
import com.jalvidor.sdk.AccountOnSettingsUpdateHandler
import com.jalvidor.sdk.AccountSetupException
import com.jalvidor.sdk.CertificateDownloader
import com.jalvidor.sdk.CertificateDownloader2
import com.jalvidor.sdk.PasscodePoliciesReader
import com.jalvidor.sdk.PurebredHelper
import com.jalvidor.sdk.SDKContextManager
import com.jalvidor.sdk.SmimeCertificateConfiguration
import com.jalvidor.sdk.SmimeConfigUtils
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.MailAppProvider
import com.jalvidor.unified.providers.UIProvider
import com.jalvidor.unified.widget.BaseWidgetProvider
import concurrency.Scheduler
import connection.ConnectionManager
import dagger.Lazy
import com.jalvidor.injection.ObjectGraphController
import events.AccountsAddedEvent
import events.AccountsRemovedEvent as ManagedAccountEvent
import java.net.URI
import java.net.URISyntaxException
import javax.inject.Inject
import preferences.SettingsWriter
import com.jalvidor.settings.fragments.AccountSettingsFragment
import smime.SmimePreferenceStorage
import smime.isSmimeRestricted
import android.text.TextUtils

/**
 * Keeps the profile it was built with for its whole life. A null profile makes validateProfile
 * throw, and prepareConfig asserts it with !!, so both process and reapplyConfig need a non-null
 * profile.
 */
open class LanrilorConfigDelegate(private val profile: ProfileBundle?, private val context: Context) {

    /**
     * Stored managed config shared by all steps. prepareConfig resets it, process copies it as the
     * old config, mergeConfig restores the new config into it, and applyConfigChange compares its
     * details map with the old one afterward.
     */
    @Inject
    @VisibleForTesting
    lateinit var currentConfig: AccountManager2

    /**
     * Set to true on entry to validateProfile, before any check runs, so it records that
     * validation was attempted, not that it passed.
     */
    @VisibleForTesting
    open var validated: Boolean = false

    @Inject
    @VisibleForTesting
    open lateinit var trustEvaluator: RevocationChecker

    @Inject
    lateinit var scepCertificateFetcher: CertificateFetcher

    @Inject
    lateinit var cbaCertupdater: CbaUemCertificateUpdater

    /**
     * Each dagger.Lazy field defers creating its collaborator until the first get() and returns
     * the same instance afterward, so a path that never touches a dependency never builds it.
     */
    @Inject
    lateinit var eventBusLazy: dagger.Lazy<EventBus>

    @Inject
    lateinit var sdkContextManagerLazy: dagger.Lazy<SDKContextManager>

    @Inject
    lateinit var sdkPasscodePolicyLazy: dagger.Lazy<PasscodePoliciesReader>

    @Inject
    lateinit var certificateDownloaderLazy: dagger.Lazy<CertificateDownloader>

    @Inject
    lateinit var newCertificateDownloaderLazy: dagger.Lazy<CertificateDownloader2>

    @Inject
    lateinit var smimePreferenceStorageLazy: dagger.Lazy<SmimePreferenceStorage>

    @Inject
    lateinit var preferencesLazy: dagger.Lazy<EmailPreferences>

    @Inject
    lateinit var insecurePreferencesLazy: dagger.Lazy<SecurePrefs>

    @Inject
    lateinit var purebredHelperLazy: dagger.Lazy<PurebredHelper>

    @Inject
    lateinit var taskSchedulerLazy: dagger.Lazy<Scheduler>

    @Inject
    lateinit var secureApplicationDelegateLazy: dagger.Lazy<AccountPreferences>

    @Inject
    lateinit var analyticsV2Lazy: dagger.Lazy<AnalyticsTracker>

    @Inject
    lateinit var permissionUtilsLazy: dagger.Lazy<PermissionUtils>

    @Inject
    lateinit var boxerFeaturesLazy: dagger.Lazy<FeatureToggles>

    @Inject
    lateinit var featureRegistryLazy: dagger.Lazy<FeatureRegistry>

    @Inject
    lateinit var ensStateManagerLazy: dagger.Lazy<EnsStateManager>

    @Inject
    lateinit var insecureEnsPreferencesLazy: dagger.Lazy<EnsPreferences>

    @Inject
    lateinit var lazyMSGgraphSyncKeyResetter: dagger.Lazy<MSGraphSyncKeyResetter>

    /**
     * One AccountCreator serves the delegate's whole life. createAccount is always handed this
     * instance, and notifyAccountsChanged reads its getAccountEmails list, so both must use the
     * same object.
     */
    private val accountCreator = AccountCreator(context)

    init {
        // Injection runs in the constructor, so every @Inject field is set before any method of
        // this class can be called.
        ObjectGraphController.getObjectGraph().inject(this)
    }

    /**
     * Open so tests can substitute the manager; after the first access the Lazy keeps returning
     * the same cached instance.
     */
    @VisibleForTesting
    open val ensStateManager: EnsStateManager
        get() = ensStateManagerLazy.get()

    @VisibleForTesting
    fun createSettingsWriter(): SettingsWriter {
        // Factory point used by updateSettingsFlag, kept as its own method so tests can supply a
        // different writer.
        return SettingsWriter()
    }

    @VisibleForTesting
    fun isAdminActive(): Boolean {
        // Used in two places: to decide whether to set the GDPR flag before deletions, and in
        // process to decide whether an unchanged but valid config still needs its accounts
        // created.
        return hasManagedAccounts(context)
    }

    /**
     * computeAccountChanges creates or updates every account in the new config and returns the
     * ones left over from the old config, which are then deleted.
     */
    private fun deleteRemovedAccounts(oldConfig: AccountManager2, newConfig: AccountManager2) {
        // Checked before any account is added below, so the GDPR-for-MDM-login flag is set only
        // when no managed account existed at the start.
        if (!isAdminActive()) {
            insecurePreferencesLazy.get().setShowGdprForMdmLoginFlow(true)
        }
        val existingAccounts = computeAccountChanges(oldConfig, newConfig)
        // When no account was dropped, deleteAccounts is skipped, and with it the removal event
        // and the analytics report.
        if (existingAccounts.isNotEmpty()) {
            deleteAccounts(existingAccounts)
        }
    }

    /**
     * @param oldConfig current mdm config
     * @param newConfig mdm config from profile
     */
    @Throws(AccountSetupException::class)
    fun applyConfigChange(oldConfig: AccountManager2, newConfig: AccountManager2) {
        // Accounts are reconciled first, before newConfig is initialized and merged into
        // currentConfig.
        deleteRemovedAccounts(oldConfig, newConfig)

        //update stored account manager (Global Profile store) with new profile received from Console
        newConfig.initialize(context)
        // Passcode migration runs on every config change, and its final syncPasscodeState step
        // stores the SDK's current authentication type.
        migratePasscodeMode(sdkPasscodePolicyLazy.get())
        mergeConfig(currentConfig, newConfig)
        // SCEP retry values can come only from a non-null profile.
        if (profile != null)
            applyScepSettings(profile)
        updateTrustSettings()
        // This comparison runs after the merge, so the ENS manager receives the merged details map
        // only when it differs from the old map; an equal map sends nothing.
        if (currentConfig.detailsMap != oldConfig.detailsMap) {
            val ensStateManager = ensStateManager
            val map = currentConfig.detailsMap
            ensStateManager.sendConfigUpdate(map)
        }
        updateEncryptionPreference(oldConfig, newConfig)
        // A switch of ENS in either direction re-enables the contact sync accounts.
        if (oldConfig.getCapabilities().isEnsEnabled() != newConfig
                .getCapabilities().isEnsEnabled()) {
            ContactsUpgradeDelegate(context).enableSyncAccounts()
        }

        // The certificate updater receives both the old and the new collections of server configs.
        cbaCertupdater.updateCertificates(oldConfig.getServerConfigs().values, newConfig.getServerConfigs().values)
    }

    @VisibleForTesting
    fun reregisterEnsAccounts(oldConfig: AccountManager2,
                              newConfig: AccountManager2,
                              allManagedAccounts: List<com.jalvidor.emailcommon.provider.Account>) {
        // Nothing happens unless the ENS encryption capability changed. Accounts that are not
        // ENS-registered are skipped: for example, a switch from false to true with three managed
        // accounts, one of them registered, re-registers just that one.
        val ensEncrypted = oldConfig.getCapabilities().isEnsEncryptionEnabled()
        val ensEncrypted1 = newConfig.getCapabilities().isEnsEncryptionEnabled()
        if (ensEncrypted != ensEncrypted1) {
            Logger2.info(TAG,
                    "ENS notification encryption setting changed from " +
                            ensEncrypted + " to " + ensEncrypted1)
            for (account in allManagedAccounts) {
                if (ensStateManager.isAccountEnsRegistered(account.getId())) {
                    Logger2.debug(TAG, "Triggering ENS re-registration for account: "
                            + account.getEmailAddressValue()?.let { LogRedactor.redactEmail(it) })
                    ensStateManager.reRegister(account.getId())
                }
            }
        }
    }

    /**
     * Creates or updates account if account settings have difference.
     *
     * @param newAccount        parsed lanrilor account to create/update
     * @param oldAccountManager existing account for comparison
     */
    private fun createOrUpdateAccount(oldAccountManager: ServerConfig,
                                      newAccount: ServerConfig,
                                      storedAccount: com.jalvidor.emailcommon.provider.Account,
                                      newCreatedAccount: com.jalvidor.emailcommon.provider.Account): Long {
        // When shouldDeleteExchangeAccount reports that the old account was deleted, the freshly
        // built account is saved as a new one. Otherwise the stored account is updated in place.
        // Either way, the returned id is what setEnsPreference later uses.
        return if (shouldDeleteExchangeAccount(oldAccountManager, newAccount)) {
            createAccount(newCreatedAccount, accountCreator)
        } else {
            migrateAccountSettings(storedAccount, newCreatedAccount, oldAccountManager, newAccount)
        }
    }

    @VisibleForTesting
    open fun applyScepSettings(profile: ProfileBundle) {
        // Only the first account settings entry is read, and an empty profile returns before that
        // entry is indexed.
        if (profile.isEmpty()) {
            Logger2.info(TAG, "Profile is empty, skipping SCEP setup")
            return
        }
        val accountSettings = profile.getAccountSettings()[0]
        // A negative timeout, such as -1, leaves the fetcher's current retry delay as it is; 0 and
        // above are applied.
        if (accountSettings.getScepPendingRetryTimeout() > -1 && scepCertificateFetcher != null) {
            scepCertificateFetcher.setRetryDelay(accountSettings.getScepPendingRetryTimeout())
        }
        // The same rule applies to attempts: only values of 0 or more replace the fetcher's retry
        // count.
        if (accountSettings.getScepPendingMaxRetryAttempts() > -1 && scepCertificateFetcher != null) {
            scepCertificateFetcher.setRetryAttempts(accountSettings.getScepPendingMaxRetryAttempts())
        }
    }

    /**
     * Creates an account for each entry in [ServerConfig]
     *
     * @param newConfig This object contains multiple exchange profiles bundled together.
     */
    @Throws(AccountSetupException::class)
    fun addNewAccounts(newConfig: AccountManager2) {
        // Each server config entry is turned into an account and saved. An AccountSetupException
        // from any save ends the loop, and the GDPR flag below is then not set.
        for ((key, value) in newConfig.getServerConfigs()) {
            val account = AccountCreator.createAccount(context, value)
            createAccount(account, accountCreator)
        }
        insecurePreferencesLazy.get().setShowGdprForMdmLoginFlow(true)
    }

    /**
     * Write flag to default sharedPreference using [SettingsWriter] helper
     */
    @VisibleForTesting
    fun updateSettingsFlag() {
        // The property is copied into a local so the non-null smart cast holds; when there is no
        // profile, nothing is written.
        val boxerProfile = profile
        if (boxerProfile != null) {
            val settingsWriter = createSettingsWriter()
            // True when any account settings profile is marked as default (the profile factory
            // marks the console's first account).
            val isDefaultMDMProfile = boxerProfile.getAccountSettings()
                    .any { it.isFirstAccountInConsole() }
            settingsWriter.setDefaultMdmProfile(isDefaultMDMProfile)
        }
    }

    /**
     * If the new profile does not permit personal accounts but personal accounts exist on the device,
     * the config is stored and the violation is reported.
     *
     * @param boxerProfile
     * @param config
     */
    @VisibleForTesting
    @WorkerThread
    @Throws(PersonalAccountViolationException::class)
    open fun enforcePersonalAccountRestriction(boxerProfile: ProfileBundle, config: AccountManager2) {
        // Nothing happens when personal accounts are allowed or when none exist. Otherwise the
        // stored config receives only the email-to-description map from the profile and is
        // initialized and announced before the throw, so listeners see that restricted config even
        // though process stops here.
        if (!boxerProfile.getAppSettings().isUserAccountsAllowed()) {
            if (hasPersonalAccount()) {
                // associate keeps the last description when two entries produce equal
                // CaseInsensitiveString keys.
                config.setRawProperties(boxerProfile.getAccountSettings().associate { accSettings -> Pair(CaseInsensitiveString(accSettings.getAccountEmail()), accSettings.getDescription()) })
                config.initialize(context)
                config.notifyConfigChanged(context)
                throw PersonalAccountViolationException()
            }
        }
    }

    @VisibleForTesting
    open fun isDomainChanged(oldSettings: ServerConfig,
                             newSettings: ServerConfig): Boolean {
        // TextUtils.equals treats two nulls as equal, so a domain missing from both configs is not
        // a change, while null on one side against a value on the other is a change.
        return !TextUtils.equals(oldSettings.getDomain(), newSettings.getDomain())
    }

    @VisibleForTesting
    open fun isEmailChanged(oldSettings: ServerConfig,
                            newSettings: ServerConfig): Boolean {
        // A missing old email counts as unchanged. Otherwise case is ignored, so a difference in
        // case alone is not a change, while a null new email is one.
        val email = oldSettings.getEmail() ?: return false
        return !email.equals(newSettings.getEmail(), ignoreCase = true)
    }

    /**
     * Update new widget related to managed account.
     */
    @VisibleForTesting
    open fun notifyWidgetsUpdated() {
        // Refreshes every widget registered for the app's MIME type string.
        BaseWidgetProvider.updateAllWidgets(context,
                context.getString(R.string.application_mime_type))
    }

    /**
     * Account authentication data like username/password/email 'cannot' be changed, the account
     * needs to be deleted, and a new account must be created
     *
     * @param oldSettings                current account data
     * @param newSettings                received from Lanrilor console
     * @return true/false if the account has been deleted for recreation
     */
    @VisibleForTesting
    @WorkerThread
    open fun shouldDeleteExchangeAccount(
            oldSettings: ServerConfig,
            newSettings: ServerConfig): Boolean {
        // A true result means the old account was found by its old email and deleted. If it cannot
        // be found, deleteManagedAccount receives null and returns false, so the caller updates
        // the stored account instead of recreating it.
        if (requiresAccountRecreate(newSettings, oldSettings)) {
            Logger2.info(TAG, "Deleting exchange account for config change: %s", LogRedactor.redactEmail(oldSettings.getEmail()))
            val managedAccount = MailAppProvider.getAccountByEmail(oldSettings.getEmail())
            if (managedAccount == null) {
                Logger2.info(TAG, "Unable to locate the existing managed account -> " + LogRedactor.redactEmail(oldSettings.getEmail()))
            }
            return deleteManagedAccount(managedAccount)
        }
        return false
    }

    @VisibleForTesting
    open fun requiresAccountRecreate(
            oldSettings: ServerConfig,
            newSettings: ServerConfig): Boolean {
        // Any one of username, email, server URL or domain differing is enough; the checks stop at
        // the first one that reports a change.
        return (isUsernameChanged(oldSettings, newSettings)
                || isEmailChanged(oldSettings, newSettings)
                || isServerUrlChanged(oldSettings, newSettings)
                || isDomainChanged(oldSettings, newSettings))
    }

    @VisibleForTesting
    open fun isServerUrlChanged(
            oldSettings: ServerConfig,
            newSettings: ServerConfig): Boolean {
        var url1: URI
        var url2: URI
        val url1string = oldSettings.getLanguage()
        val url2string = newSettings.getLanguage()
        if (url1string != null && url1string.isNotEmpty() && url2string != null && url2string.isNotEmpty()) {
            try {
                url1 = toUri(url1string.lowercase())
                url2 = toUri(url2string.lowercase())
                return !(url2.scheme.equals(url1.scheme, ignoreCase = true) && url2.authority.equals(url1.authority, ignoreCase = true))
            } catch (e: URISyntaxException) {
                Logger2.warn(TAG, "Could not parse URL")
                return false
            }

        }
        return false
    }

    @VisibleForTesting
    open fun isUsernameChanged(oldSettings: ServerConfig,
                               newSettings: ServerConfig): Boolean {
        // Follows the same rule as isEmailChanged: a null old username is never a change, and case
        // is ignored.
        val username = oldSettings.getUsername()
        val newUsername = newSettings.getUsername()
        return username != null && !username.equals(newUsername, ignoreCase = true)
    }

    private fun refreshBoxerFeatures() {
        // Runs at the start of every postProcess.
        boxerFeaturesLazy.get().refresh()
    }

    @SuppressLint("ApplySharedPref")
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    @WorkerThread
    fun updateEncryptionPreference(oldConfig: AccountManager2, newConfig: AccountManager2) {
        // Acts only when isEncryptionChanged is true. Both mark-address preferences are turned on
        // when encryption became enabled and write-external-storage permission is held. Encryption
        // turned off, or turned on without that permission, turns both off.
        if (isEncryptionChanged(oldConfig, newConfig)) {
            val isEncryptionEnabled = newConfig.getCapabilities().isEncryptionEnabled()
            val preferences = preferencesLazy.get()
            val permissionUtils = permissionUtilsLazy.get()
            if (isEncryptionEnabled && permissionUtils.hasWriteExternalStoragePermission(context)) {
                preferences.setMarkAddressesConfirmBeforeSend(true)
                preferences.setMarkAddressesUserEnabled(true)
                return
            }
            preferences.setMarkAddressesConfirmBeforeSend(false)
            preferences.setMarkAddressesUserEnabled(false)
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun isEncryptionChanged(oldConfig: AccountManager2, newConfig: AccountManager2): Boolean {
        // An invalid new config never counts as a change, whatever its encryption flag says.
        return (newConfig.isValid()
                && (newConfig.getCapabilities().isEncryptionEnabled()
                != oldConfig.getCapabilities().isEncryptionEnabled()))
    }

    @VisibleForTesting
    open fun createMdmConfig(profile: ProfileBundle?): AccountManager2 {
        // Builds a fresh config from the profile; process then compares it by equality with the
        // stored one.
        val accountCreator = MdmConfigCreator(context)
        val accountManager = accountCreator.createConfig(profile)
        return accountManager
    }

    @VisibleForTesting
    open fun isValidServerAddress(serverAddress: String?): Boolean {
        if (serverAddress==null || serverAddress.isEmpty()) {
            return false
        }

        try {
            val exchangeUri = toUri(serverAddress)
            val authority = exchangeUri.authority
            if (authority != null && !authority.isEmpty()) {
                val host = exchangeUri.host
                return if (host != null && !host.isEmpty()) {
                    true
                } else {
                    Logger2.warn(TAG, "Invalid server address received from console: %s", LogRedactor.redactUrl(serverAddress))
                    false
                }
            } else {
                Logger2.warn(TAG, "Invalid server address received from console: %s", LogRedactor.redactUrl(serverAddress))
                return false
            }
        } catch (e: URISyntaxException) {
            Logger2.errorWithThrowable(TAG, e, "Unable to parse server address: %s", LogRedactor.redactUrl(serverAddress))
            return false
        }

    }

    @VisibleForTesting
    @Throws(ValidationException::class)
    fun validateProfile() {
        validated = true
        // Profile-level checks come first. Each account entry is then checked in order, and the
        // first failing entry throws, so later entries are never examined.
        if ((profile == null || profile.getAppSettings().isEmpty()
                        || profile.getAccountSettings().isEmpty())) {
            throw ValidationException("Profile can not be null/empty")
        }
        for (accountSettingsProfile in profile.getAccountSettings()) {
            if (!isValidServerAddress(accountSettingsProfile.getAccountHost())) {
                throw ValidationException("Host address can not be null/empty")
            }
            val emailAddress = accountSettingsProfile.getAccountEmail()
            // isBlank rejects whitespace-only values as well as empty ones.
            if (emailAddress == null || emailAddress.isBlank()) {
                throw ValidationException("Email address can not be null/empty")
            }
            val description = accountSettingsProfile.getDescription()
            if (description == null || description.isBlank()) {
                throw ValidationException("Account description can not be null/empty")
            }
        }
    }

    /**
     * Each address is looked up and deleted on its own. A failure is logged and recorded but does
     * not stop the loop, so deleteSuccessful ends false if any single deletion failed.
     */
    private fun deleteAccounts(existingAccounts: Collection<CaseInsensitiveString>) {
        var deleteSuccessful = true
        for (deletedEmailAddress in existingAccounts) {
            Logger2.info(TAG, "Deleting account for config change: %s", LogRedactor.redactEmail(deletedEmailAddress.toString()))
            val managedAccount = getManagedAccount(deletedEmailAddress.toString())
            if (managedAccount == null) {
                Logger2.info(TAG, "Unable to locate the existing managed account -> " + LogRedactor.redactEmail(deletedEmailAddress.toString()))
            }
            if (deleteManagedAccount(managedAccount)) {
                Logger2.info(TAG, "Managed account " + LogRedactor.redactEmail(deletedEmailAddress.toString())
                        + " deleted as it is no more part of exchange profile")
            } else {
                Logger2.logWtf(TAG, "Unable to delete managed account " + LogRedactor.redactEmail(deletedEmailAddress.toString())
                        + ". It is no more part of exchange profile")
                deleteSuccessful = false
            }
        }
        // With the multi-account feature on, the removed addresses and the combined success flag
        // are published even when some deletions failed.
        if (featureRegistryLazy.get().isEnabled("multiple_managed_account_support")) saveManagedAccountNames(existingAccounts, deleteSuccessful)
    }

    /**
     * @return true if SDK authentication type has changed since we last communicated with console
     */
    @VisibleForTesting
    fun hasSdkAuthTypeChanged(): Boolean {
        // Only reads the SDK authentication type and the stored getAuthType value and stores
        // nothing, so repeated calls agree until one of them changes.
        val currentPasscodeMode = sdkPasscodePolicyLazy.get().getAuthenticationType()
        if (currentPasscodeMode == insecurePreferencesLazy.get().getAuthType()) {
            Logger2.info(TAG, "No change in SDK auth type")
            return false
        } else {
            Logger2.info(TAG, "SDK auth type changed to " + currentPasscodeMode)
            return true
        }
    }

    @VisibleForTesting
    @WorkerThread
    open fun deleteManagedAccount(managedAccount: Account?): Boolean {
        // A null account short-circuits to false without calling the settings fragment's delete
        // helper.
        return managedAccount != null && AccountSettingsFragment.deleteAccount(context, managedAccount)
    }

    /**
     * Resets the sync status if the certificate has changed or the last certificate fetch has timed out.
     *
     * @param certChanged credentials change makes the certificate invalid
     * @param timedOut    whether or not the certificate request timeout should be checked
     */
    @VisibleForTesting
    fun resetSyncState(certChanged: Boolean, timedOut: Boolean) {
        // certChanged alone is enough. timedOut only permits the time check, so with timedOut
        // false an old fetch is never treated as expired.
        val preferenceStorage = smimePreferenceStorageLazy.get()
        if (certChanged || (timedOut && isTimedOut(preferenceStorage))) {
            // State 0: the EG certificate fetch no longer waits for a config hash update.
            preferenceStorage.setAccConfigHashState(0)
        }
    }

    private fun isTimedOut(preferenceStorage: SmimePreferenceStorage): Boolean {
        // A stored time of 0 or less means no successful fetch is known, and it never counts as
        // timed out. Otherwise, a fetch at 1,000 ms, a current time of 5,000 ms and a timeout of
        // 3,000 ms give 4,000 > 3,000, so the result is true; a timeout of 4,000 gives false,
        // because the comparison is strict.
        return preferenceStorage.getLastSuccessfulCertFetchTime() > 0 &&
                (System.currentTimeMillis() - preferenceStorage.getLastSuccessfulCertFetchTime() > secureApplicationDelegateLazy.get().getCertFetchTimeout())
    }

    @VisibleForTesting
    open fun updatePasscodeState(authTypeChanged: Boolean) {
        // The default-mailbox-initial flag is cleared only when the auth type is unchanged and no
        // accounts exist; any other combination leaves it as it is.
        if (!authTypeChanged && !hasAccounts(context)) {
            preferencesLazy.get().setDefaultMailboxInitial(false)
        }
    }

    private fun saveManagedAccountNames(emailAddresses: Collection<CaseInsensitiveString>, deleted: Boolean) {
        // Merges with any sticky event already on the bus: its names come ahead of the new ones,
        // and deletion success is ANDed, so one earlier failure keeps the flag false. The merged
        // event is both persisted and posted, and the analytics count is the merged total rather
        // than just this call's addresses.
        var deleted = deleted
        val accountNames = ArrayList<String>()
        val event = eventBusLazy.get().getStickyEvent(ManagedAccountEvent::class.java)
        if (event != null) {
            accountNames.addAll(event.getAccountNames())
            deleted = deleted and event.isAdminAccountDeleted()
        }
        for (emailAddress in emailAddresses) {
            accountNames.add(emailAddress.toString())
        }
        val managedAccountEvent = ManagedAccountEvent(accountNames, deleted)
        preferencesLazy.get().saveAdminAccountDeletedEvent(managedAccountEvent)
        eventBusLazy.get().post(managedAccountEvent)

        //gather information on account deletion
        reportRemovedAccounts(managedAccountEvent.getAccountNames().size)
    }

    private fun reportRemovedAccounts(managedAccountCount: Int) {
        val analytics = analyticsV2Lazy.get()
        // Sends one analytics event whose property holds the count it is given.
        val accountRemovedEvent = AnalyticsEvent.AnalyticsEventBuilder("Event")
                .action("Managed Accounts Removed by Admin")
                .property("Number of Accounts Removed", managedAccountCount)
                .build()
        analytics.trackEvent(accountRemovedEvent)

    }

    @VisibleForTesting
    open fun migratePasscodeMode(sdkPasscodePolicy: PasscodePoliciesReader) {
        // The migration state is set only when the stored passcode mode is 0 and the SDK has
        // single sign-on enabled. syncPasscodeState then overwrites the stored mode in every case,
        // so a second call sees a non-zero mode unless the SDK's type is itself 0.
        val insecurePrefs = insecurePreferencesLazy.get()
        if (insecurePrefs.getPasscodeMode() == 0 && sdkPasscodePolicy.isSingleSignOnEnabled()) {
            Logger2.info(TAG, "Setting app state to migrate from app to SDK passcode mode")
            // The migration state SecureActivityHelper reads (2: app to SDK passcode).
            ObjectGraphController.getObjectGraph().insecurePreferences().setPasscodeMigrationState(2)
        }
        syncPasscodeState()
    }

    @VisibleForTesting
    fun syncPasscodeState() {
        insecurePreferencesLazy.get().setPasscodeMode(sdkPasscodePolicyLazy.get().getAuthenticationType())
    }

    private fun notifyAccountsChanged() {
        // Acts only when this delegate's creator reports account emails. The managed-account URI
        // is notified first. Names from any sticky AccountsAddedEvent are then combined with the
        // new emails and posted as a new event, so repeated runs accumulate names.
        if (accountCreator.getAccountEmails().isNotEmpty()) {
            context.contentResolver.notifyChange(
                    com.jalvidor.emailcommon.provider.Account.MANAGED_ACCOUNT_URI,
                    null, 0)
            val accountNames = ArrayList<String>()
            val accountsAddedEvent = eventBusLazy.get().getStickyEvent(AccountsAddedEvent::class.java)
            if (accountsAddedEvent != null) {
                accountNames.addAll(accountsAddedEvent.getAccountNames())
            }
            accountNames.addAll(accountCreator.getAccountEmails())

            eventBusLazy.get().post(AccountsAddedEvent(accountNames))
        }
    }

    @VisibleForTesting
    open fun toUri(uri: String): URI {
        // A scheme is detected only by the presence of ://, so a value with a scheme but no ://
        // separator is still prefixed.
        return if (!uri.contains("://")) {
            //Pick https as default protocol.
            URI("https://" + uri)
        } else URI(uri)

    }

    fun loadCertificateConfigs(sdkContext: SDKContext): Set<SmimeCertificateConfiguration> {
        // parse must run before smimeCertificateConfigs is read; the parser is built fresh on each
        // call from the SDK context and the S/MIME preferences.
        val parser = SmimeConfigUtils.createParser(sdkContext,
                smimePreferenceStorageLazy.get())
        parser.parse()
        return parser.smimeCertificateConfigs
    }

    @VisibleForTesting
    open fun getManagedAccounts(): List<com.jalvidor.emailcommon.provider.Account> {
        // Open so tests can supply a fixed list instead of querying the store.
        return app.mail.store.getManagedAccounts(context)
    }

    /**
     * @param skipDispatchAccountSettingsUpdated This needs to be sent when re-applying settings due to reinstall
     */
    @VisibleForTesting
    @WorkerThread
    fun postProcess(oldConfig: AccountManager2,
                    newConfig: AccountManager2,
                    skipDispatchAccountSettingsUpdated: Boolean = false) {
        // Verbose logging follows the new config before anything else logs. If no managed account
        // exists afterward, contacts, widgets, account settings, ENS re-registration and the
        // default-profile flag are all skipped.
        Logger2.setLoggingEnabled(newConfig.getCapabilities().isVerboseLoggingEnabled())
        refreshBoxerFeatures()
        if (featureRegistryLazy.get().isEnabled("multiple_managed_account_support")) notifyAccountsChanged()
        val managedAccounts = getManagedAccounts()
        if (managedAccounts.isEmpty()) {
            Logger2.info(TAG, "No managed account present after processing")
        } else {
            updateContactsSettings(oldConfig, newConfig)
            notifyWidgetsUpdated()
            applyAccountSettings(
                    newConfig,
                    managedAccounts,
                    oldConfig,
                    skipDispatchAccountSettingsUpdated)
            // ENS re-registration uses the same account list that was read before
            // applyAccountSettings ran.
            reregisterEnsAccounts(oldConfig, newConfig, managedAccounts)
            updateSettingsFlag()
        }
    }

    @WorkerThread
    private fun prepareConfig() {
        // The personal-account check comes first because on a violation it fills currentConfig and
        // throws, so clearConfig runs only when no violation was found. The passcode check then
        // reads the auth type before anything in this run syncs it.
        enforcePersonalAccountRestriction(profile!!, currentConfig)
        updatePasscodeState(hasSdkAuthTypeChanged())
        clearConfig(currentConfig)
    }

    /**
     * Process data from LanriLor console into a new account manager. If the new config differs
     * from the current one, the accounts are updated; if there is no managed account yet, new
     * accounts are created.
     *
     * @param skipDispatchAccountSettingsUpdated This needs to be sent when re-applying settings due to reinstall
     * @throws ValidationException if profile is invalid.
     */
    @WorkerThread
    @Throws(LanrilorConfigException::class, AccountSetupException::class)
    fun process(skipDispatchAccountSettingsUpdated: Boolean = false) {
        // Validation throws before any state changes, so an invalid profile leaves the stored
        // config and the accounts as they were.
        validateProfile()
        prepareConfig()
        val mdmConfig = createMdmConfig(profile)
        // Taken after prepareConfig has reset and re-initialized currentConfig.
        val oldMdmConfig = currentConfig.copy()
        //if config file version either increases/decreases
        //we need to reset cert store
        if (mdmConfig.getAccountCount() != oldMdmConfig.getAccountCount()) {
            val preferenceStorage = smimePreferenceStorageLazy.get()
            preferenceStorage.setLastSuccessfulCertFetchTime(0L)
            preferenceStorage.setDownloadedThumbprints(emptySet())
            preferenceStorage.setConsecErrorCount(0)
            Logger2.info(TAG, "Config version changed from " +
                    oldMdmConfig.getAccountCount() + " to " + mdmConfig.getAccountCount())
        }
        // There are three outcomes. A changed config is reconciled. An unchanged but valid config
        // with no managed accounts yet has its accounts created. Otherwise only a change of the
        // passcode auth type is acted on.
        if (mdmConfig != oldMdmConfig) {
            //Config has changed delete removed accounts now.
            Logger2.info(TAG, "Updating account")
            applyConfigChange(oldMdmConfig, mdmConfig)
        } else if (mdmConfig.isValid() && !isAdminActive()) {
            Logger2.info(TAG, "Adding new account")
            addNewAccounts(mdmConfig)
        } else {
            if (hasSdkAuthTypeChanged()) {
                migratePasscodeMode(sdkPasscodePolicyLazy.get())
            } else {
                Logger2.debug(TAG, "No new change")
            }
        }
        // postProcess runs on every path that did not throw, including the no-change path.
        postProcess(oldMdmConfig, mdmConfig, skipDispatchAccountSettingsUpdated)
    }

    /**
     * @return email addresses of the accounts that are no longer part of the new config
     */
    @Throws(AccountSetupException::class)
    private fun computeAccountChanges(oldMdmConfig: AccountManager2, newMdmConfig: AccountManager2): Collection<CaseInsensitiveString> {
        // Every account in the new config is written: it is created when it is new to the old
        // config or has no stored account, and otherwise it goes through createOrUpdateAccount.
        // Each matched key is removed from a mutable copy of the old map, so what remains are the
        // dropped accounts: old {a, b} and new {b, c} update b, create c and return {a}.
        val oldAccountMap = oldMdmConfig.getServerConfigs().toMutableMap()

        // Stored accounts are keyed by a CaseInsensitiveString of their email so they can be
        // looked up with the config's keys.
        val managedAccountsMap = getManagedAccounts().associateBy { account -> CaseInsensitiveString(account.getEmailAddressValue()) }
        val newAccountMap = newMdmConfig.getServerConfigs()
        for ((newEmailAddress, newAccount) in newAccountMap) {
            val oldAccount = oldAccountMap.remove(newEmailAddress)
            val accountToPersist = AccountCreator.createAccount(context, newAccount)

            val accountSettings = newMdmConfig.getAccountSettings(newEmailAddress.toString())
            // The bit is set or cleared to mirror the settings' account flag, so an account that
            // loses the flag also loses the bit.
            if (accountSettings != null && accountSettings.hasAccountFlag()) {
                accountToPersist.flags = accountToPersist.flags or 0x2000000
            } else {
                accountToPersist.flags = accountToPersist.flags and 0x2000000.inv()
            }

            val storedAccount = managedAccountsMap[newEmailAddress]
            // The id from creation or update feeds setEnsPreference, so the ENS email-sync setting
            // is aligned for each account in the new config.
            setEnsPreference(newAccount, if (oldAccount == null || storedAccount == null) createAccount(accountToPersist, accountCreator) else createOrUpdateAccount(oldAccount, newAccount, storedAccount, accountToPersist))
            // The connection reset is checked only for accounts that were present in the old
            // config.
            oldAccount?.let{ resetConnectionIfChanged(it, newAccount) }
        }
        return oldAccountMap.keys
    }

    @VisibleForTesting
    open fun reapplyConfig() {
        // Re-runs preparation and rebuilds the config, then applies per-account settings against
        // the copy, without deleting, creating or merging accounts. A null profile fails at
        // prepareConfig's !!.
        prepareConfig()
        val mdmConfig = createMdmConfig(profile)
        val oldMdmConfig = currentConfig.copy()
        val managedAccounts = getManagedAccounts()
        if (managedAccounts.isEmpty()) {
            Logger2.info(TAG, "No managed account present after processing")
        } else {
            applyAccountSettings(mdmConfig, managedAccounts, oldMdmConfig, false)
        }
    }

    @VisibleForTesting
    fun applyAccountSettings(newConfig: AccountManager2, allManagedAccounts: List<com.jalvidor.emailcommon.provider.Account>, oldConfig: AccountManager2, skipDispatchAccountSettingsUpdated: Boolean) {
        // With the multi-account feature on and an S/MIME restriction present, certificates are
        // updated once for all accounts through the newer downloader, and hasEncryption then
        // suppresses the per-account download below.
        var hasEncryption = false

        if (featureRegistryLazy.get().isEnabled("multiple_managed_account_support") && newConfig.isSmimeRestricted()) {
            val sdkContext = sdkContextManagerLazy.get().getSdkContext()
            applyCertificateConfigs(sdkContext, loadCertificateConfigs(sdkContext))
            hasEncryption = true
        }

        for (account in allManagedAccounts) {
            val accountId = ContentUris.parseId(account.getUri())
            val emailAddress = account.getEmailAddressValue()
            val accountSettings = newConfig.getAccountSettings(emailAddress)

            // Accounts with no settings in the new config, or without the account flag, are
            // skipped entirely.
            if (accountSettings != null && accountSettings.hasAccountFlag()) {
                val oldServerConfig = oldConfig.getServerConfig(emailAddress)
                val newServerConfig = newConfig.getServerConfig(emailAddress)
                if (newServerConfig == null) {
                    Logger2.error(TAG, "Account settings null for account")
                } else {
                    // An account absent from the old config compares its credentials with null, so
                    // it counts as changed unless its new credentials are null too.
                    val credentialsChanged = newServerConfig.getCredentials() != oldServerConfig?.getCredentials()
                    // The skip flag is what enables the timeout check here.
                    resetSyncState(credentialsChanged, skipDispatchAccountSettingsUpdated)
                    if (PurebredHelper.isPurebredAccount(emailAddress)) {
                        purebredHelperLazy.get().installAllSMIMECertificate(accountId)
                    }
                    if (!hasEncryption) {
                        downloadCertificates(newServerConfig, emailAddress, accountId)
                    }
                    // getAndClearCertChanged consumes the flag, so the reprocess is scheduled once
                    // per change.
                    if (smimePreferenceStorageLazy.get().getAndClearCertChanged(emailAddress)) {
                        Logger2.info(TAG, "Certificate has been changed")
                        // Fetch bodies and attachments again once the certificate has changed
                        taskSchedulerLazy.get().submitRunnable(0) { EmailBodyFetchService.startReprocess(context, accountId) }
                    }
                }
            }
        }
    }

    private fun setEnsPreference(newAccount: ServerConfig, accountId: Long) {
        val actualEnsPreference = insecureEnsPreferencesLazy.get()
        // A null isTrusted counts as false.
        val expectedEnsPreference = newAccount.isTrusted() ?: false
        // The preference is written only when the stored value differs, so an unchanged account
        // causes no write.
        if (actualEnsPreference.isEmailSyncEnabled(accountId) != expectedEnsPreference) {
            actualEnsPreference.setEmailSyncEnabled(accountId, expectedEnsPreference)
        }

    }

    @VisibleForTesting
    @Throws(AccountSetupException::class)
    open fun createAccount(newAccount: com.jalvidor.emailcommon.provider.Account, accountCreator: AccountCreator): Long {
        // The id is read from the account after saveAccount, so it reflects whatever the save
        // assigned.
        accountCreator.saveAccount(newAccount)
        return newAccount.getId()
    }

    open fun migrateAccountSettings(managedAccount: com.jalvidor.emailcommon.provider.Account,
                                    newAccount: com.jalvidor.emailcommon.provider.Account,
                                    oldSettings: ServerConfig,
                                    newSettings: ServerConfig): Long {
        // Returns the stored account's id, not the id of the freshly built account.
        AccountOnSettingsUpdateHandler.handleSettingsUpdate(context, managedAccount, newAccount, oldSettings, newSettings, lazyMSGgraphSyncKeyResetter)
        return managedAccount.getId()
    }

    @VisibleForTesting
    @WorkerThread
    open fun hasPersonalAccount(): Boolean {
        // Counts account rows whose flags have bit 2097152 clear; any such row makes the result
        // true.
        return EmailContent.count(context, com.jalvidor.emailcommon.provider.Account.CONTENT_URI, "(flags & 2097152) = 0", null) > 0
    }

    @VisibleForTesting
    fun applyCertificateConfigs(sdkContext: SDKContext, certConfigSet: Set<SmimeCertificateConfiguration>) {
        // Passes the full configuration set to the newer downloader in a single call.
        newCertificateDownloaderLazy.get().updateSmimeCertificates(sdkContext, certConfigSet)
    }

    @VisibleForTesting
    open fun mergeConfig(currentConfig: AccountManager2, newConfig: AccountManager2) {
        // The target is the parameter, which applyConfigChange passes as the injected
        // currentConfig.
        currentConfig.restoreFrom(context, newConfig)
    }

    @VisibleForTesting
    fun downloadCertificates(accountSettings: ServerConfig, emailAddress: String, accountId: Long) {
        // Fetches the SDK context on every call and downloads certificates for one account.
        certificateDownloaderLazy.get().downloadSmimeCertificates(accountSettings, emailAddress, accountId, sdkContextManagerLazy.get().getSdkContext())
    }

    @VisibleForTesting
    open fun clearConfig(currentConfig: AccountManager2) {
        // reset comes before initialize, so initialization starts from an empty state.
        currentConfig.reset()
        currentConfig.initialize(context)
    }

    // An account's connection values: what AccountCreator hands HostAuth.setConnection (host, port,
    // SSL, client certificate alias).
    private fun ServerConfig.getConnectionSetting() = listOf(getHost(), getPort(), isSslEnabled(), getCertAlias())

    fun resetConnectionIfChanged(oldSettings: ServerConfig, newSettings: ServerConfig) {
        // Comparing the lists means any one of the four values differing, including null on one
        // side only, counts as a change.
        if (oldSettings.getConnectionSetting() != newSettings.getConnectionSetting()) {
            // getInstance may return null, in which case nothing is reset.
            ConnectionManager.getInstance()?.reset()
        }
    }

    @WorkerThread
    private fun getManagedAccount(emailAddress: String?): Account? {
        // A null email, or a lookup id of -1, returns null before any query. The cursor is closed
        // by use, and an empty result also gives null.
        if (emailAddress == null) {
            return null
        }
        val accountId = com.jalvidor.emailcommon.provider.Account.getAccountIdForEmailAddress(context, emailAddress)
        if (accountId == -1L) {
            return null
        }
        return context.contentResolver
                .query(EmailProvider.uiUri("uiaccount", accountId), UIProvider.ACCOUNTS_PROJECTION, null, null, null)
                ?.use { cursor -> if (cursor.moveToFirst()) Account(cursor) else null }
    }

    @VisibleForTesting
    open fun updateTrustSettings() {
        val trustConfig = getAccountAddresses()
        // The trust update runs only when a trust config exists and the evaluator reports that it
        // needs updating (revocation checks enabled for it): the stale revocation statuses are refreshed.
        if (trustConfig != null && trustEvaluator.isEnabledFor(trustConfig)) {
            // Called only for its effect; the returned status is not used.
            trustEvaluator.getNetworkStatus(context)
        }
    }

    @VisibleForTesting
    open fun updateContactsSettings(oldConfig: AccountManager2, newConfig: AccountManager2) {
        // When the old config was invalid, device contacts access is set from the new policy and
        // caller-ID migration is skipped. Otherwise a switch of contact sync from off to on sets
        // device contacts access, and every other case, including on to off, updates contact
        // suggestions instead.
        if (!oldConfig.isValid()) {
            val contactsPrefs = ContactPreferences(context)
            contactsPrefs.setAccessDeviceContacts(newConfig.getPolicy().getContactSyncType())
            return
        }

        migrateCallerIdPolicy(oldConfig)
        val oldSyncEnabled = oldConfig.getPolicy().isContactSyncEnabled()
        val newSyncEnabled = newConfig.getPolicy().isContactSyncEnabled()
        if (!oldSyncEnabled && newSyncEnabled) {
            val contactsPrefs = ContactPreferences(context)
            contactsPrefs.setAccessDeviceContacts(newConfig.getPolicy().getContactSyncType())
        } else {
            val contactsPrefs = ContactPreferences(context)
            contactsPrefs.setContactSuggestionsEnabled(newConfig.getPolicy().getContactSyncType())
        }
    }


    /**
     * Abstract base of the validation and pre-processing failures that process declares, so only
     * its subclasses can be thrown.
     */
    abstract class LanrilorConfigException(
        message: String? = null,
        cause: Throwable? = null
    ) : Exception(message, cause)

    class PreProcessException(
        message: String? = null,
        cause: Throwable? = null
    ) : LanrilorConfigException(message, cause) {
        constructor(message: String?) : this(message, null)
    }

    /**
     * Thrown by validateProfile for the first check that fails, with a message naming the failed
     * field.
     */
    class ValidationException(
        message: String? = null,
        cause: Throwable? = null
    ) : LanrilorConfigException(message, cause) {
        constructor(message: String?) : this(message, null)
    }

    /**
     * This derives from AccountSetupException, not LanrilorConfigException, so it propagates
     * through process under the other declared exception.
     */
    class PersonalAccountViolationException(cause: Throwable? = null) : AccountSetupException("Personal account violation detected", cause)

    companion object {

        @JvmField
        val TAG: String = LogTags.prefixTag("ConfigDelegate")

    }
}
