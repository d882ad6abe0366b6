/*
 * Chooses the OAuth provider id, resource URL and base URL for an account according to which
 * AuthSetup variant is supplied. The setup and account variants are checked against ProviderConfig
 * and give null when no matching provider exists. The token and timed variants always resolve from
 * the account's stored credential.
 */
package app.auth3

import android.content.Context
import app.auth3.AuthSetup.AccountAuth
import app.auth3.AuthSetup.AuthForSetup
import app.auth3.AuthSetup.TimedAuth
import app.auth3.AuthSetup.TokenAuth
import app.mail.store.CredentialService
import com.jalvidor.email.activity.setup.ProviderConfig
import com.jalvidor.emailcommon.provider.Account
import javax.inject.Inject

class AuthTokenResolver @Inject constructor(private val appContext: Context,
                                            private val credentialService: CredentialService) {

    /**
     * The AccountAuth resourceUrl is used as the provider id for lookup. A result is returned only
     * if ProviderConfig has that provider for the email, and it is paired with the stored
     * credential's URLs, which are null without a credential.
     */
    fun resolveBasicAuth(account: Account, accountAuth:AccountAuth) : OAuthProviderInfo? {
        val c = credentialService.getCredential(account)
        if (!accountAuth.resourceUrl.isNullOrEmpty()) {
            if (ProviderConfig.getOAuthProviderForEmail(appContext, accountAuth.resourceUrl, account.emailAddress) != null) {
                return OAuthProviderInfo(accountAuth.resourceUrl, c?.resourceUrl, c?.oAuthBaseUrl)
            }
        }
        return null
    }

    /**
     * Prefers the stored credential's providerId; without a credential or id, the provider id is
     * derived from the account.
     */
    fun resolveDefaultAuth(account: Account) : OAuthProviderInfo {
        val c = credentialService.getCredential(account)
        return c?.providerId?.let { OAuthProviderInfo(it, c?.resourceUrl, c?.oAuthBaseUrl) } ?: OAuthProviderInfo(ProviderConfig.providerIdForAccount(account), c?.resourceUrl, c?.oAuthBaseUrl)
    }

    /**
     * Unlike the other resolvers, this one takes its URLs from the setup data rather than the
     * stored credential, and the provider must exist with those URLs for this email.
     */
    fun resolveOAuthAuth(account: Account, authForSetup: AuthForSetup) : OAuthProviderInfo? {
        val accountProviderId = ProviderConfig.providerIdForAccount(account)
        if (!accountProviderId.isNullOrEmpty()) {
            if (ProviderConfig.getOAuthProviderWithUrls(appContext, accountProviderId, authForSetup.resourceUrl, authForSetup.oAuthBaseUrl, account.emailAddress) != null) {
                return OAuthProviderInfo(accountProviderId, authForSetup.resourceUrl, authForSetup.oAuthBaseUrl)
            }
        }
        return null
    }

    fun resolveAuthData(account:Account, oauthData:AuthSetup) : OAuthProviderInfo? {
        // The when is used as an expression with no else branch, so these four types are all of
        // AuthSetup's subtypes; a new subtype needs a branch here.
        return when (oauthData) {
            is AuthForSetup-> resolveOAuthAuth(account, oauthData)
            is AccountAuth-> resolveBasicAuth(account, oauthData)
            is TokenAuth -> resolveDefaultAuth(account)
            is TimedAuth-> resolveDefaultAuth(account)
        }
    }
}
