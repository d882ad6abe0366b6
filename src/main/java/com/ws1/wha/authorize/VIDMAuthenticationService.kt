/*
 * Keeps the hub client's identity token current. A stored token is either accepted, renewed with
 * its refresh token, or replaced by sending the user to a login activity. After login, an
 * activation code and an authorization code are traded for client credentials and then tokens.
 * Results go through onSuccess and onError, which persist or clear the token in tokenStorage,
 * notify the single pending IAuthenticationStatusReceiver, then drop it and reset the in-progress
 * flag. Network work runs on bgScope or on ad-hoc IO scopes, so receivers and page handlers may be
 * called from background threads.
 */
package com.ws1.wha.authorize

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import annotations.AuthServiceAnnotation
import com.ws1.lorvemex.Client
import com.ws1.lorvemex.HubService
import com.ws1.lorvemex.LorveMexAdministrator
import com.ws1.lorvemex.model.Credentials
import com.ws1.lorvemex.model.HttpStatusCode
import com.ws1.lorvemex.model.HubServiceToken
import com.ws1.wha.HubServiceAccessToken
import com.ws1.wha.LorveMexTokenProvider
import hubstore.CredentialsProvider
import app.sysalio.hub.TokenStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import textcodec.CharCodec
import textcodec.ClassNameDecoder
import textcodec.ClassNameSeed
import textcodec.CodePointCursor
import textcodec.MethodNameDecoder
import textcodec.MethodNameSeed
import textcodec.RuntimeCheck
import textcodec.StringSeed
import textcodec.TagDecoder
import textcodec.TagSeed
import tokenvalidation.verifyToken
import util.Log2
import app.util2.TextUtils2
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException

/**
 * Serves as the hub's authentication service and as a token provider, with every token read going
 * to tokenStorage rather than a cached copy.
 */
@AuthServiceAnnotation
class VIDMAuthenticationService(
    private val tokenStorage: TokenStorage
) : HubService.AuthenticationService(), LorveMexTokenProvider, KoinComponent {

    /**
     * Receiver for the running attempt. authenticateClient sets it, and it is nulled right after
     * onError or a successful onSuccess notifies it, so it hears one outcome per assignment.
     */
    private var authTokenReceiver: IAuthenticationStatusReceiver? = null
    /**
     * Only authenticate sets this to true. It is reset by onError and by onSuccess with a
     * non-empty access token.
     */
    private var isAuthenticationAlreadyInProgress: Boolean = false

    /**
     * Has its own Job, so refresh and post-login work launched here is not tied to the caller's
     * lifetime.
     */
    private val bgScope =
        CoroutineScope(Dispatchers.Default + Job())

    /**
     * Re-reads storage on every access.
     */
    val tokens: HubServiceToken?
        get() = tokenStorage.getToken()

    /**
     * Fire-and-forget on a fresh IO scope, so the show or hide may run after the caller moves on,
     * and two calls in a row are not ordered. A null handler makes this a no-op.
     */
    private fun handleLoader(loadingHandler: IPageLoadingHandler?, isShowLoading: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            when (isShowLoading) {
                true -> loadingHandler?.showLoading()
                else -> loadingHandler?.hideLoading()
            }
        }
    }

    private fun isAuthenticated(): Boolean {
        // Checks only that an access token exists, not its expiry. isVidmAuthComplete adds the
        // expiry check.
        return !TextUtils2.isEmpty(tokenStorage.getToken()?.accessToken)
    }

    /**
     * Rejects the response if any of the four fields needed to build a HubServiceToken is missing.
     * Callers depend on this before applying !! to those fields. Scope and idToken are not
     * checked.
     */
    private fun isInvalidToken(hubAuthorizationResponse: VIDMAuthorizationResponse): Boolean {
        return hubAuthorizationResponse.run {
            accessToken.isNullOrBlank() ||
                    refreshToken.isNullOrBlank() ||
                    tokenType.isNullOrBlank() ||
                    expiresIn == null
        }
    }

    /**
     * Only DefaultCredentials start the login flow. Any other type fails at once through onError,
     * which also releases the receiver.
     */
    private fun launchLoginUI(credentials: Credentials) {
        val success = when (credentials) {
            is Credentials.DefaultCredentials -> {

                authenticate()
                true
            }

            else -> {
                false
            }
        }

        if (!success) {
            onError("Invalid Credential are used")
        }
    }

    /**
     * Marks authentication as in progress, builds an intent for VMAccessLoginActivity and passes
     * it to a method on the injected Context, then logs a message. FLAG_ACTIVITY_NEW_TASK is
     * required by Android when an activity is started from a non-activity context. The flag stays
     * set until the login outcome reaches onSuccess or onError.
     */
    fun authenticate() {
        isAuthenticationAlreadyInProgress = true

        Intent(get<Context>(), VMAccessLoginActivity::class.java).also { intent ->
            with(intent) {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }

            val context = get<Context>()
            RuntimeCheck.verify()

            // The target class and method are resolved from encoded names at runtime
            val classKey = (StringSeed.value() xor 0x52c5).toShort()
            // Key and offset both come from StringSeed.value() XORed with different constants.
            // Each output code point is the decoded input plus key, offset and its index in the
            // sequence.
            val classOffset = (StringSeed.value() xor 0x51f9).toShort()
            // The resolved name must fit in 23 code points, because the buffer is indexed directly
            // by classLength.
            val classCodePoints = IntArray(23)
            val classCursor = CodePointCursor("")
            var classLength = 0
            while (classCursor.hasNext()) {
                val codePoint = classCursor.next()
                // The codec is chosen per code point, so encode and decode follow each character's
                // own mapping.
                val codec = CharCodec.of(codePoint)
                classCodePoints[classLength] =
                    codec.encode(classKey + classLength + codec.decode(codePoint) + classOffset)
                classLength++
            }
            // Only the first classLength entries are used. Class.forName throws
            // ClassNotFoundException if the name does not resolve.
            val targetClass = Class.forName(String(classCodePoints, 0, classLength))
            // The single parameter type is also resolved by name and matches the one-element
            // argument array holding the intent.
            val parameterTypes = arrayOf<Class<*>>(
                Class.forName(
                    ClassNameDecoder.decode(
                        "",
                        (ClassNameSeed.value() xor 0xffffaa30.toInt()).toShort()
                    )
                )
            )
            val arguments = arrayOf<Any>(intent)
            // getMethod finds only public methods, including inherited ones, with exactly these
            // parameter types.
            val method = targetClass.getMethod(
                MethodNameDecoder.decode("", (MethodNameSeed.value() xor 0x471a).toShort()),
                *parameterTypes
            )
            try {
                method.isAccessible = true
                method.invoke(context, *arguments)
            } catch (e: InvocationTargetException) {
                // Unwraps the reflection wrapper so callers see the exception thrown by the
                // invoked method itself.
                throw e.cause!!
            }
        }

        // Built the same way as the class name, except the per-position shift is (index * step)
        // xor key. This buffer holds at most 12 code points.
        val messageKey = (StringSeed.value() xor 0x7fc0).toShort()
        val messageStep = (StringSeed.value() xor 0x70d7).toShort()
        val messageCodePoints = IntArray(12)
        val messageCursor = CodePointCursor("")
        var messageLength = 0
        while (messageCursor.hasNext()) {
            val codePoint = messageCursor.next()
            val codec = CharCodec.of(codePoint)
            messageCodePoints[messageLength] =
                codec.encode(((messageLength * messageStep) xor messageKey.toInt()) + codec.decode(codePoint))
            messageLength++
        }
        val message = String(messageCodePoints, 0, messageLength)

        Log2.info(
            TagDecoder.decode("", (TagSeed.value() xor 0xffffadfb.toInt()).toShort()),
            message
        )
    }

    /**
     * The receiver is stored first so that whichever branch runs, its outcome reaches it. The
     * branch order matters: a verified token wins, then a refresh if a refresh token exists, and
     * login only as the last resort.
     */
    override suspend fun authenticateClient(
        credentials: Credentials,
        authTokenReceiver: IAuthenticationStatusReceiver?
    ) {
        this.authTokenReceiver = authTokenReceiver

        Log2.info(TAG, "Authenticate Client")

        tokenStorage.getToken()?.also { token ->
            when {
                token.verifyToken() -> {
                    Log2.info(TAG, "Valid Identity")

                    // Completes synchronously, so the receiver is notified before this suspend
                    // call returns.
                    onSuccess(token, null)
                }

                !TextUtils.isEmpty(token.refreshToken) -> {
                    Log2.info(TAG, "Refresh Identity")

                    // Makes sure the administrator holds an authentication service before the
                    // asynchronous refresh starts.
                    registerVIDMAuthenticationService()
                    // Returns right away. The result arrives later from bgScope through onSuccess
                    // or onError.
                    refreshAccessToken(token)
                }

                else -> {
                    Log2.info(TAG, "Verify Identity")

                    launchLoginUI(credentials)
                }
            }
        }

        // Checked separately from the branch above, so having no stored token at the start leads
        // straight to login.
        if (tokenStorage.getToken() == null) {
            Log2.info(TAG, "Verify Identity in the beginning")

            launchLoginUI(credentials)
        }
    }

    /**
     * Runs the full authenticateClient flow with credentials from CredentialsProvider.
     * onTokenFetched fires on both success and error, so it signals completion, not success. This
     * replaces any pending receiver. On the login path, the callback waits until the login outcome
     * arrives.
     */
    override fun fetchAccessToken(token: HubServiceAccessToken?, onTokenFetched: () -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            Log2.info(TAG, "Attempt force fetch")

            authenticateClient(
                get<CredentialsProvider>().getCredentials(),
                object : IAuthenticationStatusReceiver {
                    override fun onError(error: String) {
                        Log2.warn(TAG, "Unable to force fetch")
                        onTokenFetched()
                    }

                    override fun onSuccess(hubServiceToken: HubServiceToken?) {
                        Log2.info(TAG, "Force fetch successful")
                        onTokenFetched()
                    }
                }
            )
        }
    }

    /**
     * Null when nothing is stored. Otherwise pairs the access token with its type.
     */
    override fun getAccessToken(): HubServiceAccessToken? {
        return tokenStorage.getToken()?.run {
            HubServiceAccessToken(accessToken, type)
        }
    }

    override fun getGBServerUrl(): String {
        return get<IServerConfigurationProvider>().getGBUrl()
    }

    override fun getToken(): HubServiceToken? {
        return tokenStorage.getToken()
    }

    /**
     * Sets expiration to 0 and keeps the refresh token, so hasAccessTokenExpired then returns true
     * while a later refresh stays possible.
     */
    override fun invalidateToken() {
        Log2.info(TAG, "Identity invalidated")
        tokenStorage.getToken()?.let { token ->
            token.expiration = 0L
            tokenStorage.persistToken(token)
        }
    }

    override fun isAuthenticationInProgress(): Boolean {
        return isAuthenticationAlreadyInProgress
    }

    /**
     * True only when an access token exists and its expiration time is still ahead.
     */
    fun isVidmAuthComplete(): Boolean {
        return isAuthenticated() && !hasAccessTokenExpired()
    }

    /**
     * The page handler is notified first, then the receiver, and both pieces of state are reset so
     * the next attempt starts fresh. Holding the page weakly lets it be collected while work is
     * pending.
     */
    fun onError(error: String, ioPageWeakWeakReference: WeakReference<IPageLoadingHandler>? = null) {
        ioPageWeakWeakReference?.get()?.onFailure()

        authTokenReceiver?.onError(error)
        authTokenReceiver = null
        isAuthenticationAlreadyInProgress = false
    }

    /**
     * Blocking call with no retry and no Authorization header, since no token exists yet. Returns
     * a copy of the body on 200. Returns null for any other status or a null body.
     */
    @VisibleForTesting
    internal fun fetchAuthorizationTokens(
        code: String,
        clientID: String,
        clientSecret: String
    ): VIDMAuthorizationResponse? {
        var authorization: VIDMAuthorizationResponse? = null

        val response = getClient().execute(
            VIDMAuthorizationTokenMessage(
                code,
                clientID,
                clientSecret,
                get<VIDMRequestBuildHelper>()
            ),
            Client.ClientOptions.NoRetry,
            Client.ClientOptions.NoAuthorization
        )

        when (response.statusCodeValue) {
            HttpStatusCode.OK -> authorization = (response.bodyValue as VIDMAuthorizationResponse?)?.run {
                VIDMAuthorizationResponse(
                    scope,
                    accessToken,
                    refreshToken,
                    tokenType,
                    expiresIn,
                    idToken
                )
            }
            else -> {}
        }

        return authorization
    }

    /**
     * Same request pattern as fetchAuthorizationTokens. Returns client ID and secret on 200,
     * otherwise null.
     */
    @VisibleForTesting
    internal fun fetchClientIDSecret(activationCode: String): AuthActivationResponse? {
        var activation: AuthActivationResponse? = null

        val response = getClient().execute(
            AuthActivationMessage(activationCode),
            Client.ClientOptions.NoRetry,
            Client.ClientOptions.NoAuthorization
        )

        when (response.statusCodeValue) {
            HttpStatusCode.OK -> activation = (response.bodyValue as AuthActivationResponse?)?.run {
                AuthActivationResponse(
                    clientID,
                    clientSecret
                )
            }
            else -> {}
        }

        return activation
    }

    /**
     * The page is told of success before the token is checked. An empty access token clears
     * storage and leaves both the receiver and the in-progress flag untouched. Otherwise the token
     * is persisted and the client gets a provider that reads storage on each request and reaches
     * invalidateToken on invalidate.
     */
    fun onSuccess(token: HubServiceToken, ioPageWeakWeakReference: WeakReference<IPageLoadingHandler>?) {
        Log2.info(TAG, "Authenticated to get required settings")

        ioPageWeakWeakReference?.get()?.onSuccess()

        if (TextUtils2.isEmpty(token.accessToken)) {
            Log2.info(TAG, "Hub service token is empty")

            tokenStorage.clearToken()
        } else {
            Log2.info(TAG, "Validated access")

            tokenStorage.persistToken(token)
            getClient().setTokenProvider(object : Client.TokenProvider {

                override fun get(): HubServiceToken? {
                    return tokenStorage.getToken()
                }

                override fun invalidate() {
                    invalidateToken()
                }
            })

            authTokenReceiver?.onSuccess(token)
            authTokenReceiver = null
            isAuthenticationAlreadyInProgress = false
        }
    }

    /**
     * A two-step exchange: the activation code yields the client ID and secret, and those plus
     * code yield tokens. Expiry is now + expiresIn, treated as milliseconds. For example,
     * expiresIn 3600000 at time 1000 gives 3601000.
     */
    fun performPostLoginAuthorization(
        code: String?, activationCode: String?,
        ioPageWeakWeakReference: WeakReference<IPageLoadingHandler>?
    ) {
        // Validated before launching, so a missing code fails synchronously without touching the
        // network.
        if (code == null || activationCode == null) {
            onError("Code or activation code can not be empty", ioPageWeakWeakReference)
            return
        }

        bgScope.launch {
            handleLoader(ioPageWeakWeakReference?.get(), true)

            // The fetches run on the registered instance, while validation and result delivery go
            // through this instance's state.
            val authenticationService = registerVIDMAuthenticationService()
            authenticationService.fetchClientIDSecret(activationCode)?.also { activationResponse ->
                handleLoader(ioPageWeakWeakReference?.get(), true)

                authenticationService.fetchAuthorizationTokens(
                    code, activationResponse.clientID, activationResponse.clientSecret
                )?.also { authorizationIDsCodes ->
                    if (isInvalidToken(authorizationIDsCodes)) {
                        Log2.warn(TAG, "Server returned an invalid identity")

                        handleLoader(ioPageWeakWeakReference?.get(), false)

                        onError("Server returned an invalid identity", ioPageWeakWeakReference)
                    } else {
                        HubServiceToken(
                            authorizationIDsCodes.accessToken!!,
                            authorizationIDsCodes.refreshToken!!,
                            System.currentTimeMillis() + authorizationIDsCodes.expiresIn!!,
                            authorizationIDsCodes.tokenType!!,
                            activationResponse.clientID,
                            activationResponse.clientSecret
                        ).also {
                            Log2.info(TAG, "Identity established")

                            handleLoader(ioPageWeakWeakReference?.get(), false)

                            onSuccess(it, ioPageWeakWeakReference)

                            Log2.info(TAG, "Identity processed")
                        }
                    }
                } ?: run {
                    // Reached only when fetchAuthorizationTokens returned null, because also
                    // passes a non-null result through.
                    Log2.warn(TAG, "Identity ids fetch failed")

                    handleLoader(ioPageWeakWeakReference?.get(), false)

                    onError("Failed to fetch authorization tokens", ioPageWeakWeakReference)
                }
            } ?: run {
                // Reached when the activation request failed or returned no body.
                Log2.warn(TAG, "Client Identity fetch failed")

                handleLoader(ioPageWeakWeakReference?.get(), false)

                onError("Failed to fetch client id and secrets", ioPageWeakWeakReference)
            }
        }
    }

    /**
     * Sends the stored client ID and secret, or empty strings if absent, with no Authorization
     * header. A 401 or 400 ends in onError. A valid body becomes a new token that keeps the
     * previous client credentials and goes to onSuccess. A missing or incomplete body also ends in
     * onError.
     */
    @VisibleForTesting
    fun refreshAccessToken(hubServicePreviousToken: HubServiceToken) {
        Log2.info(TAG, "Refreshing Identity")
        bgScope.launch {
            val response = getClient().execute(
                VIDMRefreshAuthenticationTokenMessage(
                    hubServicePreviousToken.clientID.orEmpty(),
                    hubServicePreviousToken.clientSecret.orEmpty(),
                    hubServicePreviousToken.refreshToken,
                    get<VIDMRequestBuildHelper>()
                ),
                Client.ClientOptions.NoAuthorization
            )

            (if (response.statusCodeValue == HttpStatusCode.Unauthorized ||
                response.statusCodeValue == HttpStatusCode.BadRequest
            ) {
                Log2.warn(TAG, "RT is unauthorized")

                // Blanks the refresh token in the currently stored token, so the next
                // authenticateClient goes to login instead of retrying the refresh.
                tokenStorage.getToken()?.also { token ->
                    tokenStorage.persistToken(
                        HubServiceToken(
                            token.accessToken,
                            "",
                            token.expiration,
                            token.type,
                            token.clientID,
                            token.clientSecret
                        )
                    )
                }

                null
            } else
                (response.bodyValue as VIDMAuthorizationResponse?)?.takeIf {
                    isInvalidToken(it).not()
                }?.run {
                    HubServiceToken(
                        accessToken!!,
                        refreshToken!!,
                        System.currentTimeMillis() + expiresIn!!,
                        tokenType!!,
                        hubServicePreviousToken.clientID,
                        hubServicePreviousToken.clientSecret
                    )
                }).also {
                if (it == null) {
                    onError("Refresh token failed")
                } else {
                    onSuccess(it, null)
                }
            }
        }
    }

    /**
     * With no stored token the threshold is -1, which any current time exceeds, so a missing token
     * counts as expired.
     */
    @VisibleForTesting
    fun hasAccessTokenExpired(): Boolean =
        System.currentTimeMillis() > (tokenStorage.getToken()?.expiration ?: -1L)

    /**
     * Returns the instance registered under "authentication_service" if it is a
     * VIDMAuthenticationService. Otherwise it registers the injected service and returns it, and
     * the cast throws ClassCastException if that service is another type. The annotation and the
     * block both lock this object's monitor, which is reentrant.
     */
    @Synchronized
    fun registerVIDMAuthenticationService(): VIDMAuthenticationService {
        synchronized(this) {
            val administrator = get<LorveMexAdministrator>()
            var service = administrator.getService("authentication_service") as? VIDMAuthenticationService
            val authenticationService = get<HubService.AuthenticationService>()
            if (service == null) {
                administrator.registerService(authenticationService)
                service = authenticationService as VIDMAuthenticationService
            }
            return service
        }
    }

    /**
     * Delegates to the verifyToken extension on the stored token, which may be null.
     */
    override fun verifyToken(): Boolean {
        return tokenStorage.getToken().verifyToken()
    }

    companion object {
        private const val TAG = "VIDMAuthService"
    }
}
