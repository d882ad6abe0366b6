/*
 * Sends already formatted log text to Android logcat under the fixed tag CONTENT_LOG, using the
 * Log method that matches the LogLevel. Each level goes through its own open method, so a subclass
 * can change the output of one level without touching the dispatch in log.
 */
package app.logging2

import androidx.annotation.Keep
import com.lanrilor.contentsdk.logger.enums.LogLevel

open class LogcatWriter : LogSink {
    override fun log(formattedLogs: String, logLevel: LogLevel, e: Throwable?) {
        // Every branch passes the same tag, so subTag is always CONTENT_LOG when these methods are
        // reached from log. Any LogLevel outside these five throws UnsupportedOperationException
        // rather than being dropped.
        when (logLevel) {
            LogLevel.DEBUG -> logDebug("CONTENT_LOG", formattedLogs, e)
            LogLevel.INFO -> logInfo("CONTENT_LOG", formattedLogs, e)
            LogLevel.VERBOSE -> logVerbose("CONTENT_LOG", formattedLogs, e)
            LogLevel.WARN -> logWarn("CONTENT_LOG", formattedLogs, e)
            LogLevel.ERROR -> logError("CONTENT_LOG", formattedLogs, e)
            else -> throw UnsupportedOperationException("LogLevel $logLevel is not supported when writing to ADB")
        }
    }

    @Keep
    open fun logDebug(subTag: String, inMsg: String, e: Throwable?) {
        // Log.d returns an Int, so the let block yields a non-null value whenever e is set, and
        // the elvis branch runs only when e is null. The other four methods follow the same
        // pattern.
        e?.let {
            android.util.Log.d(subTag, inMsg, e)
        } ?: android.util.Log.d(subTag, inMsg)
    }

    @Keep
    open fun logError(subTag: String, inMsg: String, e: Throwable?) {
        e?.let {
            android.util.Log.e(subTag, inMsg, e)
        } ?: android.util.Log.e(subTag, inMsg)
    }

    @Keep
    open fun logInfo(subTag: String, inMsg: String, e: Throwable?) {
        e?.let {
            android.util.Log.i(subTag, inMsg, e)
        } ?: android.util.Log.i(subTag, inMsg)
    }

    @Keep
    open fun logVerbose(subTag: String, inMsg: String, e: Throwable?) {
        e?.let {
            android.util.Log.v(subTag, inMsg, e)
        } ?: android.util.Log.v(subTag, inMsg)
    }

    @Keep
    open fun logWarn(subTag: String, inMsg: String, e: Throwable?) {
        e?.let {
            android.util.Log.w(subTag, inMsg, e)
        } ?: android.util.Log.w(subTag, inMsg)
    }
}
