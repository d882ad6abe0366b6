package msgraph.request

import client.GraphServiceClientProvider
import com.microsoft.graph.serviceclient.GraphServiceClient
import com.microsoft.kiota.authentication.AccessTokenProvider
import com.microsoft.kiota.authentication.AllowedHostsValidator
import com.microsoft.kiota.authentication.BaseBearerTokenAuthenticationProvider
import graphutils.GraphBaseUrlResolver
import java.net.URI

/**
 * A Graph API that sends its SDK requests through clients made from [graphClientProvider].
 */
interface GraphApi {
    val graphClientProvider: GraphServiceClientProvider

    /**
     * A client for [accountEmail]: each request carries the account's Graph access token (from the
     * provider's AuthProvider, not the EWS one) as a bearer token, and goes to the account's Graph
     * base URL, resolved as the OkHttp requests resolve it.
     */
    fun getGraphClient(accountEmail: String): GraphServiceClient {
        val provider = graphClientProvider
        val rawBaseUrl = provider.urlProvider.getGraphBaseUrl(accountEmail)
        val tokenProvider = object : AccessTokenProvider {
            private val hostsValidator = AllowedHostsValidator()

            override fun getAuthorizationToken(uri: URI, additionalAuthenticationContext: Map<String, Any>?): String =
                provider.authProvider.getAccessToken(accountEmail, false)

            override fun getAllowedHostsValidator(): AllowedHostsValidator = hostsValidator
        }
        val client = GraphServiceClient(BaseBearerTokenAuthenticationProvider(tokenProvider))
        client.requestAdapter.baseUrl = GraphBaseUrlResolver.resolveBaseUrl(rawBaseUrl)
        return client
    }
}
