/*
 * Builds the Intent that sends a user to re-authenticate an account. createIntent tries three
 * cases in a fixed order: MSAL, chosen from the email address alone; then OAuth, when provider
 * info has a provider id and the account uses OAuth; then the incoming-settings screen, only for a
 * CalendarEvent setup. When none of these applies it returns null, and the caller must treat null
 * as "nothing to launch".
 */
package app.auth3

import android.content.Context
import android.content.Intent
import com.jalvidor.email.activity.setup.AccountSettingsProxy
import com.jalvidor.email.activity.setup.SetupDataFragment
import com.jalvidor.email.activity.setup.msal.MSALAuthActivity
import com.jalvidor.email.activity.setup.msal.MSALHelper
import com.jalvidor.email.prefs.EnsPreferences
import com.jalvidor.emailcommon.provider.Account
import dagger.Lazy
import app.oauth.OAuthIntents
import javax.inject.Inject

class AuthIntentFactory @Inject constructor(private val appContext: Context, private val insecureEnsPreferencesLazy: Lazy<EnsPreferences>) {
    fun shouldUseOAuth(account: Account, providerInfo: OAuthProviderInfo?): Boolean {
        // Returns false when providerInfo or its providerId is null, before the account is asked
        // whether it uses OAuth.
        return providerInfo?.providerId != null && account.usesOAuth(appContext)
    }

    fun getIncomingSettingsIntent(account: Account): Intent {
        return AccountSettingsProxy.getIncomingSettingsIntentDueToAuthError(appContext, SetupDataFragment(3, account))
    }

    fun createIntent(account: Account, oauthData: AuthSetup, providerInfo: OAuthProviderInfo?, finishActivity: Boolean): Intent? {
        val emailAddress = account.emailAddress

        return when {
            // MSAL is checked first, so it wins even when the provider info would also allow
            // OAuth.
            MSALHelper.shouldUseMsal(emailAddress) -> createMsalIntent(account)
            // The !! holds because shouldUseOAuth returns true only when providerInfo is non-null.
            shouldUseOAuth(account, providerInfo) -> createOAuthIntent(account, oauthData, providerInfo!!, finishActivity)
            oauthData is AuthSetup.CalendarEvent -> getIncomingSettingsIntent(account)
            else -> null
        }
    }

    fun createMsalIntent(account: Account): Intent? {
        // The email address is written to preferences each time an MSAL intent is built, even if
        // the caller never launches it.
        insecureEnsPreferencesLazy.get().setIxraRiaEnabled(account.emailAddress)
        return MSALAuthActivity.createIntent(appContext, account, false)
    }

    fun createOAuthIntent(account: Account, oauthData: AuthSetup, providerInfo: OAuthProviderInfo, finishActivity: Boolean): Intent? =
            OAuthIntents.createAuthIntent(
                    appContext,
                    account.emailAddress,
                    providerInfo.providerId!!, // Verified previously in shouldUseOAuth()
                    oauthData.kind,
                    providerInfo.resourceUrl,
                    providerInfo.oAuthBaseUrl,
                    finishActivity)
}
