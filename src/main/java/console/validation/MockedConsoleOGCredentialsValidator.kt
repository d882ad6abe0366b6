/*
 * ValidatorModule selects this validator when the mocked-console preference is on. Each of its
 * three methods only logs an error and never calls the callback, so callers receive no result. It
 * clears nothing on wipe.
 */
package console.validation

import android.content.Context
import app.logging11.Logger2
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager

@Suppress("MemberVisibilityCanBePrivate")
class MockedConsoleOGCredentialsValidator(
        private val context: Context,
        private val mockedConsoleJsonReader: MockedConsoleJsonReader = MockedConsoleJsonReader(context)
) : CredentialsValidator {

    override fun validateServerGroup(serverUrl: String, groupId: String, callBack: AwSdkContextManager.SdkCallback) {
        Logger2.error(MockedConsoleLogTag.tag, "Should not use MockedConsoleOGCredentialsValidator in release build!")
    }

    override fun validateCredentials(username: String, password: String, callBack: AwSdkContextManager.SdkCallback) {
        Logger2.error(MockedConsoleLogTag.tag, "Should not use MockedConsoleOGCredentialsValidator in release build!")
    }

    override fun wipeSettings(context: Context) {
        Logger2.error(MockedConsoleLogTag.tag, "Should not use MockedConsoleOGCredentialsValidator in release build!")
    }
}
