package app.logging11

/**
 * A target that takes every loggable line of [Logger2], whatever other sink the line goes to.
 */
interface LogSink {

    /** Writes the formatted [msg] at the given level. */
    fun log(level: Int, msg: String)
}
