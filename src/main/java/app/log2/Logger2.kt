/*
 * Every method here takes a tag, a message and an optional exception. The companion's ten
 * functions do no work of their own: each passes its three arguments unchanged to a single call on
 * the chosen logger. So the tag, the message and the null default reach the implementation exactly
 * as written.
 */
package app.log2

/**
 * The logger of the UI component library: VisionLogger implements it (writing to Logcat, or to the
 * delegate the app sets). The companion functions log through a given logger, or through
 * VisionLogger when none is given.
 */
interface Logger2 {
    /**
     * The throwable defaults to null, so a call with only a tag and a message reaches the
     * implementation with null in that place.
     */
    fun info(tag: String, message: String, throwable: Exception? = null)

    fun warn(tag: String, message: String, throwable: Exception? = null)

    fun verbose(tag: String, message: String, throwable: Exception? = null)

    fun debug(tag: String, message: String, throwable: Exception? = null)

    fun error(tag: String, message: String, throwable: Exception? = null)

    companion object {
        // This forwards to the logger that is passed in, not to VisionLogger. For example,
        // info(log, "Sync", "done") becomes log.info("Sync", "done", null).
        fun info(logger: Logger2, tag: String, message: String, throwable: Exception? = null) =
            logger.info(tag, message, throwable)

        fun warn(logger: Logger2, tag: String, message: String, throwable: Exception? = null) =
            logger.warn(tag, message, throwable)

        fun verbose(logger: Logger2, tag: String, message: String, throwable: Exception? = null) =
            logger.verbose(tag, message, throwable)

        fun debug(logger: Logger2, tag: String, message: String, throwable: Exception? = null) =
            logger.debug(tag, message, throwable)

        fun error(logger: Logger2, tag: String, message: String, throwable: Exception? = null) =
            logger.error(tag, message, throwable)

        // These overloads differ from the ones above only in having no logger parameter. Because a
        // String is not a Logger2, info("Sync", "done") resolves here and goes to VisionLogger.
        fun info(tag: String, message: String, throwable: Exception? = null) =
            VisionLogger.info(tag, message, throwable)

        fun warn(tag: String, message: String, throwable: Exception? = null) =
            VisionLogger.warn(tag, message, throwable)

        fun verbose(tag: String, message: String, throwable: Exception? = null) =
            VisionLogger.verbose(tag, message, throwable)

        fun debug(tag: String, message: String, throwable: Exception? = null) =
            VisionLogger.debug(tag, message, throwable)

        fun error(tag: String, message: String, throwable: Exception? = null) =
            VisionLogger.error(tag, message, throwable)
    }
}
