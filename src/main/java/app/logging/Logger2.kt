package app.logging

/**
 * The content library's logger: each entry carries the source (a tag) that wrote it and goes out at
 * its own level; the optional throwable is written after the message. [Logger] is the instance the
 * library creates.
 */
interface Logger2 {

    /** Drops the current sinks and sets them up again from the settings. */
    fun reset()

    fun error(source: String, message: String, t: Throwable?)

    fun error(source: String, message: String)

    fun fatal(source: String, message: String, t: Throwable?)

    fun fatal(source: String, message: String)

    fun debug(source: String, message: String)

    fun debug(source: String, message: String, t: Throwable?)

    fun warn(source: String, message: String, t: Throwable?)

    fun warn(source: String, message: String)

    fun info(source: String, message: String, t: Throwable?)

    fun info(source: String, message: String)

    /** A line without a level of its own goes out at info. */
    fun log(source: String, message: String) = info(source, message)

    /** An error line made from [format] filled with [args] (String.format). */
    fun errorFormat(source: String, format: String, vararg args: Any?) = error(source, String.format(format, *args))
}
