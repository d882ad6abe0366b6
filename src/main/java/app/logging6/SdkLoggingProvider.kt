/*
 * Supplies the logging profile from the SDK manager, a LogUploader as the request listener, and a
 * fixed priority of 2.
 */
package app.logging6

import android.content.Context
import app.logging5.LogConfig
import com.lanrilor.sdk.SDKManager
import kotlin.coroutines.Continuation

object SdkLoggingProvider : LogProvider {
    /**
     * Returned by priority.
     */
    private const val PRIORITY = 2

    override fun getLoggingProfile(context: Context, manager: SDKManager?): LogConfig {
        // A null manager, null settings or any exception yields a default LogConfig.
        return try {
            manager?.loggingSettings ?: LogConfig()
        } catch (e: Exception) {
            LogConfig()
        }
    }

    override fun createLogRequestListener(context: Context, continuation: Continuation<List<String>>?): LogUploader {
        return LogUploader(context, continuation)
    }

    override val priority: Int
        get() = PRIORITY
}
