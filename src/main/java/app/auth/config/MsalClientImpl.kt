package app.auth.config

import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.os.SystemClock
import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.common.internal.broker.BrokerValidator
import com.ws1.ws1sdkoauthapilib.framework.IxraRiaCommunicator
import com.ws1.ws1sdkoauthapilib.microsoft.SDKMSALClient
import com.ws1.ws1sdkoauthapilib.microsoft.SDKMSALException
import app.auth4.AuthServices
import app.common.OpenForTesting
import app.logging8.LogFacade
import auth.koin.MSALKoinModule
import app.labels.IxraRiaConfiguration
import auth.model.DeviceInfo
import auth.token.TokenResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * [SDKMSALClient] implementation that uses MSAL through [MsalAuthController] for
 * device registration, token acquisition and device compliance polling.
 */
@OpenForTesting
class MsalClientImpl : SDKMSALClient, KoinComponent {

    private val authenticator: MsalAuthController by inject()
    /**
     * Conditional access configuration, loaded by [isDeviceCompliant] when it is not available yet.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    lateinit var ixraRiaConfig: IxraRiaConfiguration
    private val ixraRiaCommunicator: IxraRiaCommunicator by inject()

    /**
     * Registers the MSAL module dependencies.
     */
    init {
        // The injected properties are resolved lazily on first use, so the module is registered
        // here before any of them is read.
        MSALKoinModule.registerModule()
    }


    /**
     * Checks if the configuration is loaded, the authenticator is initialized
     * and a current account is available.
     *
     * @return true if the system is ready for compliance checks, false otherwise
     */
    private fun isReadyForCompliance(): Boolean {
        // The isInitialized check is evaluated first, so an unloaded configuration yields false
        // instead of UninitializedPropertyAccessException.
        return this::ixraRiaConfig.isInitialized &&
                authenticator.isInitialized() &&
                authenticator.hasCurrentAccount()
    }

    /**
     * Checks if the authenticator app is installed and its signature is valid.
     *
     * @param context Android context for reading the registered authenticators
     * @return true if a valid authenticator is installed, false otherwise
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun isAuthenticatorInstalled(context: Context): Boolean {
        // Returns on the first authenticator of the work account type whose package passes the
        // signature check. Others claiming that type are skipped.
        AccountManager.get(context).getAuthenticatorTypes().forEach { authDescription ->
            if (authDescription.type == "com.microsoft.workaccount" &&
                BrokerValidator(context).verifySignature(authDescription.packageName)
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Checks if conditional access is configured.
     *
     * @return true if conditional access is configured, false otherwise
     */
    override fun isIxraRiaEnabled() : Boolean {
        return ixraRiaCommunicator.isConfigured()
    }

    /**
     * Checks if the device is ready for token operations.
     *
     * The checks are:
     * 1. Conditional access is configured (error 4 otherwise)
     * 2. The authenticator is installed and valid (error 2 otherwise)
     * 3. The configuration, authenticator and account are already available
     * 4. Otherwise the configuration is fetched (error 5 if that fails) and handed to the authenticator
     *
     * @param context Android context for system operations
     * @return true if the authenticator is initialized, false otherwise
     * @throws SDKMSALException if one of the checks fails
     */
    override suspend fun isDeviceCompliant(context: Context): Boolean {

        if (!ixraRiaCommunicator.isConfigured()) {
            LogFacade.info(TAG, "Conditional access is not configured, throwing error")
            authenticator.setDeviceState(SDKMSALClient.PartnerDeviceState.CONDITIONAL_ACCESS_NOT_CONFIGURED)
            // The device state is updated only for error 4. Error 2 leaves it unchanged.
            throw SDKMSALException(4)
        }

        if( !isAuthenticatorInstalled(context)) {
            LogFacade.info(TAG, "Microsoft authenticator is not installed, throwing error")
            throw SDKMSALException(2)
        }

        // Once the configuration is loaded and an account exists, later calls skip fetching the
        // configuration again.
        if(isReadyForCompliance()){
            return true
        }

        // If the fetch returns null, error 5 is thrown and any configuration already loaded is
        // kept.
        ixraRiaConfig = ConfigurationFetchHandler.fetchConfiguration(context)
            ?: throw SDKMSALException(5)
        
        authenticator.reportDeviceInfo(
            context,
            ixraRiaConfig
        )
        // Returns false rather than throwing when reporting the device info did not initialize the
        // authenticator.
        return authenticator.isInitialized()
    }

    /**
     * Fetches an access token silently without requiring user interaction.
     *
     * Runs [isDeviceCompliant] first and then bridges the callback based
     * [fetchTokenSilentlyWithCallback] to a coroutine.
     *
     * @param context Android context for system operations
     * @param scopes List of OAuth 2.0 scopes to request access to
     * @return TokenResult containing the access token, its expiry and the device claims
     * @throws SDKMSALException if the token cannot be fetched
     */
    override suspend fun fetchTokenSilently(
        context: Context,
        scopes: List<String>
    ): TokenResult {
        LogFacade.debug(TAG, "fetchTokenSilently called")
        isDeviceCompliant(context)
        // Every callback path resumes the continuation exactly once. A second resume would throw
        // IllegalStateException.
        return suspendCoroutine { continuation ->
            fetchTokenSilentlyWithCallback(context, scopes, object :
                MsalAuthController.TokenFetchCallback {
                override fun onSuccess(result: IAuthenticationResult?) {
                    val claims = MsalConfig.extractDeviceClaims(result!!)
                    continuation.resume(TokenResult(
                        token = result.accessToken,
                        expiresOn = result.expiresOn,
                        deviceId = claims?.deviceId,
                        userId = claims?.userId
                    ))
                }

                override fun onFailure(ex: SDKMSALException) {
                    continuation.resumeWithException(ex)
                }
            })
        }
    }

    /**
     * Removes the stored device information.
     */
    private fun removeDeviceInfo() {
        AuthServices.sharedPreferences.edit().remove(REPORTED_DEVICE_INFO_KEY).apply()
    }


    /**
     * Fetches an access token for the given scopes.
     *
     * For a registered device the token is fetched silently first. If that fails with
     * error 7 the token is fetched interactively, with error 12 the device is registered
     * again. An unregistered device is registered before the token is fetched.
     *
     * @param activity Activity used for interactive operations
     * @param scopes List of OAuth 2.0 scopes to request access to
     * @param tokenFetchCallback Callback receiving the result or the error
     */
    fun fetchTokenInteractivelyWithCallback(
        activity: Activity,
        scopes: List<String>,
        tokenFetchCallback: MsalAuthController.TokenFetchCallback
    ) {
        LogFacade.debug(TAG, "fetchTokenInteractively called")
        // Registration is judged only by the device info stored in shared preferences.
        if (getReportedDeviceInfo() != null) {
            LogFacade.info(TAG, "Device is registered, started fetching token silently")
            val authCallback: MsalAuthController.TokenFetchCallback =
                object : MsalAuthController.TokenFetchCallback {
                    override fun onFailure(ex: SDKMSALException) {
                        LogFacade.error(TAG, "Failed to fetch access token interactively. Error code: ${ex.errorCode}")
                        when (ex.errorCode) {
                            // The interactive fetch gets the caller's callback directly, so this
                            // path does not set DEVICE_COMPLIANT.
                            7 -> {
                                LogFacade.info(
                                    TAG,
                                    "Silent token fetch failed due to interaction required, trying interactively"
                                )
                                authenticator.fetchTokenInteractively(
                                    activity,
                                    scopes,
                                    tokenFetchCallback
                                )
                            }

                            // The stored info is cleared before registering again. If registration
                            // fails, later calls treat the device as unregistered.
                            12 -> {
                                authenticator.setDeviceState(SDKMSALClient.PartnerDeviceState.REGISTRATION_REQUIRED)
                                removeDeviceInfo()
                                registerDevice(activity, scopes, tokenFetchCallback)
                            }

                            else -> tokenFetchCallback.onFailure(ex)
                        }
                    }

                    override fun onSuccess(result: IAuthenticationResult?) {
                        LogFacade.info(TAG, "Successfully fetched token silently")
                        authenticator.setDeviceState(SDKMSALClient.PartnerDeviceState.DEVICE_COMPLIANT)
                        tokenFetchCallback.onSuccess(result)
                    }
                }
            authenticator.fetchTokenSilently(
                scopes,
                ixraRiaConfig,
                authCallback
            )
        } else {
            LogFacade.info(TAG, "Device is not registered, started device registration")
            registerDevice(activity, scopes, tokenFetchCallback)
        }
    }





    /**
     * Fetches an access token, with user interaction if necessary.
     *
     * Runs [isDeviceCompliant] first and then bridges the callback based
     * [fetchTokenInteractivelyWithCallback] to a coroutine.
     *
     * @param activity The activity required for UI operations
     * @param scopes List of OAuth 2.0 scopes to request access to
     * @return TokenResult containing the access token, its expiry and the device claims
     * @throws SDKMSALException if the token cannot be fetched
     */
     override suspend fun acquireTokenInteractivelyAsync(
        activity: Activity,
        scopes: List<String>
    ): TokenResult {
        // The compliance checks get the application context. The activity itself is kept for
        // interactive UI.
        isDeviceCompliant(activity.applicationContext)

        return suspendCoroutine { continuation ->
            fetchTokenInteractivelyWithCallback(activity, scopes, object : MsalAuthController.TokenFetchCallback {
                override fun onSuccess(result: IAuthenticationResult?) {
                    val claims = MsalConfig.extractDeviceClaims(result!!)
                    continuation.resume(TokenResult(
                        token = result.accessToken,
                        expiresOn = result.expiresOn,
                        deviceId = claims?.deviceId,
                        userId = claims?.userId
                    ))
                }

                override fun onFailure(ex: SDKMSALException) {
                    continuation.resumeWithException(ex)
                }
            })
        }
    }

    /**
     * Silently fetches a token with callback for a registered device.
     *
     * The device state is updated from the result. If the device is not registered
     * the callback fails with error 13.
     *
     * @param context Context for system operations
     * @param scopes List of OAuth scopes to request
     * @param tokenFetchCallback Callback to receive success or failure results
     */
    fun fetchTokenSilentlyWithCallback(
        context: Context,
        scopes: List<String>,
        tokenFetchCallback: MsalAuthController.TokenFetchCallback
    ) {
        if (getReportedDeviceInfo() != null) {
            val authCallback = object : MsalAuthController.TokenFetchCallback {
                override fun onSuccess(result: IAuthenticationResult?) {
                    LogFacade.info(TAG, "Successfully fetched token silently")
                    authenticator.setDeviceState(SDKMSALClient.PartnerDeviceState.DEVICE_COMPLIANT)
                    tokenFetchCallback.onSuccess(result)
                }

                override fun onFailure(ex: SDKMSALException) {
                    LogFacade.error(TAG, "Failed to fetch access token silently. Error code: ${ex.errorCode}")
                    when (ex.errorCode) {
                        // The silent path only records the state and passes every error on.
                        // Retrying interactively is left to the caller.
                        7 -> authenticator.setDeviceState(SDKMSALClient.PartnerDeviceState.USER_INTERACTION_REQUIRED)
                        12 -> {
                            authenticator.setDeviceState(SDKMSALClient.PartnerDeviceState.REGISTRATION_REQUIRED)
                            removeDeviceInfo()
                        }
                    }
                    tokenFetchCallback.onFailure(ex)
                }
            }
            authenticator.fetchTokenSilently(scopes, ixraRiaConfig, authCallback)
        } else {
            LogFacade.error(TAG, "Can't fetch token silently, as device is not registered")
            // Fails with 13 without contacting the authenticator.
            tokenFetchCallback.onFailure(SDKMSALException(13))
        }
    }

    /**
     * Repeatedly attempts to fetch a token silently until it succeeds or the timeout is reached.
     *
     * Failures with error 14 or 6 are retried after waiting [retryIntervalSeconds];
     * any other failure is rethrown.
     *
     * @param context Android context for system operations
     * @param scopes List of OAuth 2.0 scopes for the token request
     * @param retryIntervalSeconds Time in seconds to wait between retry attempts
     * @param timeoutSeconds Total time in seconds before timing out the operation
     * @return Result of the token acquisition
     * @throws SDKMSALException with error 15 if the retry interval is greater than the timeout,
     * 16 if the timeout is reached and 17 if the wait is cancelled
     */
    override suspend fun pollUntilDeviceIsCompliant(
        context: Context,
        scopes: List<String>,
        retryIntervalSeconds: Int,
        timeoutSeconds: Int
    ): TokenResult {
        LogFacade.debug(TAG, "pollUntilDeviceIsCompliant called")
        // Equal interval and timeout are accepted.
        if (retryIntervalSeconds > timeoutSeconds) {
            LogFacade.error(TAG, "Retry interval is greater than timeout")
            throw SDKMSALException(15)
        }

        val startTime = SystemClock.elapsedRealtime()

        while (true) {
            try {
                // Each attempt reruns isDeviceCompliant. A missing configuration, authenticator or
                // registration (errors 4, 2, 5, 13) ends polling at once, because only 14 and 6
                // are retried.
                return fetchTokenSilently(context, scopes)
            } catch (e: SDKMSALException) {
                when (e.errorCode) {
                    14, 6 -> {
                        val currentTime = SystemClock.elapsedRealtime()
                        // Timing uses elapsedRealtime, which is monotonic and ignores wall-clock
                        // changes. The limit is checked only after a retryable failure, so an
                        // attempt started just before the limit can finish past it. With timeout
                        // 30 and interval 10, attempts run at about 0, 10, 20 and 30 seconds, and
                        // the next failure throws 16. The 1000L keeps the multiplication in Long,
                        // so large second counts do not overflow Int.
                        if (currentTime - startTime > timeoutSeconds * 1000L) {
                            LogFacade.debug(TAG, "Timeout of $timeoutSeconds seconds is reached. Exiting polling loop.")
                            throw SDKMSALException(16)
                        }
                        try {
                            LogFacade.debug(TAG, "Polling for token in $retryIntervalSeconds seconds")
                            delay(retryIntervalSeconds * 1000L)
                        } catch (e: CancellationException) {
                            throw SDKMSALException(17)
                        }
                    }
                    else -> throw e
                }
            }
        }
    }

    private fun registerDevice(
        activity: Activity,
        scopes: List<String>,
        callback: MsalAuthController.TokenFetchCallback
    ) {
        // This callback receives the result of the silent fetch that follows a successful
        // registration.
        val followUpCallback = FetchTokenAfterRegistration(
            callback,
            this,
            activity,
            scopes
        )

        val registrationCallback =  object : MsalAuthController.DeviceRegistrationCallback {
            override fun onSuccess(deviceInfo: DeviceInfo) {
                LogFacade.info(TAG, "Device registration success")
                // Device info is stored before the token fetch. The device counts as registered
                // even if that fetch fails.
                authenticator.setDeviceState(SDKMSALClient.PartnerDeviceState.DEVICE_WAITING_TO_BE_COMPLIANT)
                storeDeviceInfo(deviceInfo)
                authenticator.fetchTokenSilently(scopes, ixraRiaConfig, followUpCallback)
            }

            override fun onFailure(ex: SDKMSALException) {
                LogFacade.info(TAG, "failed to register device ${ex.errorCode}")
                authenticator.setDeviceState(SDKMSALClient.PartnerDeviceState.REGISTRATION_FAILED)
                callback.onFailure(ex)
            }
        }

        authenticator.registerDevice(activity, ixraRiaConfig, registrationCallback)
    }

    /**
     * Stores device information in shared preferences.
     */
    private  fun storeDeviceInfo(deviceInfo: DeviceInfo) {
        // Stored as JSON under REPORTED_DEVICE_INFO_KEY and read back by getReportedDeviceInfo
        // with the same class. apply() updates the in-memory preferences at once, so a read right
        // after sees the new value.
        val reportedDeviceInfo = Gson().toJson(deviceInfo)
        AuthServices.sharedPreferences.edit().putString(REPORTED_DEVICE_INFO_KEY, reportedDeviceInfo).apply()
     }

    /**
     * Retrieves previously stored device information.
     */
    private fun getReportedDeviceInfo(): DeviceInfo? {
        val deviceValues = AuthServices.sharedPreferences.getString(REPORTED_DEVICE_INFO_KEY, null)
        // Returns null when nothing is stored, which callers treat as not registered.
        return deviceValues?.let{
            Gson().fromJson(it, DeviceInfo::class.java)
        }
    }

    companion object {
        /**
         * Shared by store, read and remove. Renaming it makes already registered devices look
         * unregistered.
         */
        const val REPORTED_DEVICE_INFO_KEY = "msal_reported_device_info"
        const val TAG = "SDKMSALClientImpl"
        const val VENDOR_NAME = "microsoft"
    }
}
