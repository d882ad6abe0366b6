package logutil

import com.lanrilor.util.Logger

/**
 * Error logging of the SDK's event workers: goes to the SDK's Logger with the throwable.
 */
object LogUtil {

    @JvmStatic
    fun error(tag: String, message: String, t: Throwable?) = Logger.error(tag, message, t)
}
