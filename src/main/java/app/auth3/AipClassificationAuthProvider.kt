/*
 * Obtains OAuth access tokens for two resources on behalf of a mail account by exchanging that
 * account's existing OAuth refresh token at a token endpoint. acquireAuthToken uses
 * CredentialIdHolder to pick a stored credential for each resource, then returns its cached access
 * token or, once the token has expired, posts a refresh-token grant and writes the new tokens
 * back. refreshAuthToken drives setup: it reuses a credential that already has a token endpoint,
 * or finds the tenant's endpoint through OpenID issuer discovery, stores a new credential, records
 * its id and then requests a token. The results of that setup path reach
 * UserAuthenticationListener, and after discovery the token request runs as a scheduler task.
 */
package app.auth3

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import annotation2.Annotated
import annotation2.Keep2
import app.di4.AppComponent
import logging.LogUtils
import com.auth0.android.jwt.DecodeException
import com.auth0.android.jwt.JWT
import com.jalvidor.auth.AipAuthError
import com.jalvidor.email.R
import com.jalvidor.email.activity.setup.ProviderConfig
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Credential
import com.vmware.informationprotection.auth.AuthChallenge
import com.vmware.informationprotection.auth.IAuthProvider
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationServiceConfiguration
import oauth.OAuthToken
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Supplies AIP classification access tokens, refreshing them with the account's EAS token.
 */
class AipClassificationAuthProvider(
        val context: Context,
        private val credIdHolder: CredentialIdHolder,
        private val userAuthenticationListener: UserAuthenticationListener) : IAuthProvider {

    /**
     * Receives the outcome of refreshAuthToken and of the discovery path, keyed by the user's
     * email.
     */
    interface UserAuthenticationListener {
        fun onAuthenticated(email: String)
        fun onAuthFailed(email: String, error: AipAuthError)
    }

    /**
     * Maps an email to two credential ids: the first serves the sync-service resource and the
     * second the rights-management resource, with -1 as the no-credential value.
     */
    interface CredentialIdHolder {
        fun updateCredentialIdForUser(email: String, creId: Long = -1, creId2: Long = -1)
        fun getCredentialIds(email: String): Pair<Long, Long>
    }

    /*
     * using account as the token provider
     */
    override fun acquireAuthToken(userEmail: String, challenge: AuthChallenge): String {
        val account = Account.findByEmailAddress(context, userEmail)
        val (creId, creId2) = credIdHolder.getCredentialIds(userEmail)
        var token = ""
        // Only these two resource strings are served; any other challenge resource gets the empty
        // string back.
        if(challenge.resource == "https://syncservice.o365syncservice.com/") {
            token = resolveAccessToken(creId, account, "https://psor.o365syncservice.com/UnifiedPolicy.User.Read openid profile offline_access")
        } else if(challenge.resource == "https://aadrm.com") {
            token = resolveAccessToken(creId2, account, "https://aadrm.com/user_impersonation")
        }
        return token
    }

    /**
     * Returns the cached access token while the credential is unexpired, otherwise refreshes it at
     * the credential's stored endpoint. The result is "" when the credential is missing, the
     * account token or its refresh token is unavailable, the endpoint is null, or the response
     * can't be parsed.
     */
    fun resolveAccessToken(creId: Long, account: Account, scope: String): String {
        var accessToken = ""
        val credential = Credential.findById(context, creId)
        if (credential != null) {
            if (isCredentialExpired(credential)) {
                //fetch eas token
                val easToken = getEasToken(account, context) ?: return ""
                val refreshToken = easToken.refreshToken ?: return ""
                val tokenEndPointUrl: String? = credential.oAuthUrl
                // Until the response is parsed below, accessToken holds the raw response body, or
                // "" when there is no endpoint or no body.
                accessToken = tokenEndPointUrl?.let { postTokenRequest(refreshToken, scope, it, account.emailAddress) }?:""
                // The parsed tokens are saved before the token is returned, so later calls hit the
                // cache until the new expiry.
                parseTokenResponse(accessToken)?.let {
                    saveAuthData(context, credential, it)
                    accessToken = it.accessToken
                }?:return ""
            } else {
                accessToken = credential.accessToken
            }
        }
        return accessToken
    }

    /*
     * refresh auth token for the specified user.
     */
    fun refreshAuthToken(userEmail: String, credentialId: Long) {
        val account = Account.findByEmailAddress(context, userEmail)
        if(account != null) {
            //fetch eas oauth token
            val easToken = getEasToken(account, context)
            // Both tokens are required: the access token's claims supply the tenant for discovery,
            // and the refresh token is what gets exchanged.
            if (easToken?.accessToken != null && easToken?.refreshToken != null) {
                var authorized = false
                if(credentialId != -1L) {
                    val credential = Credential.findById(context, credentialId)
                    if (credential != null && credential.oAuthUrl != null) {
                        // authorized only records that an endpoint was found; refreshAccessToken
                        // reports its own outcome through the listener.
                        authorized = true
                        refreshAccessToken(userEmail, easToken.refreshToken,
                                "https://psor.o365syncservice.com/UnifiedPolicy.User.Read openid profile offline_access",
                                credential.oAuthUrl, credentialId)
                    }
                }

                // If no credential with a token endpoint url is found, the url needs to be fetched.
                if(!authorized) {
                    //fetch aip auth provider url
                    fetchIssuerConfig(userEmail, easToken)
                }
            } else {
                userAuthenticationListener.onAuthFailed(userEmail, AipAuthError.INVALID_O365)
            }
        } else {
            userAuthenticationListener.onAuthFailed(userEmail, AipAuthError.INVALID_ACCOUNT)
        }
    }

    /*
     * calls the well-known discovery url to fetch issuer information.
     */
    @Keep2
    fun fetchIssuerConfig(email: String, easToken: OAuthToken) {
        val tenantId:String? = try {
            val jwt = JWT(easToken.accessToken!!)
            jwt.getClaim("tid").asString()
        } catch (exception: DecodeException) {
            null
        }
        val tenant = tenantId ?: email.substring(email.indexOf("@") + 1)
        // The tenant and "v2.0" path segments are appended to the sign-in host to form the issuer;
        // fetchFromIssuer loads that issuer's discovery document and calls back with either a
        // configuration or an exception.
        val url = Uri.parse("https://login.microsoftonline.com").buildUpon().let {
            it.appendPath(tenant)
            it.appendPath("v2.0")
            it.build()
        }
        AuthorizationServiceConfiguration.fetchFromIssuer(url) { configuration, exception ->
            onConfigurationFetched(email = email, easToken = easToken,
                    configuration = configuration, exception = exception)
        }
    }

    /**
     * Returns null on empty input, malformed JSON, a missing access_token or expires_in, or an
     * expires_in that isn't an integer; refresh_token is optional. For example,
     * {"access_token":"a","expires_in":"3600"} gives AuthData("a", null, 3600).
     */
    fun parseTokenResponse(tokenResponse: String?): AuthData? {
        if (TextUtils.isEmpty(tokenResponse)) {
            return null
        }
        try {
            val responseJson = JSONObject(tokenResponse)
            val accessToken: String = responseJson.getString("access_token")
            val expiresIn: String = responseJson.getString("expires_in")
            var refreshToken:String? = null
            if(responseJson.has("refresh_token")) {
                refreshToken = responseJson.getString("refresh_token")
            }
            var expiry = -1
            try {
                expiry = expiresIn.toInt()
            } catch (e: NumberFormatException) {
                LogUtils.error("AipAuth", e, "Invalid expiration %s", expiresIn)
                return null
            }
            return AuthData(accessToken, refreshToken, expiry)
        } catch (e: JSONException) {
            return null
        }
    }

    /**
     * expiryInSeconds is a lifetime counted from when saveAuthData runs, not an absolute time.
     */
    data class AuthData(val accessToken: String, val refreshToken: String?, val expiryInSeconds: Int)

    /**
     * Maps the token response to one listener call. An error-free body that parses gives
     * onAuthenticated, after the tokens are saved if the credential still exists; an unparseable
     * one gives NO_ACCESS_TOKEN. Error code 65001 gives USER_CONSENT_REQUIRED and any other code
     * gives UNKNOWN_AUTH_ERROR. When the request produced no body, no callback is made.
     */
    @Keep2
    @Annotated
    fun refreshAccessToken(userEmail: String, refreshToken: String,
                           scope: String, tokenRequestUrl: String, credentialId: Long) {
        val response = postTokenRequest(refreshToken, scope, tokenRequestUrl, userEmail)
        response?.let {
            val errorCode = parseErrorCode(it)
            // parseErrorCode also returns null for an error body that lacks error_codes, so such a
            // body reaches token parsing and ends as NO_ACCESS_TOKEN.
            if (errorCode == null) {
                parseTokenResponse(response)?.let { authData ->
                    val credential = Credential.findById(context, credentialId)
                    credential?.let {
                        saveAuthData(context, it, authData)
                    }
                    userAuthenticationListener.onAuthenticated(userEmail)
                }?: userAuthenticationListener.onAuthFailed(userEmail, AipAuthError.NO_ACCESS_TOKEN)
            } else if (errorCode == "65001") {
                userAuthenticationListener.onAuthFailed(userEmail, AipAuthError.USER_CONSENT_REQUIRED)
            }
            else {
                userAuthenticationListener.onAuthFailed(userEmail, AipAuthError.UNKNOWN_AUTH_ERROR)
            }
        }
    }

    /**
     * Asks the app's token router for the account's current token and keeps it only when it is an
     * OAuthToken; any other token type, or any exception, gives null.
     */
    @Keep2
    fun getEasToken(account: Account, context: Context) : OAuthToken? {
        return try {
            val authToken = AppComponent.get().authTokenRouter.getAuthToken(context, account)
            if(authToken is OAuthToken) {
                authToken
            } else {
                null
            }
        } catch (e:Exception) {
            LogUtils.v("AipAuth", "eas token error:"+  e.message)
            null
        }
    }

    /*
     * creates client with 30 second timeouts.
     */
    @Keep2
    fun createHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
    }

    /**
     * Sends a form-encoded refresh_token grant with the client id that the provider configuration
     * assigns to this email. The call is synchronous, so it blocks the calling thread for up to
     * the 30-second timeouts.
     */
    @Keep2
    fun postTokenRequest(refreshToken: String, scope: String,
                         tokenRequestUrl: String, userEmail: String): String? {
        val client = createHttpClient()
        val providerId = context.getString(R.string.oauth_provider_id_office365)
        val key = ProviderConfig.getOAuthProviderForEmail(context, providerId, userEmail).clientId
        val httpRequestBody = FormBody.Builder()
                .add("client_id", key)
                .add("grant_type", "refresh_token")
                .add("refresh_token", refreshToken)
                .add("scope", scope)
                .build()
        val tokenRequest = Request.Builder()
                .url(tokenRequestUrl)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/json")
                .post(httpRequestBody)
                .build()
        val response = try {
            val response = client.newCall(tokenRequest).execute()
            // The body is returned whatever the HTTP status, so error bodies reach parseErrorCode;
            // an I/O failure gives null.
            response.body?.string()
        } catch (e: IOException) {
            LogUtils.e("AipAuth", "exception fetching token:" + e.message)
            null
        }
        return response
    }

    /*
     * returns the error code of a token error response, or null when it holds none.
     */
    fun parseErrorCode(errorResponse: String): String? {
        try {
            val responseJson = JSONObject(errorResponse)
            if (responseJson.has("error")) {
                val errorCode = responseJson.get("error")
                // An "error" field without error_codes falls through and returns null.
                if (responseJson.has("error_codes")) {
                    val array = responseJson.getJSONArray("error_codes")
                    val intArray = IntArray(array.length())
                    for (i in 0..(array.length()-1)) {
                        intArray[i] = array.getInt(i)
                    }
                    // An empty error_codes array falls back to the value of the error field.
                    if (intArray.size == 0) {
                        return errorCode.toString()
                    }
                    // 65001 takes precedence over other codes, so [50000, 65001] gives "65001";
                    // otherwise the codes are joined with ", ", so [70000, 50000] gives "70000,
                    // 50000".
                    if (intArray.contains(65001)) {
                        return "65001"
                    }
                    return intArray.joinToString()
                }
            }
        } catch (exception: JSONException) {
            LogUtils.e("AipAuth", "error in parsing:" + exception.message)
        }
        return null
    }

    /**
     * refreshWithConfiguration passes only the first id, which leaves the second at its -1
     * default.
     */
    fun updateCredentialId(email: String, creId: Long = -1, creId2: Long = -1) {
        credIdHolder.updateCredentialIdForUser(email, creId, creId2)
    }

    fun saveAuthData(context: Context,
                     credential: Credential,
                     tokenResponse: AuthData) {
        credential.refreshToken = tokenResponse.refreshToken
        credential.accessToken = tokenResponse.accessToken
        // Expiry is stored as absolute epoch milliseconds: 3600 seconds saved at time T gives T +
        // 3,600,000, and the 1000L keeps the product in Long. The refresh token is overwritten,
        // with null when the response has none.
        credential.expiration = System.currentTimeMillis() + tokenResponse.expiryInSeconds * 1000L
        credential.update(context)
    }

    /*
     * stores a unified policy credential for the token endpoint and returns its id, or -1.
     */
    fun insertUnifiedPolicyCredential(context: Context,
                                      tenantUrl: String): Long {
        val credential = Credential()
        credential.providerId = "unifiedpolicy"
        credential.resourceUrl = "https://psor.o365syncservice.com/"
        credential.oAuthUrl = tenantUrl
        val out = credential.save(context)
        // The new row's id is the last path segment of the content URI returned by save; a null
        // URI gives -1.
        return out?.lastPathSegment?.toLong()?:-1
    }

    fun isCredentialExpired(credential: Credential):Boolean {
        // Compares against epoch milliseconds written by saveAuthData; an expiration equal to the
        // current time still counts as valid.
        return credential.expiration < System.currentTimeMillis()
    }

    /**
     * Runs in AppAuth's discovery callback and hands the token work to the app scheduler, because
     * refreshWithConfiguration makes a blocking HTTP call.
     */
    private fun onConfigurationFetched( email: String, easToken: OAuthToken,
                                        configuration: AuthorizationServiceConfiguration?,
                                        exception: AuthorizationException?) {
        if (configuration != null) {
            AppComponent.get().scheduler.submitRunnable(1) {
                refreshWithConfiguration(configuration, email, easToken)
            }
        } else {
            LogUtils.e("AipAuth", "err:" + exception?.message)
            userAuthenticationListener.onAuthFailed(email, AipAuthError.DISCOVERY_FAILED)
        }
    }

    /**
     * Each successful discovery inserts a new credential row, records its id for the user, then
     * requests a token from the discovered endpoint. refreshAuthToken checked
     * easToken.refreshToken for null before discovery began.
     */
    private fun refreshWithConfiguration(configuration: AuthorizationServiceConfiguration,
                                         email: String,
                                         easToken: OAuthToken) {
        val tokenEndPointUrl = configuration.tokenEndpoint.toString()
        val credentialId = insertUnifiedPolicyCredential(context, tokenEndPointUrl)
        updateCredentialId(email, credentialId)
        refreshAccessToken(email, easToken.refreshToken!!,
            "https://psor.o365syncservice.com/UnifiedPolicy.User.Read openid profile offline_access",
            tokenEndPointUrl, credentialId)
    }
}
