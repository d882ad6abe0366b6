/*
 * Builds a LogConfig from the folder settings. Unless the SDK context is IDLE, it then overlays
 * the directory size and logging settings read from the SDK config store. It also creates
 * LogRequestListener instances.
 */
package app.logging6

import android.content.Context
import app.logging5.LogConfig
import app.util2.Logger2
import com.lanrilor.sdk.SDKManager
import com.lanrilor.sdk.context.SDKContext
import kotlin.coroutines.Continuation
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object LogInfoProvider : LogProvider, KoinComponent  {
     const val TAG = "Log_FWLogInfoProvdr"
    override val priority=1

    override fun getLoggingProfile(context: Context, manager : SDKManager?): LogConfig {
        val config= LogConfig()
        config.loadFolderSetting(context)

        val sdkContext=get<SDKContext>()
        val configStore = sdkContext.configStore

        if(sdkContext.state == SDKContext.State.IDLE) {
            Logger2.debug(TAG, "state is IDLE, send default one.")
            return config
        }
        var size = 0
        try {
            // A missing key yields -1, while a non-integer value leaves size at 0; either result
            // is saved.
            size = configStore.getString("LogsDirectorySizeInMB", "-1").toInt()
            Logger2.warn(TAG, "data set is - $size")
        } catch (e: NumberFormatException) {
            Logger2.warn(TAG, "failed to convert log dir data - $size")
        }
        config.saveLogSize(context, size)

        // Without the bundle, the enabled flag, level and verbose setting keep their loaded
        // values; level and verbose are read only when logging is enabled.
        configStore.getBundle("LoggingSettingsV2")?.let{
            val enabled = it.getString("EnableLogging", "false").toBoolean()
            config.isEnabled = enabled
            if (enabled) {
                config.level =
                    it.getString("LoggingLevel", "false").toInt()
                config.isVerbose=
                    it.getString("SendLogsOverWifi", "false").toBoolean()
            }
        }
        return config
    }

    override fun createLogRequestListener(context: Context, continuation: Continuation<List<String>>?): LogRequestListener {
        return LogRequestListener(context, continuation)
    }

}
