package app.auth.config

import android.app.Activity
import android.content.Context
import app.auth4.AuthServices
import app.auth4.MsalMarker
import app.labels.IxraRiaConfiguration
import app.labels.DeviceInfo
import app.logging8.LogFacade
import org.koin.core.component.KoinComponent
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.ICurrentAccountResult
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.Logger
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.SilentAuthenticationCallback
import com.microsoft.identity.client.exception.MsalException
import com.microsoft.identity.client.exception.MsalUiRequiredException
import com.microsoft.identity.client.exception.MsalUserCancelException
import com.ws1.ws1sdkoauthapilib.microsoft.SDKMSALClient.PartnerDeviceState
import com.ws1.ws1sdkoauthapilib.microsoft.SDKMSALException
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Perform device auth against Entra(MSAL).
 *
 */
@MsalMarker
class DepTypeE : KoinComponent {

    /**
     * The MSAL client instance.
     */
    private var msalApplication: ISingleAccountPublicClientApplication? = null

    /**
     * Current active account in device if any.
     */
    private var currentAccountResult: ICurrentAccountResult? = null

    /**
     * Return device compliance state for the signed in user.
     *
     * @return partner device state
     */
    var deviceState: PartnerDeviceState
        get() = PartnerDeviceState.getState(
            AuthServices.sharedPreferences.getInt(DEVICE_STATE_KEY, 0),
        )
        set(state) {
            // apply() writes asynchronously, but later reads in this process already see the new
            // value.
            AuthServices.sharedPreferences.edit()
                .putInt(
                    DEVICE_STATE_KEY,
                    state.value,
                )
                .apply()
        }

    /**
     * Return true if there is a current active account in device.
     *
     * @return Boolean
     */
    fun hasCurrentAccount(): Boolean {
        return currentAccountResult?.currentAccount != null
    }

    /**
     * Return true if client has been created.
     *
     * @return Boolean
     */
    fun isInitialized(): Boolean {
        return msalApplication != null
    }

    /**
     * Return the parsed AADSTS code from MSAL error message.
     *
     * @param errorMessage the error message
     * @return the error code found or null if no such
     */
    private fun parseAadstsCode(errorMessage: String?): Int? {
        if (errorMessage == null) {
            return null
        }
        // Only the first "AADSTS<digits>" match is used. For example, "AADSTS53003: blocked ...
        // AADSTS50076" gives 53003.
        val matcher = AADSTS_PATTERN.matcher(errorMessage)
        if (matcher.find()) {
            // Removes the prefix and keeps the digit run. For example, "AADSTS530032" becomes
            // 530032.
            val code = matcher.group().replace(AADSTS_PREFIX, "")
            return code.toInt()
        }
        return null
    }

    /**
     * Initialize MSAL client.
     *
     * @param context the context
     * @param config the Entra ID configuration
     */
    fun initialize(
        context: Context,
        config: IxraRiaConfiguration,
    ) {
        installLogger()
        var configFile: File? = null
        try {
            configFile = MsalConfig.writeConfigToTempFile(context, config)
            LogFacade.info(LOG_TAG, "Initializing MSAL client")
            val newClient = PublicClientApplication.createSingleAccountPublicClientApplication(
                context,
                configFile,
            )
            // An account that is already known is kept across re-initialization. It is replaced
            // only when none was loaded yet or the loaded result has no account.
            if (currentAccountResult == null || currentAccountResult?.currentAccount == null) {
                currentAccountResult = newClient.currentAccount
            }
            msalApplication = newClient
        } finally {
            if (configFile != null && !configFile.delete()) {
                LogFacade.warn(
                    LOG_TAG,
                    "Failed to delete temporary config file: ${configFile.absolutePath}",
                )
            }
        }
    }

    /**
     * Register SDK msal logger to [LogFacade].
     */
    private fun installLogger() {
        try {
            Logger.getInstance().setExternalLogger { tag, level, message, pii ->
                forwardLog(tag, level, message, pii)
            }
        } catch (exception: IllegalStateException) {
            LogFacade.error(LOG_TAG, "External logger already set", exception)
        }
    }

    /**
     * Forward SDK log to [LogFacade].
     *
     * @param tag the log tag
     * @param level the [Logger.LogLevel]
     * @param message the log message
     * @param pii personally identifiable information log
     */
    private fun forwardLog(tag: String, level: Logger.LogLevel?, message: String, pii: Boolean) {
        when (level) {
            Logger.LogLevel.INFO -> LogFacade.info(tag, message, pii = pii)
            Logger.LogLevel.ERROR -> LogFacade.error(tag, message, pii = pii)
            Logger.LogLevel.WARNING -> LogFacade.warn(tag, message, pii = pii)
            Logger.LogLevel.VERBOSE -> LogFacade.verbose(tag, message, pii = pii)
            else -> LogFacade.debug(tag, message, pii = pii)
        }
    }

    /**
     * Fetch access token for given the scopes, passes the token to given callback or error if any.
     *
     * @param activity the Activity
     * @param scopes token scopes
     * @param tokenFetchCallback callback to pass the token to
     */
    fun fetchTokenInteractively(
        activity: Activity,
        scopes: List<String>,
        tokenFetchCallback: TokenFetchCallback,
    ) {
        acquireToken(activity, scopes, InteractiveAuthCallback(tokenFetchCallback))
    }

    /**
     * Fetch access token silently for given the scopes, passes the token to given callback or error if any.
     *
     * @param scopes token scopes
     * @param ixraRiaConfiguration Entra ID configuration
     * @param tokenFetchCallback callback to pass the token to
     */
    fun fetchTokenSilently(
        scopes: List<String>,
        ixraRiaConfiguration: IxraRiaConfiguration,
        tokenFetchCallback: TokenFetchCallback,
    ) {
        acquireTokenSilently(
            scopes,
            ixraRiaConfiguration,
            SilentTokenCallback(tokenFetchCallback, this),
        )
    }

    /**
     * Create and trigger and MSAL interactive access token fetch with given scopes.
     *
     * @param activity the Activity
     * @param scopes token scopes
     * @param authenticationCallback the AuthenticationCallback implementation
     */
    fun acquireToken(
        activity: Activity,
        scopes: List<String>,
        authenticationCallback: AuthenticationCallback,
    ) {
        // Both initialize() outputs must exist. Otherwise this throws before any MSAL request
        // starts, and the callback is never invoked.
        val parameters = MsalConfig.buildInteractiveParameters(
            scopes,
            currentAccountResult
                ?: throw UninitializedPropertyAccessException("lateinit property currentAccountResult has not been initialized"),
            activity,
            authenticationCallback,
        )
        (msalApplication ?: throw UninitializedPropertyAccessException("lateinit property msalApplication has not been initialized"))
            .acquireToken(parameters)
    }

    /**
     * Create and trigger MSAL silent access token fetch with given scopes.
     *
     * @param scopes token scopes
     * @param ixraRiaConfiguration Entra ID configuration
     * @param authenticationCallback the AuthenticationCallback implementation for silent login attempt
     */
    fun acquireTokenSilently(
        scopes: List<String>,
        ixraRiaConfiguration: IxraRiaConfiguration,
        authenticationCallback: SilentAuthenticationCallback,
    ) {
        // Same precondition as acquireToken: a call before initialize() throws rather than
        // reporting through the callback.
        val parameters =
            MsalConfig.buildSilentParameters(
                scopes,
                currentAccountResult
                    ?: throw UninitializedPropertyAccessException("lateinit property currentAccountResult has not been initialized"),
                ixraRiaConfiguration,
                authenticationCallback,
            )
        (msalApplication ?: throw UninitializedPropertyAccessException("lateinit property msalApplication has not been initialized"))
            .acquireTokenSilentAsync(parameters)
    }

    /**
     * Register device with console.
     *
     * @param activity the Activity
     * @param ixraRiaConfiguration Entra ID configuration
     * @param deviceRegistrationCallback callback interface to pass the registration result
     */
    fun registerDevice(
        activity: Activity,
        ixraRiaConfiguration: IxraRiaConfiguration,
        deviceRegistrationCallback: DeviceRegistrationCallback,
    ) {
        acquireToken(
            activity,
            listOf(ixraRiaConfiguration.readClientId() + DEFAULT_SCOPE_SUFFIX),
            RegistrationAuthCallback(deviceRegistrationCallback, this),
        )
    }

    /**
     * Communicate registration device info with console.
     *
     * @param deviceInfo the device information
     * @return boolean success status
     */
    fun reportDeviceInfo(deviceInfo: DeviceInfo): Boolean {
        return AuthServices.ixraRiaCommunicator.c(
            MSALIxraRiaPayloadSerializer.label(deviceInfo),
        ).also { result ->
            LogFacade.info(LOG_TAG, "reported device id to console $result")
        }
    }

    /** General interface to pass the token. */
    interface TokenFetchCallback {
        fun onSuccess(result: IAuthenticationResult?)

        fun onFailure(exception: SDKMSALException)
    }

    /** Interactive callback for passing the result of interactive access token attempt. */
    private class InteractiveAuthCallback(private val tokenFetchCallback: TokenFetchCallback) : AuthenticationCallback {
        override fun onSuccess(result: IAuthenticationResult?) {
            // Success is delivered inside a coroutine on Dispatchers.Default, while failures below are
            // delivered on the calling thread.
            CoroutineScope(Dispatchers.Default).launch {
                tokenFetchCallback.onSuccess(result)
            }
        }

        override fun onError(exception: MsalException) {
            LogFacade.error(
                LOG_TAG,
                "error while fetching access token interactively, error code ${exception.errorCode}",
                exception,
            )
            // A user cancel that arrives as an error maps to 1, the same code as onCancel(), but
            // it keeps the cause.
            if (exception is MsalUserCancelException) {
                tokenFetchCallback.onFailure(SDKMSALException(1, exception))
                return
            }
            val error = when (exception.errorCode) {
                "device_network_not_available" -> SDKMSALException(10)
                else -> SDKMSALException(3, exception)
            }
            tokenFetchCallback.onFailure(error)
        }

        override fun onCancel() {
            tokenFetchCallback.onFailure(SDKMSALException(1))
        }
    }

    /** Silent callback for passing the result of silent access token attempt. */
    private class SilentTokenCallback(private val tokenFetchCallback: TokenFetchCallback, private val authController: DepTypeE) : SilentAuthenticationCallback {
        override fun onSuccess(authenticationResult: IAuthenticationResult) {
            tokenFetchCallback.onSuccess(authenticationResult)
        }

        override fun onError(exception: MsalException) {
            LogFacade.error(
                LOG_TAG,
                "Exception while fetching access token silently, error code ${exception.errorCode}",
                exception,
            )
            if (exception is MsalUiRequiredException) {
                val errorCode = authController.parseAadstsCode(exception.message)
                // This branch always returns, so the generic mapping below is reached only for
                // errors that are not MsalUiRequiredException. Only the listed AADSTS codes count
                // as compliance failures; any other or unparsable code yields 7.
                return if (errorCode != null && SUB_ERROR_CODES.contains(errorCode)) {
                    // A device already waiting to be compliant keeps that state and fails with 6.
                    // In any other state it is marked DEVICE_NOT_COMPLIANT before failing with 14,
                    // so repeated matches keep returning 14.
                    if (authController.deviceState == PartnerDeviceState.DEVICE_WAITING_TO_BE_COMPLIANT) {
                        tokenFetchCallback.onFailure(
                            SDKMSALException(6, exception),
                        )
                    } else {
                        authController.deviceState = PartnerDeviceState.DEVICE_NOT_COMPLIANT
                        tokenFetchCallback.onFailure(
                            SDKMSALException(14, exception),
                        )
                    }
                } else {
                    LogFacade.error(
                        LOG_TAG,
                        "Access token can't be fetched silently, throwing UI required",
                    )
                    tokenFetchCallback.onFailure(
                        SDKMSALException(7, exception),
                    )
                }
            }
            val error = when (exception.errorCode) {
                "device_network_not_available" -> SDKMSALException(10)
                "no_current_account", "no_account_found" -> SDKMSALException(12, exception)
                else -> SDKMSALException(3, exception)
            }
            tokenFetchCallback.onFailure(error)
        }
    }

    /** Registration callback for passing the result of registration attempt. */
    private class RegistrationAuthCallback(private val deviceRegistrationCallback: DeviceRegistrationCallback, private val authController: DepTypeE) : AuthenticationCallback {
        override fun onSuccess(authenticationResult: IAuthenticationResult?) {
            // Every registration failure path, including cancel and MSAL errors, reports the same
            // code 8. Only the log line tells them apart.
            if (authenticationResult == null) {
                LogFacade.error(
                    LOG_TAG,
                    "ID token null",
                )
                deviceRegistrationCallback.onFailure(
                    SDKMSALException(8),
                )
                return
            }
            // Claim extraction and the console report run inside a coroutine on Dispatchers.Default, so both
            // callbacks after this point are delivered from that context.
            CoroutineScope(Dispatchers.Default).launch {
                val deviceInfo = MsalConfig.extractDeviceClaims(authenticationResult)
                if (deviceInfo == null) {
                    LogFacade.error(
                        LOG_TAG,
                        "Unable to parse device info from id token",
                    )
                    deviceRegistrationCallback.onFailure(
                        SDKMSALException(8),
                    )
                } else if (!authController.reportDeviceInfo(deviceInfo)) {
                    LogFacade.info(
                        LOG_TAG,
                        "Failed to report device info to console",
                    )
                    deviceRegistrationCallback.onFailure(
                        SDKMSALException(8),
                    )
                } else {
                    deviceRegistrationCallback.onSuccess(deviceInfo)
                }
            }
        }

        override fun onError(exception: MsalException) {
            LogFacade.error(
                LOG_TAG,
                "MSAL exception while fetching id token, error code ${exception.errorCode}",
                exception,
            )
            deviceRegistrationCallback.onFailure(
                SDKMSALException(8),
            )
        }

        override fun onCancel() {
            LogFacade.error(
                LOG_TAG,
                "User cancelled exception while fetching id token",
            )
            deviceRegistrationCallback.onFailure(SDKMSALException(8))
        }
    }

    /** Callback for passing the result of device registration and compliance. */
    interface DeviceRegistrationCallback {
        fun onSuccess(deviceInfo: DeviceInfo)

        fun onFailure(exception: SDKMSALException)
    }

    private companion object {
        const val DEVICE_STATE_KEY = "msal_device_state"
        const val AADSTS_PREFIX = "AADSTS"
        const val DEFAULT_SCOPE_SUFFIX = "/.default"
        const val LOG_TAG = "SDKMSALAuthController"

        /**
         * AADSTS codes that mark a silent-token failure as a device compliance problem rather than
         * a plain UI-required case.
         */
        val SUB_ERROR_CODES = intArrayOf(
            53000,
            53001,
            53002,
            53003,
            530002,
            530003,
            530032,
        )

        /**
         * Matches the prefix followed by one or more digits and nothing else. The code is parsed
         * from the first such run.
         */
        val AADSTS_PATTERN: Pattern = Pattern.compile("$AADSTS_PREFIX[0-9]+")
    }
}
