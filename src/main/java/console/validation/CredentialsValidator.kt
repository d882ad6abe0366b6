package console.validation

import android.content.Context
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager

/**
 * Checks the enrolment details that the user enters against the device-management console, and
 * wipes what a console sign-in left behind.
 */
interface CredentialsValidator {

    /**
     * Checks the server URL and group id; the result goes to the callback.
     */
    fun validateServerGroup(serverUrl: String, groupId: String, callBack: AwSdkContextManager.SdkCallback)

    /**
     * Checks the user name and password; the result goes to the callback.
     */
    fun validateCredentials(username: String, password: String, callBack: AwSdkContextManager.SdkCallback)

    /**
     * Clears the SDK settings, the session and the stored configuration, and marks the app as not
     * configured.
     */
    fun wipeSettings(context: Context)
}
