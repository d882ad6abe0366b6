/*
 * Sends hub service requests and tracks a connection state derived from the configured
 * environment, credentials and tokens. Callers must call connect before send; until then, or after
 * disconnect, send returns an Unknown status with the state's error. Before transmitting, send may
 * reject the request on authorization grounds, then attaches an Authorization header chosen by the
 * request's authentication type. On an Unauthorized reply it refreshes tokens and recomputes the
 * state. The connect, disconnect and setTokenProvider methods lock on this instance, and each one
 * recomputes the state and notifies listeners when it changes.
 */
package lorvemex.client

import android.text.TextUtils
import app.sysalio.hub.AuthenticationType
import app.sysalio.hub.HubServiceRequest
import app.sysalio.hub.HubServiceResponse
import app.util.AppLogger
import com.ws1.lorvemex.Client
import com.ws1.lorvemex.Client.State
import com.ws1.lorvemex.model.HttpStatusCode
import com.ws1.wha.LorveMexTokenProviderHelper
import lorvemex.connection.ClientInfo
import lorvemex.connection.EnvironmentInfo
import lorvemex.connection.TokenValidator

class DefaultHubServiceClient(private val messageFactory: MessageBuilder): Client {

    /**
     * Set only by connect and cleared by disconnect; while it or environment is null the state is
     * DISCONNECTED.
     */
    override var credentials: ClientInfo? = null
        private set

    private var environment: EnvironmentInfo? = null
    private var tokenProvider: Client.TokenProvider? = null
    /**
     * When present with an access token, this helper takes priority over tokenProvider, both for
     * the state and for the BusyState header.
     */
    private var tokenHelper: LorveMexTokenProviderHelper? = null

    override var state: State = State.DISCONNECTED
        private set

    override fun <O> send(request: HubServiceRequest<O>, vararg options: Client.ClientOptions): HubServiceResponse<O> {
        AppLogger.info("DefaultHubServicCt", "Transmit called")
        // DISCONNECTED means the last updateState found environment or credentials missing, so no
        // message is built.
        if(state == State.DISCONNECTED) {
            val error:Throwable? = state.toThrowable()
            return HubServiceResponse(HttpStatusCode.Unknown, error = error)
        }

        // The NoAuthCheck option skips the pre-send authorization check entirely.
        if (Client.ClientOptions.NoAuthCheck !in options) {
            val disconnectError = checkAuthorization(request)
            if (disconnectError != null) {
                return HubServiceResponse(HttpStatusCode.Unknown, error = disconnectError)
            }
        }

        // The non-null assertion relies on the state not being DISCONNECTED, which updateState
        // allows only when environment is set.
        val message = messageFactory.prepareMessage(environment!!, request)
        return try {
            addAuthHeader(request.authenticationType(), message)
            message.request.headers.addAll(request.headers())
            message.send()

            // A missing response maps to Unknown status and an empty header set.
            val resp = HubServiceResponse(message.response?.statusCode() ?: HttpStatusCode.Unknown,
                data = message.response?.data(),
                headers = message.response?.headers?: setOf(), error = message.response?.error())

            // NoHandleResponse lets a caller receive a 401 without triggering a token refresh.
            if (Client.ClientOptions.NoHandleResponse !in options) {
                handleResponse(resp)
            }
            resp
        }  catch (e : Throwable) {
            AppLogger.warn("DefaultHubServicCt", "Error sending request", e)
            HubServiceResponse(HttpStatusCode.Unknown, error = e)
        }
    }

    override fun setTokenProvider(provider: Client.TokenProvider) {
        synchronized(this) {
            tokenProvider = provider
            updateState()
        }
    }

    override fun disconnect() {
        synchronized(this) {
            environment = null
            tokenProvider = null
            credentials = null
            updateState()
        }
    }

    /**
     * Returns the state recomputed from the new configuration.
     */
    override fun connect(environment: EnvironmentInfo, credentials: ClientInfo, tokenhelper: LorveMexTokenProviderHelper?) : State  {
        return synchronized(this) {
            this.environment = environment
            this.credentials = credentials
            this.tokenHelper = tokenhelper
            updateState()
        }
    }

    /**
     * Invoked from updateState only when the state actually changes.
     */
    private val stateListeners: MutableSet<(State) -> Unit> = mutableSetOf()

    /**
     * Adds the auth header
     */
    private fun addAuthHeader(authType: AuthenticationType, message: ClientMessage<*>) {
        // The provider token is read even when the helper is used, because IdleState always takes
        // its refresh token from it.
        val tokenType = tokenProvider?.get()
        // Fetch auth header if using tokenhelper
        val accessToken = tokenHelper?.getAccessToken()

        val authHeader = StringBuilder()
        // For example, a helper token of type Bearer with access token abc yields the header value
        // "Bearer abc".
        if(tokenHelper !=null && accessToken != null){
            authHeader.append(accessToken.getType())
                    .append(" ")
                    .append(accessToken.getAccessToken())
        } else {
            authHeader.append(tokenType?.type)
                    .append(" ")
                    .append(tokenType?.accessToken)
        }

        // IdleState sends the refresh token, BusyState sends the access token, and ReadyState adds
        // no header.
        when(authType) {
            AuthenticationType.IdleState -> {
                message.request.headers.add(AUTHORIZATION_HEADER to "${tokenType?.type} ${tokenType?.refreshToken}")
            }
            AuthenticationType.BusyState -> {
                message.request.headers.add(AUTHORIZATION_HEADER to authHeader.toString())
            }
            AuthenticationType.ReadyState -> {}
        }
    }


    private fun isConfigured(): Boolean = environment != null && credentials != null

    /**
     * Handles the response returned from the client
     */
    private fun handleResponse(response: HubServiceResponse<*>) {
        when (response.statusCode) {
            HttpStatusCode.Unauthorized -> {
                refreshToken()
            }
            else -> {}
        }
    }

    /**
     * Determines whether or not authorization check is required
     */
    private fun checkAuthorization(request: HubServiceRequest<*>): Throwable? {
        // ReadyState requests always pass; other requests fail only when the state is UNAUTHORIZED
        // and the helper has no access token.
        return request.takeIf { it.authenticationType() != AuthenticationType.ReadyState }?.run {
            if (state == State.UNAUTHORIZED && tokenHelper?.getAccessToken() == null) State.UNAUTHORIZED.toThrowable() else null
        }
    }

    /**
     * Refresh the token
     */
    private fun refreshToken() {
        // The helper is asked to fetch a token only if it already holds one; the provider token is
        // invalidated in every case before the state is recomputed.
        if(tokenHelper != null && tokenHelper?.getAccessToken() != null){
            tokenHelper?.fetchAccessToken()
        }

        tokenProvider?.invalidate()
        updateState()
    }

    private fun updateState(): State {
        AppLogger.info("DefaultHubServicCt", "Update State called")
        // Empty when there is no helper or no token, which makes the helper branch below fail.
        val authKey =  tokenHelper?.getAccessToken()?.getAccessToken()?:""
        // Checks run in order, so a valid helper token gives CONNECTED even when the provider
        // token is invalid.
        val newState = when {
            !isConfigured() -> State.DISCONNECTED
            !TextUtils.isEmpty(authKey) && tokenHelper!!.isTokenValid() -> State.CONNECTED
            !TokenValidator.isValid(tokenProvider?.get()) -> State.UNAUTHORIZED
            else -> State.CONNECTED
        }

        // Listeners receive the new state only on a transition, never for a repeated state.
        if (newState != this.state) {
            AppLogger.info("DefaultHubServicCt", "Update State new state $newState" )
            this.state = newState
            stateListeners.forEach { it.invoke(this.state) }
        }
        return this.state
    }

    override fun addStateListener(function: (State) -> Unit) {
        stateListeners.add(function)
    }

    override fun removeStateListener(function: (State) -> Unit) {
        stateListeners.remove(function)
    }

    companion object{
        private const val AUTHORIZATION_HEADER = "Authorization"

    }
}
