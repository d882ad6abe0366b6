package app.logging11

/**
 * Receives what [Logger2] dispatches beyond the ring log and logcat: the lines of the tags it
 * listens to, and the WTF messages as exceptions. [LoggerState.initialize] takes it.
 */
interface LogCallback {

    /** The tags whose lines [onLog] receives; null or empty for none. */
    fun getTags(): List<String>?

    /** A loggable line of one of [getTags]. */
    fun onLog(level: Int, tag: String, message: String)

    /** A WTF message, reported as an exception. */
    fun reportException(exception: Exception)
}
