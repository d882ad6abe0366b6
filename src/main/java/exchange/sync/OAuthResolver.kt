/*
 * Discovers the OAuth authorization URL of an ActiveSync server. It sends a request with an empty
 * bearer token and reads the WWW-Authenticate headers of the reply, whatever its status. resolve
 * builds a client with 30 second connect and read timeouts and hands off to findOAuthEndpoint.
 * That method runs the blocking call and passes the response to findOAuthBaseUrl, which uses
 * hasBearerChallenge to pick a header and then extracts authorization_uri. An empty string means
 * no URL was found or the request failed.
 */
package exchange.sync

import annotation2.Keep2
import app.logging11.LogRedactor
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTag
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Finds the OAuth authorization endpoint of an ActiveSync server.
 */
class OAuthResolver: PdfNoteDialog {

    val logTag = LogTag.getLogTag() + "/OAuthResolver"

    override fun resolve(activeSyncEndpoint: String): String {
        val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
        return findOAuthEndpoint(client, activeSyncEndpoint)
    }

    // Checks whether one of the challenge parts starts with the bearer scheme.
    fun hasBearerChallenge(headerData: List<String>): Boolean {
        // A part counts only if it contains '=' and the text before its first '=' begins with
        // bearer, ignoring case. A leading space fails the indexOf check. For example, Bearer
        // client_id="a" gives the key Bearer client_id, so the result is true; a bare Bearer with
        // no '=' is dropped.
        return headerData
                .filter { it.contains("bearer", true) }
                .flatMap {
                    val pairData = it.split("=")
                    if (pairData.size > 1) {
                        listOf(pairData[0])
                    } else {
                        emptyList()
                    }
                }
                .any {
                    (it.contains("bearer", true)
                            && it.indexOf("bearer", ignoreCase = true) == 0)
                }
    }

    @Keep2
    fun findOAuthBaseUrl(response: Response): String {
        val headerNode = "WWW-Authenticate"
        val headerValue = response.headers(headerNode)
        Logger2.info(logTag, "Number of authenticate headers : ${headerValue.size}")
        // Headers are tried in order and the first one that yields a value wins. A header with no
        // comma is skipped silently, and one without a bearer challenge only logs that the scheme
        // is unsupported.
        headerValue.forEach { item ->
            val authHeaderProperties = item.split(",")
            if (authHeaderProperties.size > 1) {
                if (hasBearerChallenge(authHeaderProperties)) {
                    val authHeaderKey: String = "authorization_uri"
                    val result = authHeaderProperties
                            .filter { it.contains(authHeaderKey, true) }
                    if (result.isNotEmpty()) {
                        // Only the first part naming authorization_uri is used, and its value is
                        // the text between its first and second '='. For example,
                        // authorization_uri="abc" gives "abc", which becomes abc once quotes are
                        // removed and it is trimmed.
                        val pairData = result[0].split("=")
                        if (pairData.size > 1 && !pairData[1].isBlank()) {
                            Logger2.info(logTag, "OAuthBaseUrl: ${LogRedactor.redactUrl(pairData[1])}")
                            return pairData[1].replace("\"", "").trim()
                        }
                    }
                } else {
                    Logger2.info(logTag, "OAuth scheme is not supported.")
                }
            }
        }
        return ""
    }

    // Sends a request with an empty bearer token and parses the
    // authenticate challenge of the response for the OAuth URL.
    @Keep2
    fun findOAuthEndpoint(client: OkHttpClient, activeSyncEndpoint: String): String {
        val request = Request.Builder()
                .header("Authorization", "Bearer ")
                .url(activeSyncEndpoint)
                .build()
        // Only IOException is caught, and it becomes the empty-string result.
        return try {
            Logger2.info(logTag, "Trying to find the OAuth endpoint...")
            val response = client.newCall(request).execute()
            findOAuthBaseUrl(response)
        } catch (e: IOException) {
            Logger2.errorWithThrowable(logTag, e, "Couldn't find OAuth endpoint.")
            ""
        }
    }
}
