/*
 * Forwards each call to logging.Logger in this package, which decides whether the level is
 * written, formats the message and writes it to Logcat. The short and long names reach the same
 * levels: d and debug both write DEBUG, and e and error both write ERROR.
 */
package logging

/**
 * Short and long logging calls under the name the mail screens use; each goes to [Logger].
 */
object LogUtils {

    @JvmStatic
    fun v(tag: String?, format: String?, vararg args: Any?) = Logger.v(tag, format, *args)

    @JvmStatic
    fun d(tag: String?, format: String?, vararg args: Any?) = Logger.d(tag, format, *args)

    @JvmStatic
    fun i(tag: String?, format: String?, vararg args: Any?) = Logger.i(tag, format, *args)

    @JvmStatic
    fun w(tag: String?, format: String?, vararg args: Any?) = Logger.w(tag, format, *args)

    @JvmStatic
    fun e(tag: String?, format: String?, vararg args: Any?) = Logger.e(tag, format, *args)

    /**
     * Kotlin picks this overload when the second argument is a Throwable, and the Throwable's
     * stack trace is added after the message.
     */
    @JvmStatic
    fun e(tag: String?, t: Throwable?, format: String?, vararg args: Any?) = Logger.e(tag, t, format, *args)

    /**
     * This goes through Log.wtf at ASSERT level, and it passes the loggable check even while
     * logging is disabled, because ASSERT is above INFO.
     */
    @JvmStatic
    fun wtf(tag: String?, format: String?, vararg args: Any?) = Logger.wtf(tag, format, *args)

    @JvmStatic
    fun debug(tag: String?, format: String?, vararg args: Any?) = Logger.debug(tag, format, *args)

    /**
     * For example, info(tag, "Skipping :", 5, " Bytes.") has no %, so the parts are appended as
     * "Skipping :5 Bytes.".
     */
    @JvmStatic
    fun info(tag: String?, format: String?, vararg args: Any?) = Logger.info(tag, format, *args)

    @JvmStatic
    fun warn(tag: String?, format: String?, vararg args: Any?) = Logger.warn(tag, format, *args)

    @JvmStatic
    fun error(tag: String?, format: String?, vararg args: Any?) = Logger.error(tag, format, *args)

    /**
     * Like errorWithThrowable, this writes an ERROR entry with t's stack trace appended.
     */
    @JvmStatic
    fun error(tag: String?, t: Throwable?, format: String?, vararg args: Any?) =
        Logger.errorWithThrowable(tag, t, format, *args)

    @JvmStatic
    fun errorWithThrowable(tag: String?, t: Throwable?, format: String?, vararg args: Any?) =
        Logger.errorWithThrowable(tag, t, format, *args)
}
