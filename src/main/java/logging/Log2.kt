package logging

/**
 * Logging calls under the name the passcode, escrow and storage code uses; each goes to [Logger].
 * A throwable passed last is written with its stack trace.
 */
object Log2 {

    @JvmStatic
    fun verbose(tag: String?, message: String?, vararg args: Any?) = Logger.verbose(tag, message, *args)

    @JvmStatic
    fun debug(tag: String?, message: String?, vararg args: Any?) = Logger.debug(tag, message, *args)

    @JvmStatic
    fun info(tag: String?, message: String?, vararg args: Any?) = Logger.info(tag, message, *args)

    @JvmStatic
    fun warn(tag: String?, message: String?, vararg args: Any?) = Logger.warn(tag, message, *args)

    @JvmStatic
    fun error(tag: String?, message: String?, vararg args: Any?) = Logger.error(tag, message, *args)
}
