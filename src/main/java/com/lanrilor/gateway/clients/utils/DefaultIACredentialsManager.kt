/*
 * Prompts the user on the main thread for new credentials and blocks the calling thread until they
 * are validated or the wait ends. promptAndUpdateCredentials posts the dialog and then waits on a
 * one-shot latch. The dialog listener either counts the latch down on cancel, or submits
 * updateCredentials to a background scheduler whose callback stores the result and counts down.
 * updateCredentials checks the username and then calls performCredentialUpdate. That method
 * validates over the network and, on success, saves the token, user id, username and encrypted
 * password, then passes the credentials on to the core module.
 */
package com.lanrilor.gateway.clients.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.lanrilor.login.AuthenticationResponse
import com.lanrilor.login.Credentials2
import com.lanrilor.sdk.LanriLorSDKException
import com.lanrilor.sdk.SdkCoreModule
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import app.task.FullCallback
import app.task.TaskScheduler
import app.webauth.TrackerInterface
import util.CharArrays
import app.util2.Logger2
import app.resolve.ValidateCredentialsTask
import java.util.Arrays
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Manages authentication hand-offs that involve multiple components
 * IA - Integrated Authentication
 */
internal class DefaultIACredentialsManager : IACredentialsManager, KoinComponent {

    companion object {
        private const val TAG="IACredManager"
    }

    /**
     * Created once and reused, so later prompts show the same dialog, still bound to the first
     * context, host and listener.
     */
    private var authDialog: IAAuthDialog? = null
    /**
     * Written by the save callback on the scheduler's thread and read by the waiting caller after
     * the latch opens; it stays null on cancel or task failure.
     */
    private var result: UpdateCredentialsResult? = null

    /**
     * With a count of one, the first cancel, save result or task failure releases the waiter; it
     * is never reset, so once opened, later calls do not wait.
     */
    private val latch = CountDownLatch(1)
    private val handler = Handler(Looper.getMainLooper())

    override fun promptAndUpdateCredentials(
        context: Context,
        host: String,
        timeOutInSeconds: Int
    ): UpdateCredentialsResult? {
        // The dialog must be built and shown on the main looper; posting lets this thread go on to
        // wait, so the caller must not itself be the main thread.
        handler.post { showDialog(context, host) }

        try {
            // The boolean from await is ignored, so when the time runs out the current result is
            // returned, null unless a callback has set it; only an interrupt yields
            // FAILED_TIMEOUT_ELAPSED.
            latch.await(timeOutInSeconds.toLong(), TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            Logger2.warn(TAG ,"Timeout elapsed during user input and/or network validation.")
            return UpdateCredentialsResult.FAILED_TIMEOUT_ELAPSED
        }
        return result
    }

    override fun promptAndUpdateCredentials(context: Context, host: String): UpdateCredentialsResult? =
        promptAndUpdateCredentials(context, host, 60)


    private fun usernameMatches(credentials: Credentials2): Boolean {
        val sdkContext = get<SDKContext>()
        val sharedPref = sdkContext.defaultSharedPreferences
        val originalUsername = sharedPref.getString("username", "")

        // Only the part after the last backslash is compared, ignoring case, so CORP\jane matches
        // Jane; a missing stored name reads as an empty string.
        return stripDomain(originalUsername).equals(stripDomain(credentials.username), ignoreCase = true)
    }

    private fun stripDomain(username: String?): String? {
        var username = username
        if (!TextUtils.isEmpty(username)) {
            // For a\b\c the split gives three parts and c is kept; empty or null input is returned
            // unchanged.
            if (username!!.indexOf("\\") != -1) {
                val parts = username.split("\\").toTypedArray()
                username = parts[parts.size - 1]
            }
        }

        return username
    }

    private fun showDialog(context: Context, host: String) {
        Logger2.info(TAG, "Displaying authentication dialog.")

        if (authDialog == null) {
            // The listener is an inner class, so its callbacks reach this manager's latch and
            // result.
            authDialog = get<IAAuthDialog> { parametersOf(context, host, AuthDialogListener()) }
        }

        if (!authDialog!!.isShowing) {
            authDialog!!.show()
        }
    }

    private fun performCredentialUpdate(credentials: Credentials2): UpdateCredentialsResult {
        val sdkContext = get<SDKContext>()
        val dataModel = get<SDKDataModel>()
        val task = get<ValidateCredentialsTask>{
            parametersOf(sdkContext.context, credentials, 2, dataModel, true)
        }

        // Checks run in order: SDK state, then the stored username, and only then the network
        // validation.
        if (sdkContext.state == SDKContext.State.IDLE) {
            return UpdateCredentialsResult.FAILED_SDK_NOT_INITIALIZED
        }

        if (!usernameMatches(credentials)) {
            return UpdateCredentialsResult.FAILED_USERNAME_DIFFERENT
        }

        val taskResponse = task.execute()

        // Only a successful task with status 52 is read, and its payload is cast to
        // AuthenticationResponse; any other outcome is reported as a network error, even if the
        // task itself succeeded.
        if (taskResponse.isSuccess && taskResponse.status == 52) {
            val authResponse = taskResponse.payload as AuthenticationResponse

            if (authResponse.isAuthenticated) {
                //the credentials are correct
                //store them and update the SharedPreferences

                val spManager = sdkContext.defaultSharedPreferences
                val editor = spManager.edit()

                // The auth token bytes go to the data model as the app HMAC, separately from the
                // SharedPreferences edit.
                dataModel.setAppHmac(authResponse.authToken.toByteArray())
                editor.putLong("userId", authResponse.userId)
                editor.putString("username", credentials.username)
                val hashPassword = CharArrays.convert(credentials.password)

                // The password is kept only in encrypted form, under the groupuserid key.
                editor.putString("groupuserid", sdkContext.profile.encryptBytesToString(hashPassword))
                if (hashPassword != null) {
                    // The password bytes are zeroed once they have been encrypted, so they do not stay in memory.
                    Arrays.fill(hashPassword, 0.toByte())
                }
                // commit writes synchronously, so the new values are stored before the core module
                // is updated.
                editor.commit()

                try {
                    val sdkCoreModule = get<SdkCoreModule>()
                    sdkCoreModule.setSettingValue(credentials.username, String(credentials.password))
                    return UpdateCredentialsResult.SUCCESS
                } catch (e: LanriLorSDKException) {
                    Logger2.error(TAG, "LanriLorSDKException while updating the Anchor app credentials", e)
                    return UpdateCredentialsResult.PARTIAL_SUCCESS_APP_LEVEL_SUCCESS_ANCHOR_APP_FAILED
                }

            } else {
                //the credentials are not correct
                return UpdateCredentialsResult.FAILED_INCORRECT_PASSWORD
            }
        } else {
            return UpdateCredentialsResult.FAILED_NETWORK_ERROR_DURING_VERIFICATION
        }
    }

    override fun updateCredentials(user: String, pass: CharArray): UpdateCredentialsResult {
        val tracker = get<TrackerInterface>()
        // The check applies only when an enrollment username exists; the new user must then match
        // it or the login username, ignoring case.
        if (!TextUtils.isEmpty(tracker.enrollmentUsername) &&
            !user.equals(tracker.enrollmentUsername, ignoreCase = true) &&
            !user.equals(tracker.loginUsername(), ignoreCase = true)
        ) {
            return UpdateCredentialsResult.FAILED_USERNAME_DIFFERENT
        }

        return performCredentialUpdate(Credentials2(user, pass))
    }

    private inner class AuthDialogListener : IAAuthDialog.IADialogActionListener {

        override fun onCancel() {
            Logger2.info(TAG, "Auth dialog cancelled.")
            latch.countDown()
        }

        override fun onSave(username: String, password: CharArray) {
            // Validation includes a network call, so it runs off the main thread on the scheduler
            // under the IA key.
            val task = TaskScheduler.getInstance().submit("IA", Callable { updateCredentials(username, password) })

            task.addCallback(object : FullCallback<UpdateCredentialsResult> {
                override fun onSuccess(result: UpdateCredentialsResult) {
                    Logger2.info(TAG, "Updated credentials successfully with result: $result")
                    this@DefaultIACredentialsManager.result = result
                    latch.countDown()
                }

                // A failed task leaves result untouched, so the waiter gets null or an earlier
                // result.
                override fun onFailure(e: Exception) {
                    Logger2.debug(TAG, "Updated credentials task failed to execute", e)
                    latch.countDown()
                }
            })
        }
    }

}
