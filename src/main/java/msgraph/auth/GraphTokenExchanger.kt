/*
 * Builds OAuth token requests against the Microsoft login host, sends them over HTTP and turns the
 * JSON reply into a TokenResult. Both exchange paths resolve a tenant from the ID token or email,
 * build the token URL from it, post a form body through executeRequest, and hand the raw body to
 * parseTokenResponse. Refresh callers may omit the client ID, and it is then looked up from the
 * provider configuration for the email; a missing provider ends the call with null. Null means a
 * transport failure, a parse failure or an unrecognised server error, while a consent error comes
 * back as a TokenResult flagged for re-authentication.
 */
package msgraph.auth

import android.content.Context
import android.net.Uri
import app.logging11.LogRedactor
import app.logging11.Logger2
import com.auth0.android.jwt.DecodeException
import com.auth0.android.jwt.JWT
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.email.activity.setup.ProviderConfig
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import v.k1_2
import v.l1_2
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Handles the HTTP exchange for Microsoft OAuth tokens using the
 * Microsoft identity platform.
 *
 * Builds and executes token requests, and parses the raw JSON
 * into a [TokenResult].
 *
 * Required Direct Dependencies:
 * - Context
 */
open class GraphTokenExchanger(
    private val context: Context
) {
    companion object Companion{
        @k1_2
        fun doNothing(){

        }
        /**
         * Log tag shared by every log call in this class, built through the common tag prefixer.
         */
        internal val TAG: String = LogTags.prefixTag("GraphTokenExch")

        /**
         * Token URLs take the form LOGIN_HOST/<tenant>/oauth2/v2.0/token, assembled in
         * buildTokenUrl.
         */
        private const val LOGIN_HOST = "https://login.microsoftonline.com"
        private const val API_VERSION = "v2.0"
        private const val TIMEOUT_SECONDS = 30L

        /**
         * JSON keys of the server's error reply, read by extractErrorCodes and logTokenError;
         * SCOPE_KEY holds the space-separated scopes the server granted.
         */
        private const val ERROR_KEY = "error"
        private const val ERROR_DESCRIPTION_KEY = "error_description"
        private const val ERROR_CODES_KEY = "error_codes"
        private const val SCOPE_KEY = "scope"

        // AADSTS65001 — consent has not been granted
        private const val CONSENT_ERROR_CODE = 65001

    }

     /**
      * A success carries the tokens, lifetime and granted scopes with both flags false; a consent
      * failure carries an empty access token, a null refresh token, zero lifetime and both flags
      * true.
      */
     data class TokenResult(
        val accessToken: String,
        val refreshToken: String?,
        val expiresInSeconds: Int,
        val needsReAuthentication: Boolean = false,
        val grantedScopes: Set<String> = emptySet(),
        val isConsentFailure: Boolean=false
    )

    /**
     * Exchange a new OAuth authorization code for initial tokens.
     */
    @l1_2
    fun exchangeAuthCode(
        code: String,
        idToken: String?,
        email: String,
        scope: String,
        clientId: String,
        redirectUri: String
    ): TokenResult? {

        /**
         * The tenant becomes a path segment of the token URL, so it decides which login endpoint
         * receives the code.
         */
        val tenantId = resolveTenantId(idToken, email)

        val tokenUrl = buildTokenUrl(tenantId)

        /**
         * Form-encoded authorization-code grant; under OAuth the redirect URI sent here has to
         * match the one used when the code was obtained.
         */
        val body = FormBody.Builder()
            .add("grant_type", "authorization_code")
            .add("code", code)
            .add("client_id", clientId)
            .add("scope", scope)
            .add("redirect_uri", redirectUri)
            .build()

        val request = Request.Builder()
            .url(tokenUrl)
            .header("Content-Type", "application/x-www-form-urlencoded")
            .header("Accept", "application/json")
            .post(body)
            .build()

        return parseTokenResponse(executeRequest(request))
    }

    /**
     * Exchange the stored refresh token for a new access token.
     *
     * @param scope Passed through to the token request.
     */
    @l1_2
    fun exchangeRefreshToken(
        refreshToken: String,
        idToken: String?,
        email: String,
        scope: String,
        clientId: String? = null
    ): TokenResult? {
        // An explicit client ID wins; otherwise it is looked up for the email, and a failed lookup
        // returns null before any network call.
        val resolvedClientId = clientId ?: resolveClientId(email) ?: return null
        val tenantId = resolveTenantId(idToken, email)
        val request = buildRefreshRequest(refreshToken, resolvedClientId, scope, tenantId)
        val response = executeRequest(request)
        return parseTokenResponse(response)
    }

    /**
     * Same as [exchangeRefreshToken], but returns just the access token
     * string, or null on failure.
     */
    @l1_2
    fun exchangeRefreshTokenForAccessToken(
        refreshToken: String,
        idToken: String?,
        email: String,
        scope: String,
        clientId: String? = null
    ): String? {
        // Same resolution and request as exchangeRefreshToken; a consent failure becomes its empty
        // access token here, so that case yields an empty string rather than null.
        val resolvedClientId = clientId ?: resolveClientId(email) ?: return null
        val tenantId = resolveTenantId(idToken, email)
        val request = buildRefreshRequest(refreshToken, resolvedClientId, scope, tenantId)
        val response = executeRequest(request)
        val result = parseTokenResponse(response)
        return result?.accessToken
    }

    /**
     * Sends the request synchronously on the calling thread, which Android forbids on the main
     * thread, and builds a fresh client per call. The status code is not checked, so error bodies
     * are returned too and reach the parser; only an IOException yields null. Open and protected
     * so subclasses can replace the transport.
     */
    @k1_2
    protected open fun executeRequest(request: Request): String? {
        Logger2.info(TAG, "Executing token request")
        // Only a redacted form of the URL is logged, and the tenant segment is part of that URL.
        Logger2.debug(TAG, "Token url: ${LogRedactor.redactUrl(request.url.toString())}")
        val client = OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()

        return try {
            // use closes the response once the body is read; a response without a body yields
            // null.
            client.newCall(request).execute().use { response ->
                response.body?.string()
            }
        } catch(ioException : IOException) {
            Logger2.errorWithThrowable(TAG,ioException,"Exception during token request: ${ioException.message}")
            null
        }
    }

    /**
     * Looks up the Office 365 provider entry for the email and returns its client ID, or logs an
     * error and returns null when no entry matches.
     */
    @k1_2
    protected fun resolveClientId(email: String): String? {
        val providerConfig = ProviderConfig.getOAuthProviderForEmail(context,
            context.getString(R.string.oauth_provider_id_office365),email) ?: run {
            Logger2.error(TAG, "OAuth provider not found")
            return null
        }
        return providerConfig.clientId
    }

    @k1_2
    protected fun buildTokenUrl(tenantId: String): String {
        return Uri.parse(LOGIN_HOST)
            .buildUpon()
            .appendPath(tenantId)
            .appendPath("oauth2")
            .appendPath(API_VERSION)
            .appendPath("token")
            .build()
            .toString()
    }

    /**
     * Refresh-token grant using the same URL form and headers as the authorization-code request.
     */
    private fun buildRefreshRequest(
        refreshToken: String,
        clientId: String,
        scope: String,
        tenantId: String
    ): Request {
        val tokenUrl = buildTokenUrl(tenantId)
        val formBody = FormBody.Builder()
            .add("grant_type", "refresh_token")
            .add("refresh_token", refreshToken)
            .add("client_id", clientId)
            .add("scope", scope)
            .build()

        return Request.Builder()
            .url(tokenUrl)
            .header("Content-Type", "application/x-www-form-urlencoded")
            .header("Accept", "application/json")
            .post(formBody)
            .build()
    }

    /**
     * Parse the raw JSON token response into a [TokenResult]. A null or
     * unparsable response yields null.
     *
     * IMPORTANT - DO NOT LOG the content of the token response.
     */
    @k1_2
    internal fun parseTokenResponse(response: String?): TokenResult? {
        // Checked before parsing because a transport failure in executeRequest arrives here as
        // null.
        if (response == null) {
            Logger2.warn(TAG, "Token response is null")
            return null
        }

        return try {
            val json = JSONObject(response)
            // Error codes are checked first, so a reply with an error_codes array goes to
            // handleErrorCodes even if it also holds an access token.
            val errorCodes = extractErrorCodes(json)
            if (errorCodes == null) {
                if(json.has("access_token")) {
                    val accessToken = json.getString("access_token")
                    // A missing refresh token is stored as an empty string rather than null.
                    val refreshToken = if (json.has("refresh_token")) {
                        json.getString("refresh_token")
                    } else {
                        ""
                    }
                    val scope = if( json.has(SCOPE_KEY)) {
                        json.getString(SCOPE_KEY)
                    } else {
                        ""
                    }

                    // Example: scope " Mail.Read  offline_access " is trimmed and split on
                    // whitespace runs into {Mail.Read, offline_access}; a blank or absent scope
                    // gives an empty set.
                    val grantedScopes = if (scope.isNotBlank()) {
                        scope.trim().split(Regex("\\s+")).toSet()
                    } else {
                        emptySet()
                    }

                    val expiresInSeconds = parseExpiresIn(json)

                    TokenResult(
                        accessToken = accessToken,
                        refreshToken = refreshToken,
                        expiresInSeconds = expiresInSeconds,
                        needsReAuthentication = false,
                        grantedScopes = grantedScopes,
                        isConsentFailure = false
                    )
                } else{
                    // No error codes and no access token: the error fields are logged and the
                    // result is null.
                    logTokenError(json)
                    null
                }
            } else {
                handleErrorCodes(errorCodes)
            }

        } catch (jsonException: JSONException) {
            // Something went wrong parsing the response
            Logger2.errorWithThrowable(TAG, jsonException,
                "Exception parsing token response" )
            // Any JSONException, including a non-JSON body, gives null, and the raw response is
            // kept out of the log.
            null
        }
    }

    /**
     * Extract the list of error codes from a failed token response.
     */
    private fun extractErrorCodes(json: JSONObject): String? {
        // Logs error and description only when both are present; the return value depends solely
        // on error_codes.
        if (json.has(ERROR_KEY) && json.has(ERROR_DESCRIPTION_KEY)) {
            val error = json.get(ERROR_KEY)
            val errorDesc = json.get(ERROR_DESCRIPTION_KEY)
            Logger2.warn(TAG, "Error from JSON: $error $errorDesc")
        }

        return if (json.has(ERROR_CODES_KEY)) {
            val errorCodesArray = json.getJSONArray(ERROR_CODES_KEY)
            Logger2.warn(TAG, "Error codes from JSON: $errorCodesArray")
            // Returns the array serialized as JSON text, such as [65001], which
            // isConsentRequiredError then searches as a string.
            errorCodesArray.toString()
        } else null
    }

    /**
     * Determine the appropriate failure type from the error codes.
     */
    private fun handleErrorCodes(errorCodes: String): TokenResult? {
        Logger2.warn(TAG, "Token request error codes: $errorCodes")
        // Only the consent code maps to a result; every other list of error codes returns null.
        return when {
            isConsentRequiredError(errorCodes) -> TokenResult(
                accessToken = "",
                refreshToken = null,
                expiresInSeconds = 0,
                needsReAuthentication = true,
                grantedScopes = emptySet(),
                isConsentFailure = true)

            else -> null
        }
    }

    private fun isConsentRequiredError(errorCodesJson: String): Boolean {
        // Substring test on the serialized array: [70000,65001] contains "65001" and counts as a
        // consent error.
        return errorCodesJson.contains(CONSENT_ERROR_CODE.toString())
    }

    fun resolveTenantId(idToken: String?, userEmail: String): String {
        var tenantId = ""
        if (idToken != null) {
            try {
                val decodedJWT = JWT(idToken)
                tenantId = decodedJWT.getClaim("tid").asString() ?: ""
            } catch (decodeException: DecodeException) {
                Logger2.warn(TAG, "Exception getting tenant id: $decodeException")
            }
            if (tenantId.isNullOrEmpty()) {
                // fall back to domain part from email
                tenantId = userEmail.substring(userEmail.indexOf("@") + 1)
            }
        }
        return tenantId
    }

    private fun parseExpiresIn(json: JSONObject): Int =
        if (!json.has("expires_in")) {
            0
        } else {
            try {
                // getString converts a numeric value to text, so both 3600 and "3600" parse to
                // 3600; an absent or non-integer value gives 0.
                json.getString("expires_in").toInt()
            } catch (e: NumberFormatException) {
                0
            }
        }
    /**
     * Uses "unknown" when the error field is absent and an empty description when that field is
     * absent, so the log line always has both parts.
     */
    private fun logTokenError(json: JSONObject) {
        val error = if (json.has(ERROR_KEY)) {
            json.getString(ERROR_KEY)
        } else {
            "unknown"
        }

        val errorDescription= if (json.has(ERROR_DESCRIPTION_KEY)) {
            json.getString(ERROR_DESCRIPTION_KEY)
        } else {
            ""
        }
        Logger2.error(TAG, "Token request failed: $error - $errorDescription")
    }

}
