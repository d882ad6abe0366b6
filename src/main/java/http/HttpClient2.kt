/*
 * Runs blocking HttpURLConnection GET and POST requests on Dispatchers.IO, so suspend callers do
 * not block their own thread. Each call opens a fresh connection and sets headers before
 * connecting. It reads the whole response body as UTF-8 and returns it with the status code in an
 * HttpResponse. The connection is disconnected in a finally block, and no state is shared between
 * calls.
 */
package http

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

class HttpClient2 {

    suspend fun get(
        url: String,
        headers: Map<String, String> = emptyMap()
    ): HttpResponse = withContext(Dispatchers.IO) {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "GET"
            // Headers must be set before connect(), because setting a request property afterwards
            // throws IllegalStateException.
            headers.forEach { connection.setRequestProperty(it.key, it.value) }
            connection.connect()

            // For status codes of 400 and above, getInputStream throws IOException, so error
            // responses reach the caller as exceptions, not as an HttpResponse.
            val responseBody = connection.inputStream.readBytes()
                .toString(Charsets.UTF_8)
            HttpResponse(
                status = connection.responseCode,
                body = responseBody
            )
        } finally {
            // Runs on both success and failure, so each call releases its connection.
            connection.disconnect()
        }
    }

    suspend fun post(
        url: String,
        body: String,
        headers: Map<String, String> = emptyMap()
    ): HttpResponse = withContext(Dispatchers.IO) {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            headers.forEach { connection.setRequestProperty(it.key, it.value) }

            // Kotlin's toByteArray defaults to UTF-8, and the declared length below counts these
            // bytes.
            val bodyBytes = body.toByteArray()
            // The length is the byte count, not the character count: "é" is one character but two
            // bytes. It must be fixed before connect().
            connection.setFixedLengthStreamingMode(bodyBytes.size)
            connection.connect()
            // The whole body is written before the response is read, which is what sends the
            // request.
            connection.outputStream.write(bodyBytes)

            val responseBody = connection.inputStream.readBytes()
                .toString(Charsets.UTF_8)
            HttpResponse(
                status = connection.responseCode,
                body = responseBody
            )
        } finally {
            connection.disconnect()
        }
    }
}
