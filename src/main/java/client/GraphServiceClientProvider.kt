package client

import com.microsoft.graph.serviceclient.GraphServiceClient
import com.microsoft.kiota.authentication.AccessTokenProvider
import com.microsoft.kiota.authentication.AllowedHostsValidator
import com.microsoft.kiota.authentication.BaseBearerTokenAuthenticationProvider
import logging.Logger2
import msgraph.auth.AuthProvider
import msgraph.auth.UrlProvider
import java.net.URI

/**
 * Hands out the Microsoft Graph SDK client (microsoft-graph) of an account: its requests carry the
 * account's Graph access token from [authProvider] and go to the account's Graph base URL from
 * [urlProvider]. The Graph component holds one provider (ComponentScope) for all accounts.
 */
class GraphServiceClientProvider(
    val authProvider: AuthProvider,
    val urlProvider: UrlProvider,
    val log: Logger2,
) {

    /** A client for [accountEmail]; the token is read for each request, so a refreshed one is used. */
    fun getGraphServiceClient(accountEmail: String): GraphServiceClient {
        val tokenProvider = object : AccessTokenProvider {
            override fun getAuthorizationToken(
                uri: URI,
                additionalAuthenticationContext: Map<String, Any>?,
            ): String = authProvider.getAccessToken(accountEmail, false)

            override fun getAllowedHostsValidator(): AllowedHostsValidator = AllowedHostsValidator()
        }
        return GraphServiceClient(BaseBearerTokenAuthenticationProvider(tokenProvider)).also {
            it.requestAdapter.baseUrl = urlProvider.getGraphBaseUrl(accountEmail)
        }
    }
}
