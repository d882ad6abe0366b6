/*
 * Implements CredentialsValidator against the live console, where results reach the caller only
 * through the SdkCallback it passes in. Server and group checks go to an EmailValidationPresenter,
 * and credential checks go to a TaskRunner. Each presenter or runner is built fresh per call
 * around that callback, so nothing is kept on this validator between calls. Wiping settings works
 * through the app object graph: SDK data is cleared first, then the session and the LanriLor
 * configuration, and the standalone flag is turned off last.
 */
package console.validation

import android.content.Context
import annotation2.Annotated
import annotation2.Keep2
import app.lanrilor.chain.EmailValidationPresenter
import app.lanrilor.chain.TaskRunner
import app.di4.AppComponent
import app.logging11.Logger2
import com.lanrilor.login.Credentials2
import com.lanrilor.sdk.SDKClearAction
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager

class ConsoleCredentialsValidator : CredentialsValidator {

    override fun validateServerGroup(serverUrl: String, groupId: String, callBack: AwSdkContextManager.SdkCallback) {
        newGroupTask(callBack).validate(serverUrl, groupId)
    }

    override fun validateCredentials(username: String, password: String, callBack: AwSdkContextManager.SdkCallback) {
        val taskRunner = newServerTask(callBack)
        // Credentials2 takes the password as a char array, so the String is converted here before
        // it is wrapped for the login.
        val credentials = Credentials2(username, password.toCharArray())
        val info = AwSdkContextManager.CredentialLoginInfo(credentials, 2)
        taskRunner.run(info)
    }

    @Annotated
    override fun wipeSettings(context: Context) {
        Logger2.info(ConsoleLogTag.tag, "wipeStandaloneSettings")
        clearSdkPreferences(context)
        // The order is clear SDK preferences, then the session, then the LanriLor config, and mark
        // the app unconfigured last.
        AppComponent.getObjectGraph().getSessionComponent().clearSession()
        clearLanriLorConfig()
        AppComponent.getObjectGraph().standaloneStorage().setStandalone(false)
    }

    private fun clearSdkPreferences(context: Context) {
        Logger2.info(ConsoleLogTag.tag, "Clearing SDK secure preferences, app configuration and SDK configuration")
        val component = AppComponent.getObjectGraph()
        val sdkContext = component.getSdkContextManager().getSdkContext()
        // User data of type OG_USER is cleared before the APP configuration entry below, and both
        // go through the same clear action from the current SDK context.
        sdkContext.getClearAction().clear(SDKClearAction.Type.OG_USER)
        // The app configuration (its settings in the SDK secure preferences), as the older
        // StandaloneUtils cleared it through the application's clearAppConfiguration.
        sdkContext.getClearAction().clearConfiguration(SDKClearAction.Type.APP)
    }

    private fun clearLanriLorConfig() {
        Logger2.info(ConsoleLogTag.tag, "Clearing LanriLor configuration")
        // Resetting goes through the config manager held by the object graph, so the reset applies
        // to the shared instance the rest of the app reads.
        AppComponent.getObjectGraph().getLanriLorConfigManager().reset()
    }

    @Keep2
    private fun newServerTask(callBack: AwSdkContextManager.SdkCallback): TaskRunner {
        return TaskRunner(callBack)
    }

    @Keep2
    private fun newGroupTask(callBack: AwSdkContextManager.SdkCallback): EmailValidationPresenter {
        return EmailValidationPresenter(callBack)
    }

}
