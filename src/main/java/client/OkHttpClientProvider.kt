package client

import msgraph.auth.AuthProvider
import msgraph.auth.UrlProvider
import okhttp3.OkHttpClient

/**
 * The OkHttp side of the Graph layer, for the calls made outside the SDK client (large attachment
 * downloads and uploads): [okHttpClient] is the Graph component's one shared client (GraphClientModule),
 * so its connection pool serves every account; [authProvider] and [urlProvider] give an account's token
 * and Graph base URL.
 */
class OkHttpClientProvider(
    val authProvider: AuthProvider,
    val urlProvider: UrlProvider,
    val okHttpClient: OkHttpClient,
)
