/*
 * Performs one HTTPS request described by a JSON string in the first argument, and returns either
 * an HttpResponse pointer or an error output. invoke reads the url, method, headers, pinned keys,
 * pin index and body from that JSON. It installs a SecureTlsSocketFactory, adding a
 * PublicKeyPinningTrustManager and the logging hostname verifier when pins are given. It then
 * writes the body, reads the whole response into memory and copies the status, headers and content
 * type into the response object. Argument problems return error code 1, and failures during the
 * exchange return code 2.
 */
package com.ws1.chameleon.http

import android.annotation.SuppressLint
import android.content.Context
import com.ws1.chameleon.function.Function
import com.ws1.chameleon.function.FunctionArg
import com.ws1.chameleon.function.FunctionOutput
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.logging.Level
import java.util.logging.Logger
import java.util.regex.Pattern
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLSession

/**
 * Each invoke call opens its own connection, and apart from context the only field is the logger,
 * so no request state carries over between calls.
 */
class HttpFunction(val context: Context) : Function {

    val log = Logger.getLogger("HttpFunction")

    override fun invoke(args: Array<FunctionArg>?): FunctionOutput {
        // Error code 1 marks a request that could not be built from the arguments.
        if (args == null) return FunctionOutput.asError(1, "args required")
        if (args.isEmpty()) return FunctionOutput.asError(1, "http request required")

        // The first argument's data must be a JSON string. This cast and the parse sit outside the
        // try below, so their exceptions reach the caller rather than an error output.
        val input = args.first().data as String
        val json = JSONObject(input)

        if (!json.has("url")) return FunctionOutput.asError(1, "url required")

        val url = json["url"] as String

        // GET is used only when the key is absent.
        val method: String? = when (json.has("method")) {
            true -> json["method"] as? String
            false -> "GET"
        }

        // Selects which certificate of the server chain is pinned, where 0 is the first
        // certificate the server sends. The value must be a JSON integer for the Int cast.
        val index = when (json.has("pinned_public_key_index")) {
            true -> json["pinned_public_key_index"] as Int
            false -> 0
        }

        // These are Base64 SHA-256 public-key pins. A missing key or a non-array value leaves the
        // list empty, and an empty list turns pinning off.
        val keys: Array<String> = when (json.has("pinned_public_keys")) {
            true -> when (val arr = json["pinned_public_keys"]) {
                is JSONArray -> {
                    val result = mutableListOf<String>()

                    for (i in 0 until arr.length()) {
                        result.add(arr[i] as String)
                    }

                    result.toTypedArray()
                }
                else -> arrayOf()
            }
            else -> arrayOf()
        }

        // Each entry is one "Name: value" string, which is split further down.
        val headers: Array<String> = when (json.has("headers")) {
            true -> when (val arr = json["headers"]) {
                is JSONArray -> {
                    val result = mutableListOf<String>()

                    for (i in 0 until arr.length()) {
                        result.add(arr[i] as String)
                    }

                    result.toTypedArray()
                }
                else -> arrayOf()
            }
            else -> arrayOf()
        }

        // A second argument takes precedence over the JSON body and may be a String, ByteArray or
        // InputStream. A JSON body is used only when it is a String.
        val body: Any? = if (args.size > 1) {
            args[1].data
        } else {
            when (json.has("body")) {
                true -> json["body"] as? String
                false -> null
            }
        }

        val http = HttpResponse()

        val urlConnection = URL(url).openConnection() as HttpURLConnection
        // The URL must be https, because this cast happens here, outside the try.
        val secureUrlConnection = urlConnection as HttpsURLConnection

        // A null trust manager leaves the factory on the platform's default trust. Unpinned
        // requests therefore still get normal certificate checks plus the TLS version limits.
        secureUrlConnection.sslSocketFactory = SecureTlsSocketFactory(
            if (keys.isEmpty()) null else PublicKeyPinningTrustManager(keys, index)
        )

        if (keys.isNotEmpty()) {
            secureUrlConnection.setHostnameVerifier(SSLPinningHostnameVerifier)
        }

        secureUrlConnection.doInput = true
        // doOutput must be set before a body can be written, and GET is left without it.
        if (!"GET".equals(method, ignoreCase = true)) {
            secureUrlConnection.doOutput = true
        }

        secureUrlConnection.requestMethod = method
        // Read and connect timeouts are both 15 seconds.
        secureUrlConnection.readTimeout = 15000
        secureUrlConnection.connectTimeout = 15000

        // The separator is a colon followed by at least one whitespace character. "Accept:
        // text/plain" gives ["Accept", "text/plain"], "Accept:text/plain" gives one part and is
        // skipped, and "X: a: b" sets X to "a".
        val headerPattern: Pattern = Pattern.compile(":\\s+?")
        headers.forEach {
            val parts = it.split(headerPattern)

            if (parts.size > 1) {
                // urlConnection and secureUrlConnection are the same object, so setting properties
                // on either one is equivalent.
                urlConnection.setRequestProperty(parts[0], parts[1])
            }
        }

        try {
            if (body != null) {
                when (body) {
                    is String -> {
                        val bytes = body.toByteArray()
                        urlConnection.setRequestProperty("Content-Length", bytes.size.toString())
                        secureUrlConnection.outputStream.write(bytes)
                        secureUrlConnection.outputStream.close()
                    }
                    is ByteArray -> {
                        urlConnection.setRequestProperty("Content-Length", body.size.toString())
                        secureUrlConnection.outputStream.write(body)
                        secureUrlConnection.outputStream.close()
                    }
                    is InputStream -> {
                        val buffer = ByteArray(1024)
                        var readBytes: Int = body.read(buffer)

                        if (readBytes == -1) {
                            secureUrlConnection.outputStream.close()
                            readBytes = 0
                        } else {
                            secureUrlConnection.outputStream.write(buffer, 0, readBytes)
                        }

                        urlConnection.setRequestProperty("Content-Length", readBytes.toString())
                    }
                }
            }

            // Writing a body already opens the connection, and in that case connect() is ignored.
            urlConnection.connect()

            val result = ByteArrayOutputStream()
            val buffer = ByteArray(1024)

            // a failed read still yields a response with whatever was received
            try {
                // For status codes of 400 and above, inputStream throws. Such responses end up
                // with empty content but still get their status and headers below.
                var bufferReadLength: Int = secureUrlConnection.inputStream.read(buffer)

                while (bufferReadLength != -1) {
                    result.write(buffer, 0, bufferReadLength)
                    bufferReadLength = secureUrlConnection.inputStream.read(buffer)
                }

                secureUrlConnection.inputStream.close()
            } catch (e: IOException) {
                log.log(Level.WARNING, "I/O exception making http request", e)
            }

            val responseHeaders: MutableMap<String, String> = mutableMapOf()
            // headerFields holds the status line under a null key, which is skipped. When a name
            // repeats or has several values, the last value wins.
            secureUrlConnection.headerFields.forEach {
                val key: String = it.key ?: return@forEach
                it.value.forEach { v -> responseHeaders[key] = v }
            }

            http.content = result.toByteArray()
            // The lookup is case-sensitive on the name exactly as the server sent it, and a
            // missing Content-Type falls back to application/octet.
            http.contentType = responseHeaders["Content-Type"] ?: "application/octet"
            http.status = secureUrlConnection.responseCode
            http.headers = responseHeaders

            urlConnection.disconnect()
        } catch (e: SSLHandshakeException) {
            return FunctionOutput.asError(2, "I/O exception SSL pinning failed ${e.message}")
        } catch (e: IOException) {
            log.log(Level.WARNING, "IO exception making http call", e)
            return FunctionOutput.asError(2, "I/O exception making http call ${e.message}")
        } catch (e: Exception) {
            log.log(Level.SEVERE, "Exception making http request", e)
            return FunctionOutput.asError(2, "Unknown exception making http call ${e.message}")
        }

        // This line is reached only when the exchange succeeded, and the response object itself is
        // passed as a pointer output.
        return FunctionOutput.asPointer(http)
    }

    /**
     * Installed only for pinned requests, it logs the hostname and returns the platform default
     * verifier's decision unchanged.
     */
    object SSLPinningHostnameVerifier : HostnameVerifier {

        val log = Logger.getLogger("HttpFunction")

        override fun verify(hostname: String?, session: SSLSession?): Boolean {
            log.info("using SSL pinning verifier for hostname $hostname")
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        }

    }
}
