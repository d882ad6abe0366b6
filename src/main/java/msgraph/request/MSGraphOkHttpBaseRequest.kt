package msgraph.request

import app.repo.result.BaseRepoResult
import java.io.IOException
import tordemex.MSGraphCustomApiException
import logging.Logger2
import msgraph.auth.UrlProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import graphutils.GraphBaseUrlResolver

/**
 * Base for requests that call Microsoft Graph via raw OkHttp (not the SDK).
 *
 * Lifecycle:
 * 1. [buildRequest] constructs the OkHttp [Request] for this item.
 * 2. [parseResponse] interprets the [okhttp3.Response] and returns a [BaseRepoResult].
 *
 * Non-2xx responses are thrown as [MSGraphCustomApiException].
 *
 * @param log                Logging interface
 * @param urlProvider        Provides the user's mailbox base URL for [resolveBaseUrl].
 */
abstract class MSGraphOkHttpBaseRequest<T, R>(
    override val log: Logger2,
    val urlProvider: UrlProvider
) : BaseUploadRequest<T, R>() {

    abstract fun buildRequest(item: T): Request

    @Throws(IOException::class)
    abstract fun parseResponse(response: Response): BaseRepoResult<R>

    /**
     * `use` closes the response on every path, including the throw below and any exception from
     * parseResponse.
     */
    fun executeRequest(client: OkHttpClient, item: T): BaseRepoResult<R> =
        client.newCall(buildRequest(item)).execute().use { response ->
            if (!response.isSuccessful) {
                // Every non-2xx status is raised with only its code and status message, and the
                // body is never read.
                throw MSGraphCustomApiException(
                    response.code,
                    response.message
                )
            }

            // This is reached only for 2xx responses. parseResponse must finish reading the body
            // here, because `use` closes it afterwards.
            parseResponse(response)
        }


    /**
     * No timeout argument is passed, unlike the SDK base, which passes timeoutMillis.
     */
    suspend fun requestAsync(client: OkHttpClient, item: T): BaseRepoResult<R> =
        executeWithTimeout(call = { executeRequest(client, item) })

    /**
     * Resolves the versioned MS Graph (OkHttp) base URL for [accountEmail]
     * and logs it with the address redacted.
     */
    protected fun resolveBaseUrl(accountEmail: String): String {
        val resolveBase = GraphBaseUrlResolver.resolveBaseUrl(urlProvider.getGraphBaseUrl(accountEmail))
        // Only the address is redacted. The resolved URL is logged as is.
        log.info(TAG, "Resolved msg versioned base URL for account ${log.redact(accountEmail)}: $resolveBase")
        return resolveBase
    }


    companion object {
        private const val TAG = "MSGoktpRequest"
    }
}
