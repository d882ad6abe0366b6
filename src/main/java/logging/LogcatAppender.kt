/*
 * Sends filtered log calls to Android Logcat. Both logWithConfig and log end up in log. There,
 * anything the inherited filter rejects is dropped, a tag is built from the Logger2 prefix and an
 * optional suffix, and the Logcat method is chosen by priority.
 */
package logging

import android.text.TextUtils
import android.util.Log
import app.audit.LogConfig
import app.logging6.FilteringLogger
import app.logging6.LevelLogFilter
import app.util2.Logger2

class LogcatAppender(
    filter: LevelLogFilter
) : FilteringLogger<Any, Any>(filter) {

    override val name: String
        get() = "Android Logcat Appender"

    /**
     * The config argument is ignored, and the call is passed to log unchanged.
     */
    override fun logWithConfig(
        priority: Int,
        tagSuffix: String,
        message: String,
        throwable: Throwable?,
        logConfig: LogConfig
    ) {
        log(priority, tagSuffix, message, throwable)
    }

    override val isThreadSafe: Boolean
        get() = true

    override fun log(priority: Int, tagSuffix: String, message: String, throwable: Throwable?) {
        if (!filter.isLoggable(priority, tagSuffix, message, throwable)) return

        // For example, prefix P with suffix net gives the tag P_net, while an empty suffix gives
        // just P with no trailing underscore.
        val fullTag = if (TextUtils.isEmpty(tagSuffix)) Logger2.getPrefix() else Logger2.getPrefix() + "_" + tagSuffix

        // Priorities 2 to 7 match android.util.Log VERBOSE through ASSERT, and any other value
        // writes nothing.
        when (priority) {
            2 -> logV(fullTag, message, throwable)
            3 -> logD(fullTag, message, throwable)
            4 -> logI(fullTag, message, throwable)
            5 -> logW(fullTag, message, throwable)
            6 -> logE(fullTag, message, throwable)
            7 -> logWtf(fullTag, message, throwable)
        }
    }

    private fun logV(tag: String, message: String, throwable: Throwable?) {
        Log.v(tag, message, throwable)
    }

    private fun logD(tag: String, message: String, throwable: Throwable?) {
        Log.d(tag, message, throwable)
    }

    private fun logI(tag: String, message: String, throwable: Throwable?) {
        Log.i(tag, message, throwable)
    }

    private fun logW(tag: String, message: String, throwable: Throwable?) {
        Log.w(tag, message, throwable)
    }

    private fun logE(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }

    private fun logWtf(tag: String, message: String, throwable: Throwable?) {
        Log.wtf(tag, message, throwable)
    }
}
