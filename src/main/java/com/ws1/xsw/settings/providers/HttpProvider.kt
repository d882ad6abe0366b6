/*
 * Stores HTTP request settings as Values under keypaths and sends the request with
 * HttpURLConnection when a get targets a request's root keypath. set writes into one shared map
 * keyed by full keypath. A get on a deeper keypath reads back from that map, while a get on a root
 * keypath (one segment after the base schema) builds RequestKeys and calls performRequest. The
 * response status and headers are written back into the same map, and the response body becomes
 * the get result, so url and method must be set under the root first.
 */
package com.ws1.xsw.settings.providers

import android.net.TrafficStats
import com.vmware.xsw.settings.Value
import com.ws1.xsw.settings.logger.LoggerLevel
import com.ws1.xsw.settings.logger.log
import java.net.HttpURLConnection
import java.net.URL

/**
 * A provider that performs HTTP network calls.
 *
 * The request settings (url, method, timeout, headers and body) are stored under a keypath.
 * A get on that keypath performs the request and stores the response status code and
 * headers with the rest of the provider data.
 */
open class HttpProvider : DefaultProvider() {

    companion object {
        /**
         * Suffixes appended to a request's root keypath; for root "http.login" the URL is read
         * from "http.login.url".
         */
        internal object Id {
            const val timeout = ".timeout"
            const val method = ".method"
            const val url = ".url"
            const val defaultHeader = ".header"
            const val body = ".body"
            const val responseStatusCode = ".response.statusCode"
            const val responseHeader = ".response.header"
        }

        internal object DefaultValue {
            /**
             * Milliseconds, applied to both the connect and read timeouts when no timeout entry is
             * set.
             */
            const val timeout = 10000
        }
    }

    class RequestKeys(keyPath: String) {
        val timeoutKey = keyPath + Id.timeout
        val methodKey = keyPath + Id.method
        val urlKey = keyPath + Id.url
        val headerKey = keyPath + Id.defaultHeader
        val bodyKey = keyPath + Id.body
        val statusCodeKey = keyPath + Id.responseStatusCode
        val responseHeaderKey = keyPath + Id.responseHeader
    }

    /**
     * Holds every set value and every response field, keyed by full keypath; entries stay for the
     * provider's lifetime unless removed through remove.
     */
    private val values = HashMap<String, Value>()

    /**
     * Perform an HTTP request.
     *
     */
    protected fun performRequest(context: Context, keys: RequestKeys) {
        var connection: HttpURLConnection? = null
        try {
            // get checks that the URL and method entries exist before calling this; a malformed
            // URL throws and is reported by the catch below.
            val url = URL(values[keys.urlKey]!!.getString())
            connection = url.openConnection() as HttpURLConnection
            connection.apply {

                // Tag the current thread for traffic stats.
                TrafficStats.setThreadStatsTag(Thread.currentThread().id.toInt())

                requestMethod = values[keys.methodKey]!!.getString()
                val timeout = values[keys.timeoutKey]?.getInt() ?: DefaultValue.timeout
                connectTimeout = timeout
                readTimeout = timeout

                // headers
                val headerPrefix = keys.headerKey + "."
                // For root "http.login", an entry at "http.login.header.Accept" sends header
                // Accept with its string value; response headers live under ".response.header" and
                // do not match this prefix.
                val headers = values.filterKeys { it.startsWith(headerPrefix) }
                for ((headerKey, headerValue) in headers) {
                    setRequestProperty(headerKey.substring(headerPrefix.length), headerValue.getString())
                }

                // body
                val body = values[keys.bodyKey]
                if (body != null) {
                    // Setting doOutput before opening the output stream makes the connection send
                    // a body; with no body entry nothing is written.
                    doOutput = true
                    val stream = this.outputStream
                    val bytes = body.getString().toByteArray(Charsets.UTF_8)
                    stream.write(bytes)
                }
            }

            // Reading responseCode sends the request; status and headers are stored before the
            // body is read, so they remain even if reading the body throws, as HttpURLConnection
            // does for error statuses.
            values[keys.statusCodeKey] = Value.createWithInt(connection.responseCode)
            for ((headerKey, headerValues) in connection.headerFields) {
                // Only the first value of each response header is kept.
                values[keys.responseHeaderKey + "." + headerKey] = Value.createWithString(headerValues[0])
            }

            val inputStream = connection.inputStream
            val bytes = inputStream.readBytes()
            val result = Value.createWithString(bytes.toString(Charsets.UTF_8))
            // The body is returned only as this result and is never stored in the map.
            context.setResult(result)
        } catch (e: Exception) {
            log(LoggerLevel.error, "HttpProvider.get() failed. " + e.stackTraceToString())
            context.setError(
                900702,
                "com.ws1.xsw.settings.http.Internal",
                "HttpProvider.get() failed. ${e.stackTraceToString()}"
            )
        } finally {
            // Runs on success and on failure, releasing the connection either way.
            connection?.disconnect()
        }
    }

    internal fun isSchemaless(context: Context): Boolean {
        val keyPath = context.getKeypath().removePrefix(context.getBaseSchema() + ".")
        // For base schema "http", "http.login" becomes "login" and counts as a root, while
        // "http.login.url" becomes "login.url" and does not.
        return !keyPath.contains('.')
    }

    override fun exists(context: Context?) {
        context ?: return
        val value = Value.createWithBool(values.containsKey(context.getKeypath()))
        context.setResult(value)
    }

    override fun get(context: Context?) {
        context ?: return

        if (isSchemaless(context)) {
            val keys = RequestKeys(context.getKeypath())
            if (values.containsKey(keys.urlKey) &&
                values.containsKey(keys.methodKey)) {
                performRequest(context, keys)
            } else {
                context.setError(
                    900702,
                    "com.ws1.xsw.settings.http.Http",
                    "${keys.urlKey} and/or ${keys.methodKey} not set prior to request"
                )
            }
        } else {
            if (values.containsKey(context.getKeypath())) {
                context.setResult(values[context.getKeypath()])
            } else {
                // Unknown deeper keypaths leave the result unmodified instead of raising an error.
                context.setUnmodifiedResult()
            }
        }
    }

    override fun remove(context: Context?) {
        context ?: return
        // Reports whether an entry existed at that exact keypath; entries under longer keypaths
        // that share it as a prefix are kept.
        val value = Value.createWithBool(values.remove(context.getKeypath()) != null)
        context.setResult(value)
    }

    override fun set(context: Context?) {
        context ?: return
        // The Value to store arrives as the Context's current result and replaces any earlier
        // value at that keypath.
        values[context.getKeypath()] = context.getResult()
        context.setUnmodifiedResult()
    }
}
