package msgraph.request

import client.GraphServiceClientProvider
import client.OkHttpClientProvider
import com.microsoft.graph.serviceclient.GraphServiceClient
import com.microsoft.kiota.authentication.AccessTokenProvider
import com.microsoft.kiota.authentication.AllowedHostsValidator
import com.microsoft.kiota.authentication.BaseBearerTokenAuthenticationProvider
import graphutils.GraphBaseUrlResolver
import okhttp3.OkHttpClient
import java.net.URI

/**
 * The Graph API classes (calendar.api.impl) get the clients of an account here: the SDK client
 * ([getGraphClient]) for the SDK requests, and an OkHttp client ([getAccountOkHttpClient]) for the
 * requests sent outside the SDK. Both carry the account's Graph access token, read for each request
 * so a refreshed one is used, and go to the account's Graph base URL.
 */
interface GraphApi {

    /** Only the classes that send SDK requests hold one. */
    val graphClientProvider: GraphServiceClientProvider?
        get() = null

    /** Only the classes that send requests outside the SDK hold one. */
    val okHttpClientProvider: OkHttpClientProvider?
        get() = null

    /** The SDK client of [accountEmail], on the v1.0 endpoint or, with [useBetaEndpoint], the beta one. */
    fun getGraphClient(accountEmail: String, useBetaEndpoint: Boolean = false): GraphServiceClient {
        val provider = checkNotNull(graphClientProvider) { "no Graph client provider" }
        val tokenProvider = object : AccessTokenProvider {
            override fun getAuthorizationToken(
                uri: URI,
                additionalAuthenticationContext: Map<String, Any>?,
            ): String = provider.authProvider.getAccessToken(accountEmail, false)

            override fun getAllowedHostsValidator(): AllowedHostsValidator = AllowedHostsValidator()
        }
        val versionedUrl = GraphBaseUrlResolver.resolveBaseUrl(provider.urlProvider.getGraphBaseUrl(accountEmail))
        return GraphServiceClient(BaseBearerTokenAuthenticationProvider(tokenProvider)).also {
            it.requestAdapter.baseUrl =
                if (useBetaEndpoint) versionedUrl.removeSuffix(GraphBaseUrlResolver.apiVersion) + "beta" else versionedUrl
        }
    }

    /** The shared OkHttp client, sending [accountEmail]'s bearer token with each request. */
    fun getAccountOkHttpClient(accountEmail: String): OkHttpClient {
        val provider = checkNotNull(okHttpClientProvider) { "no OkHttp client provider" }
        return provider.okHttpClient.newBuilder()
            .addInterceptor { chain ->
                val token = provider.authProvider.getAccessToken(accountEmail, false)
                chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
            }
            .build()
    }
}
