package app.upgrade

import android.content.ContentUris
import android.content.Context
import androidx.annotation.VisibleForTesting
import app.archive.ProviderQueries
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import app.logging11.Logger2
import app.mail.store.getChildParentAccounts
import account.policy.AccountManager2
import analytics2.AnalyticsConfig
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.prefs.EnsPreferences
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.pushnotification.ens.EnsReregisterWorker
import com.jalvidor.pushnotification.ens.EnsStateManager
import com.jalvidor.unified.providers.MailAppProvider
import javax.inject.Inject

/**
 * Application upgrade delegate for updating preferences or database entries related to ENS.
 *
 * @property context The application context.
 * @property logTag The log tag.
 *
 * @constructor Creates a new instance with the given [context].
 */
class EnsUpgradeDelegate(val context: Context) : UpgradeDelegate, InjectableTarget {

    val logTag = LogTags.prefixTag("EnsUpgradDelegat")

    @Inject
    lateinit var ensMgr : EnsStateManager

    @Inject
    lateinit var insecureEnsPreferences : EnsPreferences

    @Inject
    lateinit var mdmConfig : AccountManager2

    init {
        AppComponent.register(this)
    }

    override fun inject(injectionGraph: ApplicationInjectionGraph?) {
        // A null graph throws NullPointerException here.
        injectionGraph!!.inject(this)
    }

    override fun upgrade(fromVersion: Int) {

        // Each step has its own threshold, and the steps run in this order, not in threshold
        // order. Example: from 450, every step runs, with the 479 step first.
        if (fromVersion < 479) {
            upgradeEnsSettingForMma()
        }

        if (fromVersion < 455) {
            enableEnsForAccounts()
        }

        if (fromVersion < 457) {
            setDefaultEnsState()
        }

        if (fromVersion < 460) {
            syncEnsFlagsFromAccountFlags()
        }

        if (fromVersion < 472) {
            cleanupEnsForAccounts()
        }

        // Schedule ENS re-registration for registered accounts that no longer have
        // encrypted credentials.
        if (fromVersion < 473) {
            // A null registeredIds set skips the re-registration check entirely.
            val registeredAccts = insecureEnsPreferences.registeredIds

            if (registeredAccts != null) {
                Logger2.info(logTag, "Checking if we need to reregister with ENS.")
                for (id in registeredAccts) {
                    val encryptedToken = insecureEnsPreferences.getEncryptedCreds(id)
                    // A blank encrypted token counts as missing credentials; accounts with a
                    // non-blank token are not rescheduled.
                    if (encryptedToken.isBlank()) {
                        Logger2.info(logTag, "scheduleReregisterWithEns invoked for account with id $id.")
                        EnsReregisterWorker.enqueueReregister(id)

                    }
                }
            }
        }

        if (fromVersion < 485) {
            pushEnsSettingsToManager()
        }

        if (fromVersion < 488) {
            refreshEnsFromMdm()
        }
    }

    /**
     * Sets ENS state 2 for registered accounts whose push notifications are not enabled.
     */
    @VisibleForTesting
    fun enableEnsForAccounts() {
        if (ensMgr.hasAnyRegisteredAccount()) {
            val accounts = ensMgr.accountIds
            for (number in accounts) {
                val account = number.toLong()
                if (!ensMgr.isPushNotifyEnabled(account)) {
                    // Unregisters with state 2 only accounts whose push notifications are not
                    // enabled.
                    ensMgr.unregister(account, 2)
                }
            }
        }
    }

    /**
     * Removes tracked messages and synced counts of all accounts that are still registered with
     * EnsStateManager if not collecting analytics.
     */
    @VisibleForTesting
    fun cleanupEnsForAccounts() {
        // Tracked data is removed only when analytics are not allowed; otherwise nothing here
        // changes.
        if (!AnalyticsConfig(context).isAnalyticsAllowed) {
            val solsaZoDao = AppComponent.operations().insecureBoxerDatabase.solsaZoDao()
            val ensPreferences = AppComponent.operations().getEnsPreferences()
            if (ensMgr.hasAnyRegisteredAccount()) {
                val accounts = ensMgr.accountIds
                for (number in accounts) {
                    val account = number.toLong()
                    solsaZoDao.deleteByAccountId(account)

                    // Both the synced-and-pushed count and the synced-only count are cleared for
                    // each registered account.
                    ensPreferences.clearSyncedAndPushedCount(account)
                    ensPreferences.clearSyncedOnlyCount(account)
                }
            }
        }
    }

    /**
     *
     * Changes ENS settings key to be compatible with MMA.
     */
    fun upgradeEnsSettingForMma() {
        val provider = MailAppProvider.getInstance()

        // A null provider or a missing tertiary account leaves the settings unchanged.
        val account = provider?.tertiaryAccount

        if (account != null) {
            val rawConfig = insecureEnsPreferences.legacyConfig

            if (rawConfig != null) {
                Logger2.info(logTag, "Handling ENS setting upgrade to make it MMA compliant")

                // The legacy config is stored under the id parsed from the end of the account URI;
                // this code does not remove the legacy value.
                val accountId = ContentUris.parseId(account.uri)
                insecureEnsPreferences.setConfig(accountId, rawConfig)
            }
        }
    }

    /**
     * Sets ENS state 1 for registered accounts that are missing or whose sync interval is not -2.
     */
    @VisibleForTesting
    fun setDefaultEnsState() {
        if (ensMgr.hasAnyRegisteredAccount()) {
            val accounts = ensMgr.accountIds
            for (number in accounts) {
                val account = number.toLong()
                val emailAccount = Account.findById(context, account)
                // A registered id with no matching Account is also given state 1.
                if (emailAccount == null || emailAccount.syncInterval != -2) {
                    ensMgr.unregister(account, 1)
                }
            }
        }
    }

    /**
     * Pushes the configuration to the manager to trigger registration if required.
     */
    fun pushEnsSettingsToManager() {
        val allEnsSettings = AppComponent.operations().mdmConfig.detailsMap
        // An empty settings collection sends no config update.
        if (allEnsSettings.isNotEmpty()) {
            Logger2.info(logTag, "Update ENS config and trigger registration if required")
            fetchEnsStateManager().sendConfigUpdate(allEnsSettings)
        }
    }

    @VisibleForTesting
    fun fetchEnsStateManager(): EnsStateManager {
        // Obtains the manager from AppComponent instead of the injected ensMgr.
        return AppComponent.operations().getEnsStateManager()
    }

    @VisibleForTesting
    fun syncEnsFlagsFromAccountFlags() {
        if (ensMgr.hasAnyRegisteredAccount()) {
            val accounts = ensMgr.accountIds
            // Set the ENS flag of each account from bit 0x800000 of its account flags.
            for (number in accounts) {
                val account = number.toLong()
                val uri = ContentUris.withAppendedId(Account.CONTENT_URI, account)
                val flags = ProviderQueries.queryInt(context, uri,
                        arrayOf("flags"), null, null, null, 0, 0)
                // Examples: flags 0x800001 sets the account flag to true; 0x000001 sets it to
                // false.
                ensMgr.setAccountFlag(flags and 0x800000 != 0, account)
            }
        }
    }

    /**
     * Refreshes any cached ENS settings in the configuration service with any settings that are
     * now global.
     */
    @VisibleForTesting
    fun refreshEnsFromMdm() {
        // Refreshed first, so the getDetails lookups below read the refreshed values.
        mdmConfig.refresh()

        for (address in getChildParentAccounts(context).keys) {
            val accountId = Account.getIdByEmailAddress(context, address)

            // Addresses with no local account (-1) and addresses with a null config are skipped.
            if (accountId != -1L) {
                val config = mdmConfig.getDetails(address)
                if (config != null) {
                    insecureEnsPreferences.setConfig(accountId, config)
                }
            }
        }
    }

}
