package logging

/**
 * The logger that the Graph requests and repositories are given: messages under a tag, and the
 * redaction of the personal values (addresses, ids, URLs) that go into them.
 *
 * The companion writes straight to [Logger], for code that has no logger given to it.
 */
interface Logger2 {

    fun debug(tag: String, message: String, throwable: Throwable? = null)

    fun info(tag: String, message: String, throwable: Throwable? = null)

    fun warn(tag: String, message: String, throwable: Throwable? = null)

    fun error(tag: String, message: String, throwable: Throwable? = null)

    /**
     * Writes a plain line, at INFO level.
     */
    fun write(tag: String, message: String)

    /**
     * @return the value with all but its outer characters hidden.
     */
    fun mask(value: String?): String

    /**
     * @return the value as it may stand in a log: an address or other personal value is hidden.
     */
    fun redact(value: String?): String

    fun redactAccount(value: String?): String

    fun redactEmail(value: String?): String

    /**
     * @return the URL with its path segments and query values hidden.
     */
    fun redactUrl(value: String?): String

    companion object {

        @JvmStatic
        fun d(tag: String, message: String) = Logger.debug(tag, message)

        @JvmStatic
        fun e(tag: String, message: String, throwable: Throwable?) =
            Logger.errorWithThrowable(tag, throwable, message)

        fun info(tag: String, message: String) = Logger.info(tag, message)

        fun warn(tag: String, message: String) = Logger.warn(tag, message)

        fun error(tag: String, message: String) = Logger.error(tag, message)

        /**
         * An error with a detail (such as an exception's message) after it.
         */
        fun errorWithDetail(tag: String, message: String, detail: String?) =
            Logger.error(tag, message + " " + detail)
    }
}
