/*
 * Builds the ENS health item shown on the health check screen. It takes checker 3 from the
 * assistant and, if that checker exists, combines its current status and the assistant's overall
 * status with flags read for the active account: ENS config validity plus push enabled, upgrade
 * need, and policy blocking. Each flag property looks up the active account again through
 * getActiveAccount. Each property returns false when there is no MailAppProvider instance or no
 * account.
 */
package healthcheck

import android.app.Activity
import android.content.ContentUris
import app.crypto.AccountSecurity
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.feature.FeatureRegistry
import app.health.EnsRegistrationAction
import app.model2.Flagged
import app.model2.Item2
import com.jalvidor.pushnotification.ens.EnsStateManager
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.MailAppProvider
import exchange.protocol.EasProtocol
import javax.inject.Inject

/**
 * Collects all of the data needed to display a [Flagged]
 */
class EnsHealthDataProvider(private val activity: Activity)
    : AssistantHealthChecker(3, 3) {

    @Inject
    internal lateinit var featureRegistry: FeatureRegistry

    @Inject
    internal lateinit var ensStateManager: EnsStateManager

    init {
        // Fills the lateinit featureRegistry and ensStateManager at construction, so the
        // properties below can be read as soon as the object exists.
        AppComponent.inject(this)
    }

    override fun createData(): Item2 {
        // With no checker 3 registered, an empty Flagged built from its default arguments is
        // returned instead.
        val ensHealth = assistant.getChecker(3) ?:
                return Flagged()

        val needsUpgrade = needsAccountUpgrade
        // Because of short-circuit evaluation, push state is only queried when the ENS config is
        // valid.
        return Flagged(ensHealth.getCurrentStatus(), assistant.overallStatus.overallHealthStatus,
                isEnsEnabled && isPushEnabled, needsUpgrade, isBlockedByPolicy,
                listOf(EnsRegistrationAction(activity, ensHealth.getCurrentStatus())))
    }

    override fun inject(component: ApplicationInjectionGraph?) {
        component?.injectEnsHealthDataProvider(this)
    }

    val isPushEnabled: Boolean
        get() {
            val account = getActiveAccount() ?: return false
            // ContentUris.parseId takes the trailing numeric path segment of the account URI as
            // the id that EnsStateManager is keyed by.
            val accountId = ContentUris.parseId(account.uri)
            return ensStateManager.isPushNotifyEnabled(accountId)
        }

    val isEnsEnabled: Boolean
        get() {
            val account = getActiveAccount() ?: return false
            val accountId = ContentUris.parseId(account.uri)
            return ensStateManager.isEnsConfigValid(accountId)
        }

    val needsAccountUpgrade: Boolean
        get() {
            val account = getActiveAccount() ?: return false
            // True only for Exchange accounts whose protocol version passes isAtLeast14_0; every
            // other account type yields false.
            return account.isExchangeAccount && EasProtocol.isAtLeast14_0(account.protocolVersion)
        }

    val isBlockedByPolicy: Boolean
        get() {
            val account = getActiveAccount() ?: return false
            // Blocked means AccountSecurity reports the account as not secure for this application
            // context.
            return !AccountSecurity.isSecure(activity.applicationContext, account)
        }

    private fun getActiveAccount(): Account? {
        val accountManager = MailAppProvider.getInstance() ?: return null

        // The feature flag picks which account the ENS checks apply to: tertiaryAccount when
        // enabled, defaultAccount otherwise.
        return if (featureRegistry.isEnabled("multiple_managed_account_support"))
            accountManager.tertiaryAccount
        else
            accountManager.defaultAccount
    }
}
