/*
 * Passes each call to the same-named function on logging.Logger and spreads args again with *, so
 * a format such as "%s failed" still receives its values one by one.
 */
package logger

/**
 * Logging calls under the name the limiter and file screens use; each goes to [logging.Logger].
 */
object Logger {

    @JvmStatic
    fun debug(tag: String?, format: String?, vararg args: Any?) = logging.Logger.debug(tag, format, *args)

    @JvmStatic
    fun info(tag: String?, format: String?, vararg args: Any?) = logging.Logger.info(tag, format, *args)

    @JvmStatic
    fun warn(tag: String?, format: String?, vararg args: Any?) = logging.Logger.warn(tag, format, *args)

    @JvmStatic
    fun error(tag: String?, format: String?, vararg args: Any?) = logging.Logger.error(tag, format, *args)

    /**
     * This passes logging.Logger's check only while logging is enabled or Log.isLoggable allows
     * DEBUG; t's stack trace follows the message.
     */
    @JvmStatic
    fun debugWithThrowable(tag: String?, t: Throwable?, format: String?, vararg args: Any?) =
        logging.Logger.debugWithThrowable(tag, t, format, *args)

    @JvmStatic
    fun errorWithThrowable(tag: String?, t: Throwable?, format: String?, vararg args: Any?) =
        logging.Logger.errorWithThrowable(tag, t, format, *args)
}
