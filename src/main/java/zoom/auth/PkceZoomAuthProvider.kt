/*
 * Obtains a Zoom OAuth access token for one email account and returns it with a status, reusing a
 * stored credential, refreshing it, or running browser authorization. authenticate reads the saved
 * Credential, refreshes it when expired or when asked, and starts interactive authorization when
 * none exists. Tokens come either straight from the Zoom token endpoint, using the value from
 * getZoomGroupId as client secret, or through EnsStateManager when that value is null. Every path
 * ends in TokenResponseHandler, which saves or deletes the credential. Callers waiting on
 * authLatch are released through signalAuthComplete, after which authenticate reads the credential
 * from the database again.
 */
package zoom.auth

import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import app.lifecycle.EventBus
import logging.Logger
import resources.ResourceColors
import com.lanrilor.core.Clock
import app.zoom.ZoomAccessTokenRequestDTO as ZoomAccessTokenRequest
import app.zoom.ZoomGetAccessToken
import app.zoom.ZoomRefreshAccessToken
import account.policy.AccountManager2 as MdmConfig
import auth.AuthUtil
import auth.ConsentResult
import com.android.app.PendingIntentType
import com.jalvidor.auth.AuthStatus
import com.jalvidor.auth.AuthType
import com.jalvidor.auth.OAuthAuthorizationService
import com.jalvidor.auth.zoom.ZoomOauthPostAuthorizationActivity
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.email.activity.setup.ProviderConfig
import com.jalvidor.email.prefs.EnsPreferences
import com.jalvidor.emailcommon.provider.Credential
import com.jalvidor.emailcommon.provider.OAuthProvider
import com.jalvidor.pushnotification.ens.EnsStateManager
import com.jalvidor.pushnotification.ens.operations.model.ZoomResponseDTO
import com.google.gson.Gson
import dagger.Lazy
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ClientSecretPost
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenResponse
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers itself on the event bus when constructed, and unregisters at the end of authenticate.
 * After that it no longer receives consent results, so each instance serves one authenticate call.
 */
class PkceZoomAuthProvider(private val context: Context,
                           private val eventBus: EventBus,
                           private val ensStateManagerLazy: Lazy<EnsStateManager>,
                           private val insecureEnsPreferencesLazy: Lazy<EnsPreferences>,
                           private val mdmConfigLazy: Lazy<MdmConfig>
) : TokenProvider {
    val authType: AuthType = AuthType.ZOOM

    /**
     * Starts at one, so the first signalAuthComplete releases the waiting thread. The latch is
     * never reset, so any later await on this instance returns at once.
     */
    val authLatch = CountDownLatch(1)
    /**
     * Set in authenticate before any token request is made; buildCustomTabsIntent and every
     * performTokenRequest call need it assigned first.
     */
    lateinit var authService: OAuthAuthorizationService
    /**
     * Reset to INVALID_ACCESS_TOKEN at the start of authenticate. The ENS handlers overwrite it
     * with a specific failure, and authenticate sets SUCCESS only when a usable token is read
     * back.
     */
    var authStatus = AuthStatus.INVALID_ACCESS_TOKEN
    /**
     * userEmail and oAuthProvider are assigned in authenticate; the ENS request builders and
     * saveToken read them and throw if authenticate has not run.
     */
    lateinit var userEmail: String
    lateinit var oAuthProvider: OAuthProvider
    /**
     * OAuth token error codes that cause the handler to delete the credential and restart
     * interactive authorization instead of just releasing the latch.
     */
    private val authErrorCodes = setOf(
        AuthorizationException.TokenRequestErrors.INVALID_GRANT.code,
        AuthorizationException.TokenRequestErrors.UNAUTHORIZED_CLIENT.code,
        AuthorizationException.TokenRequestErrors.INVALID_SCOPE.code,
        AuthorizationException.TokenRequestErrors.CLIENT_ERROR.code)

    init {
        // Subscribes to the event bus so onAuthorizationCompleted can receive the ConsentResult
        // posted after the user finishes in the browser.
        eventBus.register(this)
    }

    /**
     * Builds the Custom Tab from the authorization service's builder, using the app accent colour
     * for the toolbar.
     */
    fun buildCustomTabsIntent(context: Context): CustomTabsIntent {
        return authService.createCustomTabsIntentBuilder().setDefaultColorSchemeParams(
                    CustomTabColorSchemeParams.Builder().
                            setToolbarColor(ResourceColors.getColor(context, R.color.boxer_accent)).build()).build()
    }

    /**
     * Pairs the current userEmail and authStatus with the token; the default empty token is used
     * for failure results.
     */
    private fun createResult(token: String = emptyString): ZoomAuthResponse {
        return ZoomAuthResponse(userEmail, token, authStatus)
    }

    /**
     * Returns the stored token only when one exists and has not expired. A token that is still
     * expired after a refresh attempt is logged and reported as empty, so the caller treats it as
     * a failure.
     */
    private fun getValidAccessToken(credential: Credential?): String {
        return if (credential?.accessToken == null) {
            emptyString
        } else if (AuthUtil.isCredentialExpired(credential)) {
            Logger.warn(logTag, MSG_STILL_EXPIRED)
            emptyString
        } else {
            credential.accessToken
        }
    }

    /**
     * Turns an ENS result into a token outcome. For code 1 the bundle's "ZoomData" JSON is parsed
     * into a ZoomResponseDTO and passed on; a null parse result throws. If the bundle or field is
     * missing, the status stays as it was and the latch is released. Each negative code maps to
     * its own status, for example -8 gives ENS_SERVER_ERROR. Any other code gives
     * INVALID_ACCESS_TOKEN.
     */
    fun handleEnsResult(result: EnsStateManager.Result,
                        authState: AuthState,
                        authorizationResponse: AuthorizationResponse) {
        // 1 carries the Zoom token data; the negative codes are ENS failures
        when (result.resultCode) {
            1 -> {
                val fields = result.result
                if(fields != null) {
                    val data = fields.getString("ZoomData")
                    if(data != null) {
                        val gson = Gson()
                        val dto = gson.fromJson(data, ZoomResponseDTO::class.java)!!
                        handleZoomResponse(dto, authState, authorizationResponse)
                        return
                    }
                }
                Logger.warn(logTag, MSG_ENS_NO_ZOOM_DATA)
                signalAuthComplete()
            }
            -9 -> {
                authStatus = AuthStatus.ENS_INVALID_REQUEST
                signalAuthComplete()
            }
            -8 -> {
                authStatus = AuthStatus.ENS_SERVER_ERROR
                signalAuthComplete()
            }
            -7 -> {
                authStatus = AuthStatus.SERVER_ERROR
                signalAuthComplete()
            }
            -6 -> {
                authStatus = AuthStatus.ENS_URL_IS_NOT_CONFIGURED
                signalAuthComplete()
            }
            else -> {
                authStatus = AuthStatus.INVALID_ACCESS_TOKEN
                signalAuthComplete()
            }
        }

    }

    /**
     * Feeds an ENS-relayed Zoom reply into the same handler used for direct OAuth calls. A 2xx
     * status with a null body yields a null TokenResponse and a null error, which the handler
     * treats as nothing to save and only releases the latch.
     */
    fun handleZoomResponse(zoomResponse: ZoomResponseDTO,
                           authState: AuthState,
                           authorizationResponse: AuthorizationResponse) {
        if (zoomResponse.httpStatusCode in 200..299) {
            val responseJson = zoomResponse.responseBodyJsonString
            val tokenResponse = responseJson?.let{
                buildTokenResponse(responseJson, authorizationResponse)
            }
            TokenResponseHandler(authState).onTokenRequestCompleted(tokenResponse, null)
        } else {
            // Builds a full AuthorizationException only when both type and code are present;
            // otherwise looks the error string up among the token request errors. OTHER is used
            // when there is no error detail or the lookup finds nothing.
            val exception = zoomResponse.responseError?.let { errorDetail ->
                (errorDetail.type?.let { type ->
                    errorDetail.code?.let { code ->
                        AuthorizationException(
                            type,
                            code,
                            errorDetail.error,
                            errorDetail.errorDescription,
                            errorDetail.errorUri?.let { Uri.parse(it) },
                            null)
                    }
                } ?: AuthorizationException.TokenRequestErrors.byString(errorDetail.error))
                    ?: AuthorizationException.TokenRequestErrors.OTHER
            } ?: AuthorizationException.TokenRequestErrors.OTHER

            TokenResponseHandler(authState).onTokenRequestCompleted(null, exception)
        }
    }

    /**
     * Applies the caller's force-refresh flag to the stored AuthState before refreshing. A
     * credential whose stored state cannot be parsed is deleted, so the later read finds nothing
     * and returns an empty token.
     */
    private fun refreshExpiredToken(credential: Credential,
                                    needsRefreshAccessToken: Boolean,
                                    context: Context) {
        Logger.info(logTag, MSG_EXPIRED_REFRESH)
        val parsedState = AuthUtil.parseAuthState(credential.authState)
        if (parsedState != null) {
            parsedState.setNeedsTokenRefresh(needsRefreshAccessToken)
            refreshAccessToken(parsedState, credential, context)
        } else {
            Logger.info(logTag, MSG_NULL_AUTH_STATE)
            deleteCredential(credential, context)
        }
    }

    /**
     * Each check uses a non-local return, so the first missing field logs and returns true; only a
     * response that passes all three checks reaches the final false. For example, a response with
     * both tokens but an expiration time of 0 returns true at the third check.
     */
    private fun isInvalidTokenResponse(response: TokenResponse): Boolean =
        response.accessToken.let {
            when {
                it == null || it.isBlank() -> {
                    Logger.warn(logTag, MSG_NO_ACCESS_TOKEN)
                    return true
                }
                else -> Unit
            }
        }.let {
            when {
                response.refreshToken.let {
                    it == null || it.isBlank() } -> {
                    Logger.warn(logTag, MSG_NO_REFRESH_TOKEN)
                    return true
                }
                else -> Unit
            }
        }.let {
            when {
                response.accessTokenExpirationTime == null || response.accessTokenExpirationTime == 0L -> {
                    Logger.warn(logTag, MSG_NO_EXPIRATION_TIME)
                    return true
                }
                else -> Unit
            }
        }.let { false }

    /**
     * Treats both a null label and one that is empty after trimming as missing.
     */
    private fun isZoomGroupIdMissing() = getZoomGroupId().isNullOrEmpty()

    /**
     * Only a null group id selects ENS. Any non-null value, even an empty one, is sent as the
     * client secret. The ENS path needs the last authorization response, and without one the
     * credential is deleted.
     */
    private fun refreshAccessToken(authState: AuthState,
                                   credential: Credential,
                                   context: Context) {
        getZoomGroupId()?.let {
            refreshViaOAuth(authState, it)
        } ?: run {
            Logger.info(logTag, MSG_GROUP_ID_REFRESH_ENS)
            authState.lastAuthorizationResponse?.let {
                refreshAccessTokenViaEns(authState, it)
            } ?: run {
                Logger.warn(logTag, MSG_ENS_EMPTY_AUTH_RESPONSE)
                deleteCredential(credential, context)
            }
        }
    }

    /**
     * Sends the refresh token to ENS rather than to Zoom. A request that fails validation sets
     * ENS_INVALID_REQUEST and releases the latch without contacting ENS. Otherwise the result is
     * handled in the subscription callback, and this method does not wait for it.
     */
    fun refreshAccessTokenViaEns(authState: AuthState,
                                 authorizationResponse: AuthorizationResponse) {
        val accountId = AuthUtil.getAccountId(context, userEmail)
        val request = buildEnsRefreshRequest(accountId, oAuthProvider, authState)
        if (! request.validate(logTag)) {
            authStatus = AuthStatus.ENS_INVALID_REQUEST
            signalAuthComplete()
            return
        }

        val data = ensStateManagerLazy
            .get()
            .requestZoomToken(accountId, Gson().toJson(request))

        data.subscribe {
            handleEnsResult(it, authState, authorizationResponse)
        }
    }

    /**
     * Refreshes directly against the token endpoint, with the group id as a client secret sent in
     * the POST body. It then blocks until the token handler releases the latch.
     */
    private fun refreshViaOAuth(authState: AuthState,
                                clientSecret: String) {
        val request = authState.createTokenRefreshRequest()
        val clientAuth = ClientSecretPost(clientSecret)
        Logger.info(logTag, MSG_REFRESH_VIA_OAUTH)
        authService.performTokenRequest(request, clientAuth, TokenResponseHandler(authState))
        awaitAuthLatch()
    }

    /**
     * Chooses how to exchange the authorization code after consent, using the same group id rule
     * as refreshAccessToken.
     */
    private fun fetchAccessToken(authState: AuthState,
                                 authorizationResponse: AuthorizationResponse) {
        getZoomGroupId()?.let {
            exchangeAuthCode(it, authState, authorizationResponse)
        } ?: run {
            Logger.info(logTag, MSG_GROUP_ID_FETCH_ENS)
            fetchAccessTokenViaEns(authState, authorizationResponse)
        }
    }

    /**
     * Sends the authorization code and PKCE verifier to ENS so the code exchange happens there;
     * the reply arrives in the subscription callback.
     */
    fun fetchAccessTokenViaEns(authState: AuthState,
                               authorizationResponse: AuthorizationResponse) {
        val accountId = AuthUtil.getAccountId(context, userEmail)
        val request = buildEnsCodeRequest(accountId,
            oAuthProvider,
            authorizationResponse)

        // Do not plan any ENS requests if request validation did not pass.
        if (! request.validate(logTag)) {
            authStatus = AuthStatus.ENS_INVALID_REQUEST
            signalAuthComplete()
            return
        }
        val data = ensStateManagerLazy
            .get()
            .requestZoomToken(accountId, Gson().toJson(request))

        data.subscribe {
            handleEnsResult(it, authState, authorizationResponse)
        }
    }

    /**
     * Entry point, meant to be called from a thread that may block, since the refresh and
     * interactive paths wait on authLatch. The result carries SUCCESS only if a non-expired token
     * is in the database after every attempt.
     */
    override fun authenticate(userEmail: String,
                              needsRefreshAccessToken: Boolean): ZoomAuthResponse {
        this.userEmail = userEmail
        authStatus = AuthStatus.INVALID_ACCESS_TOKEN
        oAuthProvider =
            ProviderConfig
                .getOAuthProviderForEmail(
                    context,
                    context.getString(R.string.oauth_provider_id_zoom),
                    userEmail)

        // The service chooses an in-app WebView or an external browser based on the account's
        // server config.
        val auth = createAuthService(userEmail) ?: return createResult()

        authService = auth
        val accessToken =
            fetchSavedAccessToken(needsRefreshAccessToken, context)

        if (accessToken.isNotEmpty()) {
            authStatus = AuthStatus.SUCCESS
        }
        // Unregisters and disposes the service before returning, so late consent events or
        // callbacks are not delivered to this instance.
        eventBus.unregister(this)
        authService.dispose()
        return createResult(accessToken)
    }

    /**
     * Exchanges the code directly with Zoom. It does not wait itself, because the thread is
     * already blocked in redirectForAuthorization.
     */
    private fun exchangeAuthCode(clientSecret: String,
                                 authState: AuthState,
                                 authorizationResponse: AuthorizationResponse) {
        val clientAuth = ClientSecretPost(clientSecret)
        authService.performTokenRequest(authorizationResponse.createTokenExchangeRequest(),
            clientAuth,
            TokenResponseHandler(authState))
    }

    /**
     * Loads the account's credential or starts a new one keyed by auth type and email. A response
     * that fails validation is logged and not saved, which leaves any existing row as it was. A
     * missing expiration time is stored as 0.
     */
    private fun saveToken(authState: AuthState,
                          tokenResponse: TokenResponse) {
        var credential = AuthUtil.getCredential(context, authType, userEmail)
        if (credential == null) {
            credential = Credential().apply {
                accountKey = AuthUtil.buildAccountKey(authType, userEmail)
            }
        }
        if (isInvalidTokenResponse(tokenResponse)) {
            Logger.warn(logTag, MSG_FETCH_HAS_ERRORS)
        } else {
            credential.apply {
                refreshToken = tokenResponse.refreshToken
                accessToken = tokenResponse.accessToken
                expiration = tokenResponse.accessTokenExpirationTime ?: 0
                this.authState = authState.jsonSerializeString()
            }.save(context)
            Logger.debug(logTag, "Credential updated in DB for " + authType)
        }
    }

    /**
     * Releases whoever is blocked in awaitAuthLatch. Every terminal path of a token attempt calls
     * it.
     */
    fun signalAuthComplete() {
        authLatch.countDown()
    }

    /**
     * An interruption is logged and the wait ends early; authenticate then reads whatever
     * credential is stored.
     */
    private fun awaitAuthLatch() {
        try {
            authLatch.await()
        } catch (ex: InterruptedException) {
            Logger.errorWithThrowable(
                logTag,
                ex,
                "Wait interrupted " + ex.message
            )
        }
    }

    /**
     * Starts the browser flow and blocks until the consent result, token exchange or a failure
     * releases the latch.
     */
    private fun redirectForAuthorization() {
        Logger.info(logTag, MSG_REDIRECTING)
        startAuthorization(context)
        awaitAuthLatch()
    }

    private fun createAuthServiceConfiguration(): AuthorizationServiceConfiguration {
        return AuthorizationServiceConfiguration(
            Uri.parse(oAuthProvider.authEndpoint),
            Uri.parse(oAuthProvider.tokenEndpoint)
                                                )
    }

    /**
     * Removes the credential row by its id through the content resolver.
     */
    private fun deleteCredential(credential: Credential, context: Context) {
        context.contentResolver.delete(ContentUris.withAppendedId(Credential.CONTENT_URI,
            credential.id), null, null)
    }

    /**
     * Runs on a background event bus thread, so it can make token requests while the
     * authenticating thread waits on the latch.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onAuthorizationCompleted(consentResult: ConsentResult) {
        consentResult.bundle.let {
            val status = it.getBoolean("extra_status")
            val parsedState =
                it.getString("extra_auth_state_string")?.let { authState ->
                    AuthUtil.parseAuthState(authState)
                }

            val authorizationResponse =
                parsedState?.lastAuthorizationResponse

            // All three are needed: a success flag, a state that parses, and a last authorization
            // response holding the code. Anything less counts as failure and releases the latch.
            if (status && parsedState!= null && authorizationResponse != null) {
                Logger.info(logTag, MSG_INTERACTIVE_SUCCESS)
                fetchAccessToken(parsedState, authorizationResponse)
            } else {
                Logger
                    .warn(logTag, MSG_INTERACTIVE_FAILED)
                signalAuthComplete()
            }
        }
    }

    /**
     * The completion intent opens ZoomOauthPostAuthorizationActivity and carries a fresh
     * serialized AuthState. The request's hash code is used as the request code. It is mutable so
     * the authorization result can be added to the intent when it is sent.
     */
    private fun createAuthPendingIntent(context: Context,
                                        authorizationRequest: AuthorizationRequest,
                                        authState: AuthState): PendingIntent? {
        val authIntent =
            Intent(context, ZoomOauthPostAuthorizationActivity::class
                .java)
        authIntent.putExtra(
            "extra_auth_state_string",
            authState.jsonSerializeString())
        return PendingIntentType.ACTIVITY.getPendingIntent(
                    context,
                authorizationRequest.hashCode(),
                authIntent,
                PendingIntent.FLAG_MUTABLE)
    }

    /**
     * Builds a TokenResponse from the relayed JSON. The code exchange request is used as the
     * builder's request on both the code and refresh paths.
     */
    private fun buildTokenResponse(responseJson: String,
                                   authorizationResponse: AuthorizationResponse): TokenResponse {
        return TokenResponse
            .Builder(authorizationResponse.createTokenExchangeRequest())
            .fromResponseJsonString(responseJson)
            .build()
    }

    /**
     * Collects ENS identity fields and the code exchange values. A stored last message date of 0
     * is replaced with the current clock time, while any non-zero stored date is sent unchanged.
     */
    fun buildEnsCodeRequest(accountId: Long,
                            oAuthProvider: OAuthProvider,
                            authorizationResponse: AuthorizationResponse
    ): ZoomAccessTokenRequest<ZoomGetAccessToken> {
        val userId =
            insecureEnsPreferencesLazy.get().getDataUserId(accountId)
        val userEmail = this.userEmail
        val deviceToken =
            insecureEnsPreferencesLazy.get().pushToken
        val lastMessageDate =
            insecureEnsPreferencesLazy.get()
                .getLastMessageDate(accountId).takeUnless { it == 0L }
                ?: Clock.INSTANCE.now()
        val clientId = oAuthProvider.clientId
        val authorizationCode =
            authorizationResponse.authorizationCode
        // The verifier comes from the original authorization request; it exists only when PKCE was
        // left enabled in startAuthorization.
        val codeVerifier =
            authorizationResponse.request.codeVerifier
        val redirectUrl = oAuthProvider.redirectUri
        val getAccessToken =
            ZoomGetAccessToken(
                clientId,
                authorizationCode,
                codeVerifier,
                redirectUrl
            )

        val request = ZoomAccessTokenRequest(
            userId,
            userEmail,
            deviceToken,
            lastMessageDate,
            getAccessToken
        )
        Logger.debug(logTag, "ZOOM: ENS userID = " + request.userId)

        return request
    }

    /**
     * Same identity fields and date rule as buildEnsCodeRequest, but carries the refresh token
     * from the stored AuthState instead of a code.
     */
    fun buildEnsRefreshRequest(accountId: Long,
                               oAuthProvider: OAuthProvider,
                               authState: AuthState
    ): ZoomAccessTokenRequest<ZoomRefreshAccessToken> {
        val userId =
            insecureEnsPreferencesLazy.get().getDataUserId(accountId)
        val userEmail = this.userEmail
        val deviceToken =
            insecureEnsPreferencesLazy.get().pushToken
        val lastMessageDate =
            insecureEnsPreferencesLazy.get()
                .getLastMessageDate(accountId).takeUnless { it == 0L }
                ?: Clock.INSTANCE.now()
        val clientId = oAuthProvider.clientId
        val refreshToken = authState.refreshToken
        val refreshAccessToken =
            ZoomRefreshAccessToken(
                clientId,
                refreshToken
            )

        val request = ZoomAccessTokenRequest(
            userId,
            userEmail,
            deviceToken,
            lastMessageDate,
            refreshAccessToken
                                            )

        Logger.debug(logTag, "ZOOM: ENS userID = " + request.userId)

        return request
    }

    /**
     * Builds an authorization code request against the provider's endpoints. When a group id is
     * configured PKCE is turned off, because the client secret authenticates the exchange. Without
     * one, the builder's generated verifier is kept for ENS.
     */
    private fun startAuthorization(context: Context) {
        try {
            val builder =
                AuthorizationRequest.Builder(
                    createAuthServiceConfiguration(),
                    oAuthProvider.clientId,
                    ResponseTypeValues.CODE,
                    Uri.parse(oAuthProvider.redirectUri)
                )

            if (!isZoomGroupIdMissing()) {
                builder.setCodeVerifier(null, null, null)
            } else {
                Logger.info(logTag, MSG_RUN_PKCE)
            }

            val request = builder.build()

            val browserIntent = buildCustomTabsIntent(context)
            // The same pending intent serves for both completion and cancellation, so either
            // outcome reaches the post-authorization activity. If the pending intent is null, no
            // request is started and nothing here releases the latch.
            createAuthPendingIntent(
                    context,
                    request,
                    AuthState())?.let { intent ->
                        authService.performAuthorizationRequest(
                            context,
                            request,
                            intent,
                            intent,
                            browserIntent)
                        Logger.info(logTag, MSG_AUTH_REQUEST_COMPLETED)
                    }
        } catch (ex: ActivityNotFoundException) {
            Logger.error(logTag, MSG_NO_BROWSER)
            signalAuthComplete()
        }
    }

    /**
     * Handles three cases: a stored credential that is expired or forced to refresh gets
     * refreshed, a missing credential triggers interactive authorization, and a valid one is used
     * as is. In every case the credential is read again, because the earlier steps may have saved
     * a new one or deleted the old one.
     */
    private fun fetchSavedAccessToken(needsRefreshAccessToken: Boolean,
                                      context: Context): String {
        val credential = AuthUtil.getCredential(context, authType, userEmail)
        if (credential != null
            && (AuthUtil.isCredentialExpired(credential) || needsRefreshAccessToken)) {
            refreshExpiredToken(credential, needsRefreshAccessToken, context)
        } else if (credential == null) {
            redirectForAuthorization()
        }

        val storedAccessToken =
            getValidAccessToken(AuthUtil.getCredential(context,
                authType, userEmail))
        Logger.info(logTag, "ZOOM: Fetch saved access token. Is valid? " + "${(storedAccessToken.isNotEmpty())}")
        return storedAccessToken
    }

    /**
     * A secure socket setting of true selects the internal WebView; false, or no server config,
     * selects the external browser. In the code shown a service is always returned.
     */
    fun createAuthService(userEmail: String): OAuthAuthorizationService? {
        if (mdmConfigLazy.get().getServerConfig(userEmail)?.isSecureSocket == true) {
            return OAuthAuthorizationService(
                AuthorizationService(context),
                OAuthAuthorizationService.Environment.INTERNAL_WEBVIEW,
                userEmail
                                            )
        }
        return OAuthAuthorizationService(
                AuthorizationService(context),
                OAuthAuthorizationService.Environment.EXTERNAL_BROWSER,
                userEmail
                                        )
    }

    /**
     * Reads the MDM capability label and trims it; a null label yields null, which sends token
     * calls through ENS.
     */
    fun getZoomGroupId(): String? {
        val capabilityRecipientSet =
            mdmConfigLazy.get().getCapabilities().label
        val recipientSet =
            capabilityRecipientSet?.trim()?.toString()
        return recipientSet
    }
    companion object {
        val logTag: String =
            LogTags.prefixTag("PKCEZmAuthProvdr")
        private val emptyString = ""
        private const val MSG_NO_EXPIRATION_TIME = "ZOOM: Access token " +
                "response has no value for token expiration time"
        private const val MSG_FETCH_HAS_ERRORS = "ZOOM: Fetched token " +
                "response has errors, ignoring DB save"
        private const val MSG_GROUP_ID_REFRESH_ENS = "ZOOM: KVP " +
                "ZoomGroupId is not configured, trying to refresh Access token " +
                "through ENS"
        private const val MSG_GROUP_ID_FETCH_ENS = "ZOOM: KVP " +
                "ZoomGroupId is not configured, trying to get Access token " +
                "through ENS"
        private const val MSG_ENS_EMPTY_AUTH_RESPONSE = "ZOOM: Request " +
                "access toek from ENS not possible, as AuthResponse is empty. " +
                "Clear credential"
        private const val MSG_ENS_NO_ZOOM_DATA = "ZOOM: ENS Token " +
                "response doesn't have zoom data"
        private const val MSG_ENS_ERROR_HANDLED = "ZOOM: ENS error " +
                "should've been handled in EnsStateManager"
        private const val MSG_REFRESH_VIA_OAUTH = "ZOOM: Refreshing " +
                "access token through OAuth"
        private const val MSG_AUTH_REQUEST_COMPLETED = "ZOOM: " +
                "performAuthorizationRequest completed"
        private const val MSG_INTERACTIVE_SUCCESS = "ZOOM: Interactive " +
                "auth successful."
        private const val MSG_INTERACTIVE_FAILED = "ZOOM: Interactive " +
                "auth failed"
        private const val MSG_NULL_ACTIVITY = "ZOOM: Null activity " +
                "reference when fetching access token"
        private const val MSG_REDIRECTING = "ZOOM: Redirecting user " +
                "for authorization.."
        private const val MSG_RUN_PKCE = "ZOOM: Run PKCE Authorization"
        private const val MSG_NEEDS_REAUTH = "ZOOM: Needs " +
                "re-authorization, redirecting user"
        private const val MSG_NO_BROWSER = "ZOOM: unable to find a " +
                "browser on this device capable of handling OAuth2"
        private const val MSG_EXPIRED_REFRESH = "ZOOM: Handle expired token " +
                "with refresh token"
        private const val MSG_NULL_AUTH_STATE = "ZOOM: Found null " +
                "authState entry, clearing credential entry!"
        private const val MSG_STILL_EXPIRED = "ZOOM: Access token is still expired after refresh attempt"
        private const val MSG_TOKEN_RECEIVED = "ZOOM: Access token response received"
        private const val MSG_NO_ACCESS_TOKEN = "ZOOM: Access token response has no value for access token"
        private const val MSG_NO_REFRESH_TOKEN = "ZOOM: Access token response has no value for refresh token"
    }

    /**
     * Shared completion path for direct OAuth calls and ENS-relayed replies. It applies the result
     * to the AuthState given at construction.
     */
    inner class TokenResponseHandler(private val authState: AuthState) :
        AuthorizationService.TokenResponseCallback {
        override fun onTokenRequestCompleted(tokenResponse: TokenResponse?, ex: AuthorizationException?) {
            // Neither a token nor an error means there is nothing to save or delete, so it only
            // releases the latch.
            if (ex == null && tokenResponse == null) {
                signalAuthComplete()
                return
            }
            authState.update(tokenResponse, ex)

            if (ex == null && tokenResponse != null) {
                Logger.info(logTag, MSG_TOKEN_RECEIVED)
                // Saves and then signals in that order, so the authenticating thread reads the new
                // credential once it wakes.
                runBlocking(Dispatchers.IO) {
                    saveToken(authState, tokenResponse)
                    signalAuthComplete()
                }
            } else {
                Logger.error(logTag,
                "Access token fetch failed because " +
                    "${ex?.localizedMessage ?: "empty message"} with code ${ex?.code}. " +
                "Deleting existing access token if any.")

                // Any failure deletes the stored credential, so a later authenticate starts
                // interactive authorization if nothing new is saved.
                runBlocking(Dispatchers.IO) {
                    AuthUtil.getCredential(context, authType, userEmail)?.let { credential ->
                        deleteCredential(credential, context)
                    }
                }
                // For the listed OAuth token errors, authorization is restarted and the latch is
                // left for the next consent result to release. Other failures release it now.
                if (ex != null
                    && ex.type == AuthorizationException.TYPE_OAUTH_TOKEN_ERROR
                    && authErrorCodes.contains(ex.code)) {
                    Logger.info(logTag, MSG_NEEDS_REAUTH)
                    startAuthorization(context)
                } else {
                    signalAuthComplete()
                }
            }
        }
    }
}
