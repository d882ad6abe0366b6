package presenters

import android.content.Context
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.sdk.shareddevice.ClearReasonCode
import component.AppComponent
import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util2.Logger2
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import app.channel.TimeoutConfigProvider
import app.notify.DefaultTokenChannel
import app.auth.token.TokenFetchTask
import app.passcode.TokenStore
import app.lanrilor.chain.WipeChainHandler

/**
 * Shared auth logic: SDK initialization, login attempt reset and clearing app data.
 */
open class SDKAuthBasePresenter(val context: Context) : KoinComponent {

    val sdkDataModel: SDKDataModel = get()

    /**
     * Null when the context is not an AppComponent; a failed initialization then has no token to
     * clear.
     */
    var token: TokenStore? = (context as? AppComponent)?.getTokenStore()

    var sdkInitializer: Callable<Boolean>

    init {
        // Timeout settings are looked up per channel: the token channel, whose token TokenFetchTask fetches
        val channelManager = TimeoutConfigProvider.getTimeoutConfig(context)
        val channelId = DefaultTokenChannel.buildChannelId(context)
        sdkInitializer = TokenFetchTask(
            context,
            channelManager.getTimeoutMillis(channelId),
            channelManager.getTimeUnit(channelId),
            channelManager.getRetryCount(channelId),
            true,
            true,
        )
    }

    /**
     * Clears app data after a delay once the maximum login attempts are exceeded.
     */
    fun clearAppData(): Job {
        // The reason is recorded at once, before the delay, so it is set even if the returned Job
        // is cancelled before the wipe runs.
        sdkDataModel.setClearReason(ClearReasonCode.MAX_ATTEMPT_VIOLATION)

        // This scope is not tied to any lifecycle; only the returned Job can cancel the pending
        // wipe.
        return CoroutineScope(Dispatchers.Main).launch {
            delay(timeMillis = AuthConstants.timeout)
            // The third parameter is true when "current_sso_status" is false or not stored.
            get<WipeChainHandler>(
                parameters = {
                    parametersOf(
                        null,
                        ClearReasonCode.MAX_ATTEMPT_VIOLATION,
                        !sdkDataModel.preferences.getBoolean("current_sso_status", false),
                    )
                },
            ).apply {
                Logger2.info("SDKAuthBasePresent", "clear app due to max attempts violation.")
                wipeApp()
            }
        }
    }

    /**
     * Runs the SDK initializer. Clears the token on failure and resets the SDK state on success.
     *
     * @return whether the SDK was initialized
     */
    fun initializeSdk(): Boolean {

        // Any exception from the initializer counts as a failed initialization rather than
        // propagating to the caller.
        val isSdkInitialized = try {
            sdkInitializer.call()
        } catch (e: Exception) {
            Logger2.error("SDKAuthBasePresent", "Error initializing SDK", e)
            false
        }

        // Failure drops the stored token; success zeroes login attempts and sets both security
        // flags.
        if (!isSdkInitialized) {
            token?.clearToken()
        } else {
            resetSdkState()
        }

        return isSdkInitialized
    }

    /**
     * Resets the login attempts and sets the security flags.
     */
    fun resetSdkState() {
        // Mark MAX login attempts to 0
        sdkDataModel.setMaxLoginAttempts(0)

        sdkDataModel.setSecurityFlags(true, true)
    }
}
