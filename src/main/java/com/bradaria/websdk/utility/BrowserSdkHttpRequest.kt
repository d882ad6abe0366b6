/*
 * Performs a single HTTP GET for a URL outside the WebView, carrying over the WebView's cookies
 * and adding credentials as the server or proxy asks for them. executeGetRequest builds the
 * request and a client context, runs the request, then retries once for a 407 with a proxy auth
 * header and once for a 401 with credentials looked up by host. The request and client are stored
 * in fields so that abortRequest can cancel a running call. The client is closed in a finally
 * block whether the call succeeds or fails.
 */
package com.bradaria.websdk.utility

import android.content.Context
import android.webkit.CookieManager
import app.util2.UrlUtils
import com.lanrilor.gateway.auth.GatewayAuthenticator
import com.lanrilor.gateway.config.GatewayConfigManager
import com.lanrilor.proxy.ProxyUtility
import com.bradaria.websdk.BrowserSDKController
import com.bradaria.websdk.download.BrowserSdkHttpClientHelper
import com.bradaria.websdk.download.HandleIAForResources
import com.bradaria.websdk.logging.WebSdkLogger
import cz.msebera.android.httpclient.HttpHost
import cz.msebera.android.httpclient.auth.AuthScope
import cz.msebera.android.httpclient.auth.MalformedChallengeException
import cz.msebera.android.httpclient.auth.NTCredentials
import cz.msebera.android.httpclient.auth.UsernamePasswordCredentials
import cz.msebera.android.httpclient.client.CredentialsProvider
import cz.msebera.android.httpclient.client.config.RequestConfig
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse
import cz.msebera.android.httpclient.client.methods.HttpGet
import cz.msebera.android.httpclient.client.protocol.HttpClientContext
import cz.msebera.android.httpclient.impl.auth.BasicScheme
import cz.msebera.android.httpclient.impl.client.BasicAuthCache
import cz.msebera.android.httpclient.impl.client.BasicCredentialsProvider
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient
import cz.msebera.android.httpclient.message.BasicHeader
import java.io.IOException

/**
 * Executes an HTTP GET for a URL with cookies, NTLM/Basic credentials and local proxy authentication.
 */
class BrowserSdkHttpRequest(
    private val url: String,
    private val userAgent: String,
    private val userName: String?,
    private val password: String?
) {
    /**
     * Both fields are assigned only inside executeGetRequest. Using them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var httpClient: CloseableHttpClient
    private lateinit var httpRequest: HttpGet

    private fun createHttpClientContextWithPreemptiveAuth(credentialsProvider: CredentialsProvider): HttpClientContext {
        val proxyPort = GatewayConfigManager.getInstance().localProxyPort
        val targetHost = HttpHost(
            "127.0.0.1",
            proxyPort
        )
        val basicAuth = BasicScheme()
        try {
            // Processing a challenge header prepares the BasicScheme before it goes into the auth
            // cache. A malformed challenge is ignored.
            basicAuth.processChallenge(BasicHeader("Proxy-Authenticate", "BASIC realm=LocalProxyAuth\""))
        } catch (ignored: MalformedChallengeException) {
        }

        // The gateway auth token is sent as the password for the fixed internal client name.
        val credentials: cz.msebera.android.httpclient.auth.Credentials =
            UsernamePasswordCredentials("sdk_internal_client", GatewayAuthenticator.getAuthToken())

        val authCache = BasicAuthCache()
        authCache.put(targetHost, basicAuth)

        credentialsProvider.setCredentials(AuthScope(targetHost), credentials)
        val httpClientContext = HttpClientContext.create()
        httpClientContext.setCredentialsProvider(credentialsProvider)
        httpClientContext.setAuthCache(authCache)
        return httpClientContext
    }

    /**
     * Precondition: executeGetRequest must already have assigned httpRequest, and it can be called
     * from another thread to cancel the blocking execute.
     */
    fun abortRequest() {
        httpRequest.abort()
    }

    @Throws(IOException::class)
    fun executeGetRequest(context: Context): CloseableHttpResponse? {
        var response: CloseableHttpResponse? = null
        try {
            val baseUrl = BrowserSDKUrlUtility.doURLEncoding(url)

            httpRequest = HttpGet(baseUrl)

            // Cookies that the WebView's CookieManager holds for this URL are attached to the
            // request, so it runs in the same session as the page.
            val cm = CookieManager.getInstance()
            val cookies = cm.getCookie(baseUrl)
            WebSdkLogger.v("BrowserSdkHttpRequest", "Cookie")

            // NTLM is listed before Basic, so the client prefers NTLM when a server offers both.
            val authPref: MutableList<String?> = ArrayList<String?>()
            authPref.add("NTLM")
            authPref.add("Basic")

            val credentialsProvider2: CredentialsProvider = BasicCredentialsProvider()
            var httpClientContext: HttpClientContext? = null
            // Without a proxy authenticator, the context stays null and the client runs with its
            // default context.
            if (ProxyUtility.isWithProxyAuthenticator()) {
                httpClientContext = createHttpClientContextWithPreemptiveAuth(credentialsProvider2)
            }
            val requestConfig: RequestConfig =
                RequestConfig.custom().setTargetPreferredAuthSchemes(authPref).build()

            if (!cookies.isNullOrEmpty()) {
                httpRequest.addHeader("Cookie", cookies)
            }

            val handleIAForResources: HandleIAForResources =
                BrowserSDKController.getBrowserSdkComponent().handleIAForResources()

            var creds: NTCredentials? = null

            // NT credentials are set up front only for https URLs with a non-empty user name and
            // password. Plain http relies on the 401 lookup below.
            if (baseUrl.startsWith("https://")) {
                if (userName != null && userName.isNotEmpty() && password != null && password.isNotEmpty()) {
                    creds = handleIAForResources.getNTCredentials(userName, password)
                    credentialsProvider2.setCredentials(AuthScope.ANY, creds)
                } else {
                    WebSdkLogger.d("BrowserSdkHttpRequest", "Creds empty")
                }
            }
            httpRequest.setConfig(requestConfig)
            val downloadHttpClient =
                BrowserSdkHttpClientHelper()

            //Executing the get request using httpclient for the below url..
            httpClient = downloadHttpClient.createHttpClient(
                userAgent,
                credentialsProvider2,
                baseUrl
            )

            // Credentials set on credentialsProvider2 later are still used by the retries, because
            // the same provider was handed to createHttpClient.
            response = httpClient.execute(httpRequest, httpClientContext)

            // On 407, the proxy auth header is added to the same request object and the request is
            // sent once more.
            if (response != null && (response.getStatusLine()) != null && response.getStatusLine()?.getStatusCode() == 407
            ) {
                val authHeader = handleIAForResources.getProxyAuthHeader()

                httpRequest.addHeader(authHeader)
                response = httpClient.execute(httpRequest, httpClientContext)
            }

            // On 401, credentials are looked up for the host, first by getCredsForNonIaHost and
            // then by getCredsForIaHost. The earlier response is closed before the single retry.
            if (response != null && (response.getStatusLine()) != null && response.getStatusLine()?.getStatusCode() == 401
            ) {
                WebSdkLogger.e("BrowserSdkHttpRequest", "Unauthorized access error from")
                val currentHost = UrlUtils.getHost(baseUrl)

                creds = handleIAForResources.getCredsForNonIaHost(
                    currentHost
                )
                if (creds != null) {
                    credentialsProvider2.setCredentials(AuthScope.ANY, creds)
                    response.close()
                    response = httpClient.execute(httpRequest, httpClientContext)
                } else {
                    val iaHost = UrlUtils.getHost(baseUrl)

                    creds = handleIAForResources.getCredsForIaHost(
                        iaHost
                    )

                    if (creds != null) {
                        credentialsProvider2.setCredentials(AuthScope.ANY, creds)
                        response.close()
                        response = httpClient.execute(httpRequest, httpClientContext)
                    }
                }
            }
        } catch (e: IOException) {
            // Failures are logged, and the method still returns whatever response was last
            // assigned.
            WebSdkLogger.e("BrowserSdkHttpRequest", "Error during download/URL access", e)
        } finally {
            // Closing the client here runs for both success and IOException.
            httpClient.close()
        }
        return response
    }
}
