package logging

/**
 * Writes [message] at debug level under [tag] through [Logger] (as it is: no arguments are
 * formatted into it).
 */
fun logDebug(tag: String?, message: String?) = Logger.debug(tag, message)
