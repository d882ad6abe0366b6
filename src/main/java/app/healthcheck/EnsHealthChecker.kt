/*
 * Rates ENS health for one mail account, as the checker registered under type 3. computeStatus
 * first gates on account presence, on ensStateManager config and push settings, and on
 * checkConnection. Only when all of these pass does it query the account's ENS state and map it to
 * a status. That state is cached in ensState for getReason, while getStatusMessage queries the
 * state afresh. getCurrentAccount picks the account from a feature toggle, and every
 * ensStateManager call is keyed by the id parsed from that account's URI.
 */
package app.healthcheck

import android.content.ContentUris
import android.content.Context
import app.connection.checkConnection
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import app.healthcheck.listener.HealthCheckListener
import com.jalvidor.email.prefs.HealthCheckPrefs
import com.jalvidor.pushnotification.ens.EnsStateManager
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.MailAppProvider
import java.util.Locale
import javax.inject.Inject

open class EnsHealthChecker(context: Context, listener: HealthCheckListener, prefs: HealthCheckPrefs)
    : HealthChecker(context, 3, listener, prefs), InjectableTarget {

    @Inject
    lateinit var ensStateManager: EnsStateManager

    /**
     * Changes only when computeStatus reaches its final branch, so getReason reports the last
     * state that was actually queried.
     */
    private var ensState = "None"

    init {
        AppComponent.inject(this)
    }

    /**
     * {@inheritDoc}
     */
    override fun inject(injectionGraph: ApplicationInjectionGraph?) {
        injectionGraph?.inject(this)
    }

    override fun onReset() {
    }

    override fun getEventProperties(): Map<String, Any>? = null

    override fun computeStatus(): Int {
        // A null provider or a lastAccountPosition of 0 both rate UNKNOWN before any account is
        // looked up.
        if ((MailAppProvider.getInstance()?.lastAccountPosition ?: 0) == 0)
            return HEALTH_STATUS_UNKNOWN

        val account = getCurrentAccount() ?: return HEALTH_STATUS_UNKNOWN
        val accountId = ContentUris.parseId(account.uri)

        // Checks run in order: invalid config or disabled push gives MODERATE, and a failed
        // connection check gives UNKNOWN before the state is ever queried.
        return when {
            !ensStateManager.isEnsConfigValid(accountId) -> HEALTH_STATUS_MODERATE
            !ensStateManager.isPushNotifyEnabled(accountId) -> HEALTH_STATUS_MODERATE
            !checkConnection(context, account) -> HEALTH_STATUS_UNKNOWN
            else -> {
                ensState =queryEnsState()
                stateToHealth(ensState)
            }
        }
    }

    override fun getReason(): String = String.format("ENS state changed to %s", ensState)

    override fun getStatusMessage(): String {
        return String.format(Locale.US, "Ens health status: %s , Ens state: %s",
                HealthCheckStrings.getStatusLabel(status), queryEnsState())
    }

    override fun isEnabled() = true

    /**
     * "None" and "Unregistered" map to AT_RISK; any other state string counts as GOOD.
     */
    private fun stateToHealth(state: String) =
            if (state == "None" || state == "Unregistered") HEALTH_STATUS_AT_RISK
            else HEALTH_STATUS_GOOD

    private fun queryEnsState(): String {
        // With no account this returns "None", which stateToHealth rates AT_RISK.
        val currentAccount = getCurrentAccount() ?: return "None"
        return ensStateManager.getEnsState2(ContentUris.parseId(currentAccount.uri))
    }

    private fun getCurrentAccount(): Account? {
        val mailProvider = MailAppProvider.getInstance() ?: return null
        // When multiple managed account support is on, the tertiary account is checked instead of
        // the default one.
        return if (AppComponent.getObjectGraph()
                        .featureToggles
                        .isFeatureEnabled("multiple_managed_account_support")) {
            mailProvider.tertiaryAccount
        } else {
            mailProvider.defaultAccount
        }
    }
}
