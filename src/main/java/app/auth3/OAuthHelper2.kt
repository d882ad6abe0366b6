/*
 * Starts re-authentication for the account that an AuthSetup points to. Every public start method
 * passes its arguments to startAuthRequest, which wraps them in an AuthRequest. The request is
 * then resolved either on the calling thread or on the injected Scheduler. resolveAuthData looks
 * up the account, and looks up provider info only when an account is found. deliverResult builds
 * an intent through AuthIntentFactory, launches it through ActivityStarter, and reports the
 * outcome to the optional callback. The callback gets false when no account is found, when no
 * intent is produced, or when background resolution throws.
 */
package app.auth3

import android.app.Activity
import annotations.Keep2
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import concurrency.Scheduler
import concurrency.runAsync
import dagger.Lazy
import javax.inject.Inject
import app.logging11.Logger2
import app.account.ActivityStarter

class OAuthHelper2 @Inject constructor(private val accountResolver: OAuthAccountResolver, private val providerInfoResolver: AuthTokenResolver, private val authIntentFactory: AuthIntentFactory, private val activityLauncher: ActivityStarter, private val taskSchedulerLazy: Lazy<Scheduler>) {
    companion object {
        val TAG: String = LogTags.prefixTag("OAuthHelper")
    }

    @JvmName("start")
    fun start(activity: Activity?, oauthData: AuthSetup) {
        startAuthRequest(activity, false, oauthData, false, null)
    }

    @JvmName("startAsync")
    fun startAsync(activity: Activity?, useBackgroundThread: Boolean, oauthData: AuthSetup) {
        startAuthRequest(activity, useBackgroundThread, oauthData, false, null)
    }

    @JvmName("startAsyncAndFinish")
    fun startAsyncAndFinish(activity: Activity?, useBackgroundThread: Boolean, oauthData: AuthSetup, finishActivity: Boolean) {
        startAuthRequest(activity, useBackgroundThread, oauthData, finishActivity, null)
    }

    @JvmName("startAuthRequest")
    fun startAuthRequest(activity: Activity? = null, useBackgroundThread: Boolean = false, oauthData: AuthSetup, finishActivity: Boolean = false, response: ((Boolean) -> Unit)? = null) {

        val request = AuthRequest(activity, oauthData, finishActivity, response)

        // Without the background flag, the account and provider lookups run on the caller's thread
        // before this method returns.
        if (useBackgroundThread) {
            runAsync(request)
        } else {
            runSync(request)
        }
    }

    @JvmName("startWithoutActivity")
    fun startWithoutActivity(oauthData: AuthSetup) {
        startAuthRequest(null, false, oauthData, false, null)
    }

    private fun runSync(request: AuthRequest) {
        deliverResult(request, resolveAuthData(request.oauthData))
    }

    private fun runAsync(request: AuthRequest) {
        // Resolves the auth data on the scheduler, then delivers the result or reports the failure
        taskSchedulerLazy.get().runAsync(
                task = { resolveAuthData(request.oauthData) },
                onError = { error: Exception ->
                    Logger2.error(TAG, "Error occurred while retrieving the account with auth error", error)
                    request.onResult?.invoke(false)
                },
                onSuccess = { authData: AuthData -> deliverResult(request, authData) })
    }

    /**
     * Whether onResult is null also affects the intent: launchIntent passes onResult != null to
     * createIntent as its finish flag, while finishActivity itself goes only to the activity
     * starter.
     */
    data class AuthRequest(val activity: Activity?, val oauthData: AuthSetup, val finishActivity: Boolean, val onResult: ((Boolean) -> Unit)?)

    @Keep2
    data class AuthData(val account: Account?, val providerInfo: OAuthProviderInfo?)

    private fun launchIntent(request: AuthRequest, authData: AuthData): Boolean {
        /**
         * The !! holds because deliverResult calls this method only after checking that the
         * account is non-null.
         */
        val intent = authIntentFactory.createIntent(authData.account!!, request.oauthData, authData.providerInfo, request.onResult != null)

        return if (intent != null) {
            activityLauncher.start(
                    intent,
                    request.activity, request.oauthData.limit, request.finishActivity)
            // True means only that an intent was handed to the starter, not that authentication
            // succeeded.
            true
        } else false
    }

    private fun deliverResult(request: AuthRequest, authData: AuthData) {
        val account = authData.account

        val success = if (account != null) launchIntent(request, authData) else {
            Logger2.error(TAG, "Account with an auth error doesn't exist!")
            false
        }

        // The callback is optional; fire-and-forget starts pass null, so nothing is reported for
        // them.
        request.onResult?.invoke(success)
    }

    fun resolveAuthData(oauthData: AuthSetup): AuthData {
        val accountForAuth = accountResolver.resolveAccount(oauthData)

        // When the account is null, the provider lookup is skipped, giving AuthData(null, null),
        // which deliverResult treats as a failure.
        val provider = accountForAuth?.run { providerInfoResolver.resolveAuthData(this, oauthData) }

        return AuthData(accountForAuth, provider)
    }
}
