package app.logging6

import android.content.Context
import app.logging5.LoggingSettings
import com.lanrilor.sdk.SDKManager
import kotlin.coroutines.Continuation

object SdkLoggingProvider : LogProvider {
    /**
     * Returned by getPriority.
     */
    private const val PRIORITY = 2

    override fun getLoggingProfile(context: Context, manager: SDKManager?): LoggingSettings {
        // A null manager or any exception yields default settings, so callers never see null or an
        // exception here.
        return try {
            manager?.loggingSettings ?: LoggingSettings()
        } catch (e: Exception) {
            LoggingSettings()
        }
    }

    override fun createLogRequestListener(context: Context, continuation: Continuation<List<String>>?): LogUploader {
        return LogUploader(context, continuation)
    }

    override fun getPriority(): Int {
        return PRIORITY
    }
}
