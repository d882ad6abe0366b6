/*
 * Applies a managed Exchange profile to the app's shared MDM configuration and creates, replaces
 * or leaves the managed mail account to match. process() runs the steps in a fixed order: validate
 * the profile, apply personal-account and threading rules, convert the profile to an MdmConfig,
 * and compare it with a snapshot of the current one. A changed config takes the full update path.
 * An unchanged valid config with no managed account only adds the account and pushes trust
 * settings. Afterwards, postProcess uses the accountId field set by either path to choose between
 * per-account updates and a certificate fetch.
 */
package com.jalvidor.sdk

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.lanrilor.sdk.certificate.SCEPCertificateFetcher
import com.jalvidor.common.logging.Logger
import com.jalvidor.common.logging.LogTags
import com.jalvidor.contacts.list.CallerIdHelper
import com.jalvidor.email.R
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.utility.Utility
import com.jalvidor.injection.ObjectGraphController
import com.jalvidor.model.MdmConfigCreator
import com.jalvidor.model.api.AccountPolicy
import com.jalvidor.model.api.MdmConfig
import com.jalvidor.pushnotification.ens.EnsStateManager
import com.jalvidor.sdk.api.profile.ExchangeProfile
import com.jalvidor.sdk.certificate.trust.TrustEvaluator
import com.jalvidor.settings.fragments.AccountSettingsFragment
import com.jalvidor.unified.providers.MailAppProvider
import com.jalvidor.unified.widget.BaseWidgetProvider
import java.net.URI
import java.net.URISyntaxException

open class LanrilorConfigDelegate(
    private val newProfile: ExchangeProfile?,
    private val context: Context
) {

    /**
     * Resolved once per delegate; every later collaborator lookup except updateEnterpriseContent
     * goes through this reference.
     */
    private val objectGraph = ObjectGraphController.getObjectGraph()

    /**
     * The shared live config object. cleanupPersonalAccountViolation and applyConfig change it in
     * place, so its state depends on how far process() has run.
     */
    private val currentConfig = objectGraph.mdmConfig

    /**
     * -1 means no account was created during this run. addAccount's result replaces it, and
     * fetchSDKProfileCerts may fill it from the managed account's URI.
     */
    private var accountId = -1L

    /**
     * Written only by handleNoChangeConfig, from sendNewTrustSettingsToSDK's result.
     */
    private var newSMIMETrustSettingsPassedToSDK = false

    @VisibleForTesting
    protected open var validationPerformed = false

    @VisibleForTesting
    protected open var trustEvaluator: TrustEvaluator = objectGraph.trustEvaluator

    /**
     * May be null; setUpSdkForSCEP then skips both retry settings silently.
     */
    var scepCertificateFetcher : SCEPCertificateFetcher? = objectGraph.sdkCertificateManager.scepCertificateFetcher

    @WorkerThread
    @Throws(LanrilorConfigException::class, AccountSetupException::class)
    fun process() {
        // Must run first: every later step force-unwraps newProfile and relies on the checks made
        // here.
        validate()
        // May throw PreProcessException, which stops the run before any account work.
        preProcess()
        val newConfig = convertNewProfileToConfig(newProfile)
        // Taken before any step below updates currentConfig, so it keeps the pre-update values for
        // the later comparisons.
        val oldConfig = currentConfig.duplicate()

        // If neither branch runs, accountId stays -1 and postProcess falls through to the
        // certificate fetch.
        if (newConfig != oldConfig) {
            Logger.i(LOG_TAG, "Updating account")
            handleConfigChanged(oldConfig, newConfig)
        } else if (newConfig.isValid && !hasManagedAccount()) {
            Logger.i(LOG_TAG, "Adding new account")
            handleNoChangeConfig(newConfig)
        }

        // Runs on every path that does not throw.
        postProcess(oldConfig, newConfig)
    }

    @Throws(ValidationException::class)
    private fun validate() {
        validationPerformed = true
        // apply returns the profile itself, so the elvis throw fires only when newProfile is null.
        // Checks run in order, and the first failure decides the message.
        newProfile?.apply {
            if (isEmpty) throw ValidationException("Profile can not be null/empty")
            if (!isHostValid(serverAddress)) throw ValidationException("Host address can not be null/empty")
            if (emailAddress.isNullOrEmpty()) throw ValidationException("Email address can not be null/empty")
            if (description.isNullOrEmpty()) throw ValidationException("Account description can not be null/empty")
        } ?: throw ValidationException("Profile can not be null/empty")
    }

    @WorkerThread
    private fun preProcess() {
        // Safe only because validate() has already rejected a null profile.
        newProfile!!.let { profile ->
            val emailAddress = profile.emailAddress
            val description = profile.description
            val allowPersonalAccounts = profile.allowPersonalAccounts
            // Throws on a violation, so the cleanup two lines down runs only when there is no
            // violation and clears any violation recorded earlier.
            handlePersonalAccountViolations(emailAddress, description, allowPersonalAccounts,
                    currentConfig)
            disableConversationThreading(profile.isConversationThreadingEnabled)
            cleanupPersonalAccountViolation(currentConfig)
        }
    }

    @VisibleForTesting
    fun hasManagedAccount(): Boolean {
        // A null provider is logged at wtf level and counted as "no managed account".
        val provider = MailAppProvider.getInstance()
        if (provider == null) {
            Logger.wtf(LOG_TAG, "MailAppProvider is null")
        }
        return provider?.managedAccount != null
    }

    @WorkerThread
    private fun postProcess(oldConfig: MdmConfig, newConfig: MdmConfig) {
        // Throws if the new config carries no email address.
        val emailAddress = newConfig.accountSettings.email!!

        // A set accountId means an account was added in this run, so caller ID, widgets and
        // optional S/MIME certificates are refreshed for it.
        if (accountId != -1L) {
            setCallerIdDefaultEnabling(oldConfig, newConfig)
            updateAllWidgets()
            val smimePreferenceStorage = objectGraph.smimePreferenceStorage
            if (smimePreferenceStorage.isEnabled) {
                updateSMIMECertificates(newConfig, emailAddress)
            }
        } else {
            // No account was added in this run; fetchSDKProfileCerts looks up the managed account
            // itself.
            val certificateDownloader = objectGraph.certificateDownloader
            fetchSDKProfileCerts(certificateDownloader, emailAddress)
        }
    }

    @VisibleForTesting
    protected open fun isHostValid(host: String?): Boolean {
        when {
            host.isNullOrEmpty() -> return false
            else -> {
                try {
                    val serverUri = getAbsoluteUri(host!!)
                    if (serverUri.authority.isNullOrEmpty() || serverUri.host.isNullOrEmpty()) {
                        Logger.w(LOG_TAG, "Invalid server address received from console: %s", host)
                        return false
                    }
                } catch (e: URISyntaxException) {
                    Logger.e(LOG_TAG, e, "Unable to parse server address: %s", host)
                    return false
                }
            }
        }

        return true
    }

    /**
     * Get absolute URI from host (eg. https://server.example).
     *
     * The host is converted with default scheme (i.e. https) when it is not absolute. In that case,
     * the URI is absolute as a result.
     *
     * @param uri user-provided uri
     * @return absolute URI
     * @throws URISyntaxException
     */
    @VisibleForTesting
    protected open fun getAbsoluteUri(uri: String): URI {
        return if (!uri.contains("://")) {
            URI("https://$uri")
        } else {
            URI(uri)
        }
    }

    @WorkerThread
    @VisibleForTesting
    @Throws(PreProcessException::class)
    protected open fun handlePersonalAccountViolations(emailAddress: String, description: String,
                                                       allowPersonalAccounts: Boolean, config: MdmConfig) {
        // Records the violation on the given config, persists and broadcasts it, then aborts
        // processing by throwing.
        if (!allowPersonalAccounts && hasPersonalAccounts()) {
            config.setPersonalAccountViolation(emailAddress, description)
            config.save(context)
            config.notifyChanged(context)

            throw PreProcessException("Personal account violation detected")
        }
    }

    @VisibleForTesting
    protected open fun cleanupPersonalAccountViolation(currentConfig: MdmConfig) {
        // Clears both the email and the description of any recorded violation, then persists and
        // broadcasts the config even when nothing was set.
        currentConfig.setPersonalAccountViolation(null , null)
        currentConfig.save(context)
        currentConfig.notifyChanged(context)
    }

    @VisibleForTesting
    protected open fun disableConversationThreading(isThreadingEnabled: Boolean) {
        // Only applied while there are no accounts yet
        MailAppProvider.getInstance()?.let {
            // Only ever turns threading off, never back on.
            if (!isThreadingEnabled && it.accountCount == 0) {
                val preferences = objectGraph.preferences
                preferences.setConversationThreadingEnabled(false)
            }
        }
    }

    @VisibleForTesting
    @WorkerThread
    protected open fun hasPersonalAccounts(): Boolean {
        // Accounts without flag 0x200000 are counted as personal accounts
        return EmailContent.count(context, Account.CONTENT_URI,
                "(flags & 2097152) = 0",
                null) > 0
    }

    @VisibleForTesting
    protected open fun convertNewProfileToConfig(profile: ExchangeProfile?): MdmConfig {
        val configCreator = MdmConfigCreator(context)
        // Receives a non-null profile when called from process(), because validate() runs first.
        return configCreator.toMdmConfig(profile)
    }

    @WorkerThread
    @VisibleForTesting
    protected open fun handleEmailConfigChange(oldConfig: MdmConfig, newConfig: MdmConfig) {
        // only need to delete exchange acct if its config has changed
        if (hasEmailConfigChanged(newConfig, oldConfig)) {
            val emailAddress = oldConfig.accountSettings.email
            deleteExchangeAccount(MailAppProvider.getAccountFromEmail(emailAddress))
        }
    }

    @WorkerThread
    @VisibleForTesting
    protected open fun deleteExchangeAccount(account: com.jalvidor.unified.providers.Account?): Boolean {
        // A null account short-circuits to false without calling deleteAccount.
        return account != null && AccountSettingsFragment.deleteAccount(context, account, true)
    }

    @VisibleForTesting
    protected open fun hasEmailConfigChanged(oldConfig: MdmConfig, newConfig: MdmConfig): Boolean {
        // A change matters only when both configs are valid. Example: an invalid old config (no
        // account set up yet) never triggers a deletion.
        return oldConfig.isValid &&
                newConfig.isValid &&
                (hasUserNameChanged(oldConfig, newConfig) ||
                        hasEmailAddressChanged(oldConfig, newConfig) ||
                        hasServerAddressChanged(oldConfig, newConfig) ||
                        hasDomainChanged(oldConfig, newConfig))
    }

    @VisibleForTesting
    protected open fun hasUserNameChanged(oldConfig: MdmConfig, newConfig: MdmConfig): Boolean {
        val oldUserName = oldConfig.accountSettings.userName
        val newUserName = newConfig.accountSettings.userName
        // Case-insensitive. No old user name means unchanged, but an old name with a null new one
        // counts as changed.
        return oldUserName != null && !oldUserName.equals(newUserName, ignoreCase = true)
    }

    @VisibleForTesting
    protected open fun hasEmailAddressChanged(oldConfig: MdmConfig, newConfig: MdmConfig): Boolean {
        val oldEmailAddress = oldConfig.accountSettings.email
        val newEmailAddress = newConfig.accountSettings.email
        // Same rule as the user name: a null old address never counts as a change, and the
        // comparison ignores case.
        return when (oldEmailAddress) {
            null -> false
            else -> !oldEmailAddress.equals(newEmailAddress, ignoreCase = true)
        }
    }

    @VisibleForTesting
    protected open fun hasServerAddressChanged(oldConfig: MdmConfig, newConfig: MdmConfig): Boolean {
        val oldServerUrl = oldConfig.accountSettings.serverUrl
        val newServerUrl = newConfig.accountSettings.serverUrl

        // A missing URL on either side is treated as unchanged, not as a change.
        if (oldServerUrl.isNullOrEmpty() || newServerUrl.isNullOrEmpty()) {
            return false
        }

        return try {
            val oldUri = getAbsoluteUri(oldServerUrl.lowercase())
            val newUri = getAbsoluteUri(newServerUrl.lowercase())
            return !(newUri.scheme.equals(oldUri.scheme, true) && newUri.authority.equals(oldUri.authority, ignoreCase = true))
        } catch (e: URISyntaxException) {
            Logger.w(LOG_TAG, "Could not parse URL")
            return false
        }
    }

    @VisibleForTesting
    protected open fun hasDomainChanged(oldConfig: MdmConfig, newConfig: MdmConfig): Boolean {
        val oldDomain = oldConfig.accountSettings.domain
        val newDomain = newConfig.accountSettings.domain
        // Equality is decided by Utility.areStringsEqual on the raw domain values.
        return !Utility.areStringsEqual(oldDomain, newDomain)
    }

    @VisibleForTesting
    @Throws(AccountSetupException::class)
    protected open fun addAccount(newConfig: MdmConfig): Long {
        val accountCreator = AccountCreator(context)
        // Gets currentConfig before handleConfigChanged applies the new config to it, so the
        // creator sees the previous settings next to the new ones.
        return accountCreator.createAccount(currentConfig, newConfig)
    }

    @VisibleForTesting
    protected open fun handleOverrideSSOFlagChanges(newSSOActivateSSOPolicy: Boolean,
                                          sdkPasscodePolicy: SDKPasscodePolicy) {
        val insecurePreferences = objectGraph.insecurePreferences

        // Acts only from state 0. Any other migration state is left alone, and nothing here resets
        // it.
        if (insecurePreferences.passcodeMigrationState == 0) {
            if (newSSOActivateSSOPolicy && sdkPasscodePolicy.isAppPasscodeSet) {
                Logger.i(LOG_TAG, "Setting app state to migrate from app to SDK passcode mode")
                // 2: migrate from app passcode to SDK passcode
                insecurePreferences.setPasscodeMigrationState(2)
            }
        }
    }

    @VisibleForTesting
    protected open fun maybeEnableAccountSyncInInsecurePrefs(newConfig: MdmConfig) {
        val appConfig = newConfig.accountSettings
        val accountSyncEnabled = appConfig.accountSyncEnabled
        val insecurePrefs = objectGraph.insecurePreferences
        val syncEnabled = insecurePrefs.isAccountSyncEnabled

        // A null policy value counts as true. The preference is written only when it differs, and
        // it can be set to false as well as true. Example: policy null with stored false writes
        // true.
        if (syncEnabled != if (accountSyncEnabled == null) true else accountSyncEnabled) {
            insecurePrefs.setAccountSyncEnabled(if (accountSyncEnabled == null) true else accountSyncEnabled)
        }
    }

    @VisibleForTesting
    protected open fun applyConfig(currentConfig: MdmConfig, newConfig: MdmConfig) {
        // Mutates the shared config in place; later steps read ENS settings from it.
        currentConfig.update(context, newConfig)
    }

    @VisibleForTesting
    protected open fun getEnsStateManager(): EnsStateManager {
        val ensStateManager = objectGraph.ensStateManager
        return ensStateManager
    }

    @VisibleForTesting
    protected open fun setUpSdkForOCSP(appSettings: ExchangeProfile) {
        // Updates the shared provider from the profile, then hands it to the evaluator
        // unconditionally, unlike sendNewTrustSettingsToSDK.
        val sdkConfig = objectGraph.trustCheckConfigurationProvider
        sdkConfig.update(appSettings)
        trustEvaluator.setConfiguration(sdkConfig)
    }

    @VisibleForTesting
    protected open fun setUpSdkForSCEP(appSettings: ExchangeProfile) {
        // -1 or lower leaves the fetcher's current value untouched.
        if (appSettings.scepRetryCount > -1) {
            scepCertificateFetcher?.a(appSettings.scepRetryCount)
        }
        if (appSettings.scepRetryInterval > -1) {
            scepCertificateFetcher?.b(appSettings.scepRetryInterval)
        }
    }

    @VisibleForTesting
    protected open fun refreshCertificatesRevocationStatusIfRequired() {
        // Refresh the OCSP status of certificates when OCSP results cache has been cleared
        if (trustEvaluator.isRevocationCheckEnabled) {
            if (trustEvaluator.isCacheCleared) {
                Logger.i(LOG_TAG, "OCSP results cache cleared. Refreshing the cache...")
                // The cache is refreshed only when the status check returns 1; any other result
                // leaves it as is.
                if (trustEvaluator.checkRevocationStatus(context) == 1) {
                    trustEvaluator.refreshCache()
                }
            }
        }
    }

    @VisibleForTesting
    protected open fun sendNewTrustSettingsToSDK(appSettings: ExchangeProfile): Boolean {
        val sdkConfig = objectGraph.trustCheckConfigurationProvider
        sdkConfig.update(appSettings)

        // S/MIME is checked first; TLS settings are compared only when S/MIME ones are unchanged.
        // Either change applies the configuration once and returns true.
        val changedForSMIME = trustEvaluator.hasSmimeSettingsChanged(sdkConfig)
        if (changedForSMIME) {
            Logger.d(LOG_TAG, "OCSP settings for S/MIME certs changed.")
            trustEvaluator.applyConfiguration(sdkConfig)
            return true
        } else {
            val changedForTLS = trustEvaluator.hasTlsSettingsChanged(sdkConfig)
            if (changedForTLS) {
                Logger.d(LOG_TAG, "OCSP settings for TLS certs changed.")
                trustEvaluator.applyConfiguration(sdkConfig)
                return true
            }
        }
        return false
    }

    @VisibleForTesting
    protected open fun setCallerIdDefaultEnabling(oldConfig: MdmConfig, newConfig: MdmConfig) {
        // With no valid previous config, caller ID is enabled from the new policy.
        if (!oldConfig.isValid) {
            CallerIdHelper(context).enable(newConfig.accountPolicy.callerIdPolicy)
        } else {
            val oldAccountPolicy = oldConfig.accountPolicy
            val newAccountPolicy: AccountPolicy

            // Enable is used only for a disabled-to-enabled switch; every other valid-old-config
            // case refreshes with the new policy.
            if (!oldAccountPolicy.isCallerIdEnabled) {
                newAccountPolicy = newConfig.accountPolicy

                if (newAccountPolicy.isCallerIdEnabled) {
                    CallerIdHelper(context).enable(newConfig.accountPolicy.callerIdPolicy)
                    return
                }
            }
            CallerIdHelper(context).refresh(newConfig.accountPolicy.callerIdPolicy)
        }
    }

    @VisibleForTesting
    protected open fun updateAllWidgets() {
        // Passes the app's MIME type string resource to BaseWidgetProvider.updateAllWidgets.
        BaseWidgetProvider.updateAllWidgets(context, context.getString(R.string.application_mime_type))
    }

    @VisibleForTesting
    protected open fun updateSMIMECertificates(newConfig: MdmConfig, emailAddress: String) {
        val certificateDownloader = objectGraph.certificateDownloader
        val appSettings = newConfig.accountSettings
        // Relies on accountId having been set by addAccount; postProcess calls this only in that
        // case.
        certificateDownloader.updateSmimeCertificates(appSettings, emailAddress, accountId)
    }

    @VisibleForTesting
    protected open fun fetchSDKProfileCerts(certificateDownloader: CertificateDownloader, emailAddress: String) {
        // When no managed account exists, the method returns without fetching anything. Otherwise
        // the parsed ID is stored in the field for later use.
        if (accountId == -1L) {
            val account = MailAppProvider.getInstance()?.managedAccount ?: return
            accountId = ContentUris.parseId(account.uri)
        }
        certificateDownloader.fetchSdkProfileCertificates(accountId, emailAddress, objectGraph.sdkContextManager.sdkContext)
    }

    @Throws(AccountSetupException::class)
    private fun handleConfigChanged(oldConfig: MdmConfig, newConfig: MdmConfig) {
        // Runs before addAccount, so an account whose identity changed is removed before the new
        // one is created.
        handleEmailConfigChange(oldConfig, newConfig)
        maybeEnableAccountSyncInInsecurePrefs(newConfig)

        if (!hasManagedAccount()) {
            // Set before the account is created, so the flag is true even if addAccount throws.
            objectGraph.insecurePreferences.setHasManagedAccount(true)
        }

        // add account
        accountId = addAccount(newConfig)
        // Saved before applyConfig copies it into the shared currentConfig.
        newConfig.save(context)

        val newSSOActivateSSOPolicy = newConfig.accountPolicy.isSsoActivated

        // Handle override SSO flag change
        handleOverrideSSOFlagChanges(newSSOActivateSSOPolicy, objectGraph.sdkPasscodePolicy)

        // From here on currentConfig holds the new settings, which the OCSP, ENS and
        // enterprise-content steps below build on.
        applyConfig(currentConfig, newConfig)

        // Non-null after validate(). The local shadows the nullable field.
        val newProfile = this.newProfile!!

        setUpSdkForOCSP(newProfile)
        setUpSdkForSCEP(newProfile)

        refreshCertificatesRevocationStatusIfRequired()

        getEnsStateManager().updateSettings(currentConfig.ensSettings)

        // Receives the pre-update snapshot, so it can detect a toggle even though currentConfig
        // has already been updated.
        updateEnterpriseContent(oldConfig, newConfig)
    }

    @SuppressLint("ApplySharedPref")
    @WorkerThread
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun updateEnterpriseContent(oldConfig: MdmConfig, newConfig: MdmConfig) {
        // Runs only when the enterprise-content flag flipped. Backup is then allowed if eligible,
        // but never disallowed here.
        if (isEnterpriseContentToggled(oldConfig, newConfig)) {
            ObjectGraphController.getObjectGraph().preferences.let { preferences ->
                preferences.setEnterpriseContentEnabled(
                    newConfig.boxerSettings.isEnterpriseContentEnabled
                )

                if (preferences.isBackupAccountEligible) {
                    // Stored with commit(), hence the ApplySharedPref suppression
                    preferences.setEnterpriseBackupAllowed(true)
                }
            }
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun isEnterpriseContentToggled(oldConfig: MdmConfig, newConfig: MdmConfig): Boolean {
        // Only the new config's validity is checked; an invalid old config still contributes its
        // flag to the comparison.
        if (newConfig.isValid) {
            val newUseToggle = newConfig.boxerSettings.isEnterpriseContentEnabled
            val oldUseToggle = oldConfig.boxerSettings.isEnterpriseContentEnabled

            if (newUseToggle != oldUseToggle) {
                return true
            }
        }
        return false
    }

    @Throws(AccountSetupException::class)
    private fun handleNoChangeConfig(newConfig: MdmConfig) {
        // The config is unchanged, so unlike handleConfigChanged no deletion, save or apply
        // happens here.
        accountId = addAccount(newConfig)
        objectGraph.insecurePreferences.setHasManagedAccount(true)
        newSMIMETrustSettingsPassedToSDK = sendNewTrustSettingsToSDK(newProfile!!)

        // A revocation refresh is attempted only when trust settings were actually pushed.
        if (newSMIMETrustSettingsPassedToSDK) {
            refreshCertificatesRevocationStatusIfRequired()
        }
    }

    /**
     * Common base of the two checked failures process() can raise from validation and
     * pre-processing.
     */
    abstract class LanrilorConfigException(
        detailMessage: String? = null,
        throwable: Throwable? = null
    ) : Exception(detailMessage, throwable)
    /**
     * Thrown by validate() for a missing profile or a missing host, email or description.
     */
    class ValidationException(detailMessage: String? = null, throwable: Throwable? = null)
        : LanrilorConfigException(detailMessage, throwable) {
        constructor(detailMessage: String?) : this(detailMessage, null)
    }
    /**
     * Thrown when personal accounts exist but the profile disallows them.
     */
    class PreProcessException(detailMessage: String? = null, throwable: Throwable? = null)
        : LanrilorConfigException(detailMessage, throwable) {
        constructor(detailMessage: String?) : this(detailMessage, null)
    }

    companion object {

        private val LOG_TAG: String = LogTags.prefixTag("ConfigDelegate")
    }
}
