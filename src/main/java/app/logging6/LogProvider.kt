package app.logging6

import android.content.Context
import app.logcallback.LogCallback
import app.logging5.LogConfig
import com.lanrilor.sdk.SDKManager
import kotlin.coroutines.Continuation

/**
 * Supplies the logging profile and the listener that takes the collected log files of a log
 * request. Registered with [LogInfoRegistry], where the provider with the lower [priority] wins.
 */
interface LogProvider {

    /** Lower values win when several providers register. */
    val priority: Int

    /** The logging settings to apply (enabled, level, folder size). */
    fun getLoggingProfile(context: Context, manager: SDKManager?): LogConfig

    /**
     * The listener that processes and sends the log files of a request; [continuation], when
     * given, is resumed with the files that were collected rather than sent.
     */
    fun createLogRequestListener(context: Context, continuation: Continuation<List<String>>?): LogCallback
}
