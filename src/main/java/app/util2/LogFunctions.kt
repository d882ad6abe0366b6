@file:JvmName("LogFunctions")

package app.util2

/*
 * Top-level forms of the Logger2 calls, for the Kotlin files that import app.util2.debug,
 * app.util2.info, app.util2.notice, app.util2.warn and app.util2.error.
 */

/** [Logger2.debug] with the tag, the message and an optional throwable. */
fun debug(tag: String, msg: String, throwable: Throwable? = null) = Logger2.debug(tag, msg, throwable)

/** [Logger2.info] with the tag, the message and an optional throwable. */
fun info(tag: String, msg: String, throwable: Throwable? = null) = Logger2.info(tag, msg, throwable)

/**
 * A normal but significant event (a wipe, a clear): Android has no level between info and warn,
 * so it is logged through [Logger2.info].
 */
fun notice(tag: String, msg: String, throwable: Throwable? = null) = Logger2.info(tag, msg, throwable)

/** [Logger2.warn] with the tag, the message and an optional throwable. */
fun warn(tag: String, msg: String, throwable: Throwable? = null) = Logger2.warn(tag, msg, throwable)

/** [Logger2.error] with the tag, the message and an optional throwable. */
fun error(tag: String, msg: String, throwable: Throwable? = null) = Logger2.error(tag, msg, throwable)
