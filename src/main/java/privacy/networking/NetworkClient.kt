/*
 * Turns a Fetcher's URL, method and headers into an OkHttp request and runs it asynchronously on
 * one shared client. fetch() reports each outcome through FetchCallback. That callback maps
 * transport failures and non-200 responses to FetchResult.Error, and a 200 response with a body to
 * Success.
 */
package privacy.networking

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import privacy.Keep2
import v.k1_2
import java.io.IOException

@Keep2
internal object NetworkClient {
    private val client = OkHttpClient()

    @k1_2(otherwise = 2)
    fun buildRequest(api: Fetcher): Request? {
        val headersBuilder = Headers.Builder()
        api.headers?.forEach { (name, value) ->
            headersBuilder.add(name, value)
        }
        val url = api.url.toHttpUrlOrNull()?.toString() ?: run {
            if (!api.url.startsWith("http")) {
                "https://${api.url}".toHttpUrlOrNull()?.toString()
            } else {
                null
            }
        }

        return if (url != null) {
            // The request body is always null; OkHttp accepts that for GET but throws for methods
            // that require a body, such as POST.
            Request.Builder().method(api.method, null)
                .url(url)
                .headers(headersBuilder.build())
                .build()
        } else {
            null
        }
    }

    fun fetch(api: Fetcher, completion: (FetchResult<String>) -> Unit) {
        // If no request can be built, no call is made and completion is never invoked.
        buildRequest(api)?.also { request ->
            client.newCall(request).enqueue(FetchCallback(completion))
        }
    }

    private class FetchCallback(private val completion: (FetchResult<String>) -> Unit) : Callback {
        override fun onFailure(call: Call, exception: IOException) {
            completion(FetchResult.Error(NetworkError.ExceptionError(exception)))
        }

        override fun onResponse(call: Call, response: Response) {
            // Only status 200 with a body counts as success; any other code, including 201 or 204,
            // becomes HttpStatusError carrying that code. Completion runs on OkHttp's callback
            // thread.
            val result = response.takeIf { it.code == 200 }?.body?.string()?.let {
                FetchResult.Success(it)
            } ?: FetchResult.Error(NetworkError.HttpStatusError(response.code))

            completion(result)
        }
    }
}
