package msgraph.auth

import account.policy.AccountManager2
import dagger.Lazy

/**
 * Implementation of [UrlProvider] that resolves the Microsoft Graph
 * base URL from the account's configuration, falling back to the
 * public Graph endpoint.
 *
 * Required Direct Dependencies:
 * - Lazy<AccountManager2>
 */
internal class MSGraphURLProviderImpl(
    private val mdmConfigLazy: Lazy<AccountManager2>
) : UrlProvider {

    companion object{
        private const val GRAPH_API_BASE = "https://graph.microsoft.com"

    }

    /**
     * The account manager is resolved on every call, not at construction.
     */
    override fun getGraphBaseUrl(email: String): String {

        val configuration =
            mdmConfigLazy.get().getServerConfig(email)
        val defaultValue = GRAPH_API_BASE

        // The server config's accountName is used as the base URL when it is non-blank; otherwise
        // the public Graph endpoint is used.
        return configuration?.accountName?.takeIf { (it.isNullOrBlank() == false) } ?: defaultValue
    }
}
