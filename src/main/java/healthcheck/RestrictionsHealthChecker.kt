package healthcheck

import android.content.ContentUris
import android.content.Context
import app.di4.AppComponent
import app.model2.Item2
import app.model2.Options
import app.security4.AccountPreferences
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.unified.providers.MailAppProvider
import app.secure.UpdateListener

/**
 * Health checker for MDM Restrictions
 */
class RestrictionsHealthChecker(val context: Context): HealthChecker(4), UpdateListener {

    private var delegate: AccountPreferences = AppComponent.getComponent().getAccountPreferences()
    private var account: Account? = null

    /**
     * The account is resolved on the first successful call and then cached. With no provider or
     * account, this returns unavailable Options and tries again on the next call.
     */
    override fun createData(): Item2 {
        if (account == null) {
            val mailAppProvider = MailAppProvider.getInstance()
            mailAppProvider?.let {
                // With the multiple managed account flag on, the tertiary account is used instead
                // of the default one.
                val mailAccount: com.jalvidor.unified.providers.Account? = if (AppComponent.getComponent().getFeatureFlags().isEnabled("multiple_managed_account_support")) {
                    mailAppProvider.getTertiaryAccount()
                } else {
                    mailAppProvider.getDefaultAccount()
                }
                mailAccount?.let {
                    account = Account.findById(context, ContentUris.parseId(mailAccount.uri))
                    return createRestrictionsData()
                }
            }
            return Options(enabled = false)
        } else {
            return createRestrictionsData()
        }
    }

    override fun register() {
        delegate.addListener(this)
    }

    override fun unregister() {
        delegate.removeListener(this)
    }

    private fun createRestrictionsData(): Options {
        // A missing account or settings yields unavailable Options rather than
        // partial data.
        val acc = account ?: return Options(enabled = false)
        val settings = delegate.getAccountSettings() ?: return Options(enabled = false)
        // Each field as RestrictionsHealthCheckViewHolder shows it, filled from the app-wide
        // restrictions: the sync windows are the restrictions' maximums. The restrictions hold one
        // widget switch for both widgets, and no caller-id or personal-account switch, so those two
        // keep Options' "allowed" default.
        return Options(
                visible = settings.isCopyPasteAllowed(),
                active = settings.isCalendarExportAllowed(),
                pinned = settings.isContactsExportAllowed(),
                offset = settings.getEmailSyncWindow(),
                limit = settings.getCalendarSyncWindow(),
                expanded = settings.isHyperlinkRestricted(),
                labels = settings.getBlockedDomains(),
                wrapped = settings.isWidgetEnabled(),
                rounded = settings.isWidgetEnabled(),
                animated = settings.isScreenCaptureAllowed(),
                hidden = settings.isAppFilesDisabled()
        )
    }

    /**
     * This does not resolve the account, so until createData has found one, updates dispatch
     * unavailable Options.
     */
    override fun onUpdate() {
        dispatchData(createRestrictionsData())
    }
}
