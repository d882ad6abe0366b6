/*
 * Hands each call to the same-named function on logging.Logger, which checks the level, formats
 * the message and writes it to Logcat. Each call spreads args again so they arrive as separate
 * format arguments rather than as one array. The @JvmStatic annotations let Java callers skip
 * INSTANCE. The short names i and e write at INFO and ERROR, like info and error.
 */
package log

/**
 * Logging calls under the name the sync and settings code uses; each goes to [logging.Logger].
 */
object Logger {

    @JvmStatic
    fun verbose(tag: String?, format: String?, vararg args: Any?) = logging.Logger.verbose(tag, format, *args)

    @JvmStatic
    fun debug(tag: String?, format: String?, vararg args: Any?) = logging.Logger.debug(tag, format, *args)

    @JvmStatic
    fun info(tag: String?, format: String?, vararg args: Any?) = logging.Logger.info(tag, format, *args)

    @JvmStatic
    fun warn(tag: String?, format: String?, vararg args: Any?) = logging.Logger.warn(tag, format, *args)

    @JvmStatic
    fun error(tag: String?, format: String?, vararg args: Any?) = logging.Logger.error(tag, format, *args)

    @JvmStatic
    fun wtf(tag: String?, format: String?, vararg args: Any?) = logging.Logger.wtf(tag, format, *args)

    /**
     * The throwable travels as its own argument, so its stack trace is appended even when it is
     * not the last element of args.
     */
    @JvmStatic
    fun warnWithThrowable(tag: String?, t: Throwable?, format: String?, vararg args: Any?) =
        logging.Logger.warnWithThrowable(tag, t, format, *args)

    @JvmStatic
    fun errorWithThrowable(tag: String?, t: Throwable?, format: String?, vararg args: Any?) =
        logging.Logger.errorWithThrowable(tag, t, format, *args)

    @JvmStatic
    fun i(tag: String?, format: String?, vararg args: Any?) = logging.Logger.i(tag, format, *args)

    @JvmStatic
    fun e(tag: String?, format: String?, vararg args: Any?) = logging.Logger.e(tag, format, *args)

    @JvmStatic
    fun e(tag: String?, t: Throwable?, format: String?, vararg args: Any?) = logging.Logger.e(tag, t, format, *args)
}
