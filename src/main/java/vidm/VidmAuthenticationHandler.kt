package vidm

import app.SdkModule
import app.sysalio.hub.CredentialsProvider
import app.util2.ErrorReporter2
import app.util2.Logger2
import com.lanrilor.sdk.LanriLorSDKException
import com.lanrilor.sdk.SDKStatusCode
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler
import com.lanrilor.storage.PreferenceErrorListener
import com.ws1.lorvemex.HubService.AuthenticationService
import com.ws1.lorvemex.model.Credentials
import com.ws1.lorvemex.model.HubServiceToken
import com.ws1.wha.LorveMexTokenProviderHelper
import com.ws1.wha.authorize.IAuthenticationStatusReceiver
import com.ws1.wha.authorize.IServerConfigurationProvider
import com.ws1.wha.authorize.VIDMAuthenticationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Handler of the SDK context construction that authenticates the client for the work hour access profile
 * when the server configuration asks for it, and otherwise passes on to the next handler.
 *
 * @param context callback to continue or fail the SDK login request
 */

@Deprecated("SDK wont enable WHA by itself and application need to enable it based on custom settings")
class VidmAuthenticationHandler(private val context: AwSdkContextManager.SdkCallback) : SdkBaseHandler(),
 KoinComponent {

    /**
     * The scope has its own Job with no parent, and nothing here cancels it. Work continues after
     * handle returns.
     */
    private val scope = CoroutineScope(Dispatchers.IO.plus(Job())
    )

    override fun handle(sdkDataModel: SDKDataModel?) {
        // Progress is reported before branching, so both paths report it.
        reportProgress(sdkDataModel)
        val configurationProvider = get<IServerConfigurationProvider>()
        val authMode = configurationProvider.getAuthenticationMode()
        // Only mode 1 starts authentication. Any other value passes straight to the next handler.
        val isWHAEnabled = authMode == 1
        Logger2.debug("VIDMAuthHandler","Mode: $authMode:-$isWHAEnabled")
        if (isWHAEnabled) {
            /**
             * To authenticate, call to the Work hour profile
             */
            scope.launch {
                // Dependencies and credentials are resolved on an IO thread, so handle returns
                // before authentication finishes. The chain continues only from the callbacks
                // below.
                val authenticationService = get<AuthenticationService>()
                val credentialsProvider = get<CredentialsProvider>()
                val credentials: Credentials = credentialsProvider.getCredentials()
                authenticationService.authenticateClient(
                    credentials,
                    object : IAuthenticationStatusReceiver {
                        override fun onSuccess(hubServiceToken: HubServiceToken?) {
                            // The result is handed to handleSuccess or handleFailure, which each
                            // launch again on this scope before continuing.
                            handleSuccess(hubServiceToken, sdkDataModel)
                        }

                        override fun onError(errorMessage: String) {
                            handleFailure(errorMessage)
                        }
                    })
            }
        } else {
            handleNextHandler(sdkDataModel)
        }
    }



    /**
     * Success handler to report success of the authentication.
     * @param hubServiceToken fetched token, may be null
     * @param sdkDataModel data model to continue the SDK login request
     */
    private fun handleSuccess(hubServiceToken: HubServiceToken?, sdkDataModel: SDKDataModel?) {
        scope.launch {
            Logger2.info(
                "VIDMAuthHandler",
                "Access token is fetched?: ${hubServiceToken?.accessToken != null}"
            )
            val tokenProviderHelper: LorveMexTokenProviderHelper = LorveMexTokenProviderHelper
            // The cast requires the registered AuthenticationService to be a
            // VIDMAuthenticationService. The token provider is set before the next handler runs.
            tokenProviderHelper.setHubServiceTokenProvider(get<AuthenticationService>() as VIDMAuthenticationService)
            handleNextHandler(sdkDataModel)
        }

    }

    /**
     * Failure handler to report failure of the authentication.
     * @param errorMessage  Error message
     */
    private fun handleFailure(errorMessage: String) {
        scope.launch {
            Logger2.warn("VIDMAuthHandler", "Failed to authenticate: $errorMessage")
            // On failure the error is reported and the login request fails with
            // SDK_AUTH_CREDENTIAL_TOKEN_FETCH_FAILED. The next handler is never called on this
            // path.
            ErrorReporter2.report(
                SdkModule.resolve(SDKContext::class.java).context,
                PreferenceErrorListener.PreferenceErrorCode.VIDM_AUTH_FAILURE,
                "Work hour access profile fetching is failed! $errorMessage"
            )
            getContext().onFailed(LanriLorSDKException(SDKStatusCode.SDK_AUTH_CREDENTIAL_TOKEN_FETCH_FAILED))
        }
    }

    /**
     * Get the SDKCallback to report status
     */
    fun getContext(): AwSdkContextManager.SdkCallback = context
}
