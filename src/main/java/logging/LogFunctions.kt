package logging

/**
 * Writes [message] at debug level under [tag] through [Logger] (as it is: no arguments are
 * formatted into it).
 */
fun logDebug(tag: String?, message: String?) = Logger.debug(tag, message)

/** Writes [message] at info level under [tag] through [Logger]. */
fun logInfo(tag: String?, message: String?) = Logger.info(tag, message)

/** Writes [format] (with [args] formatted into it) at error level under [tag] through [Logger]. */
fun logError(tag: String?, format: String?, vararg args: Any?) = Logger.error(tag, format, *args)

/** Writes [message] at error level under [tag] with the exception [ex] that caused it. */
fun logException(tag: String?, ex: Throwable?, message: String?) = Logger.errorWithCause(tag, ex, message)

/** Writes [message] at error level under [tag] with the exception [ex] that caused it. */
fun logComposable(tag: String?, message: String?, ex: Throwable?) = Logger.errorWithCause(tag, ex, message)
