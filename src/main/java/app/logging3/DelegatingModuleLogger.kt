/*
 * Implements ModuleLogger by forwarding each level to the matching Logger2 call, moving the
 * throwable ahead of the format string.
 */
package app.logging3

import app.logging11.Logger2

/**
 * Default delegating module logger.
 */
class DelegatingModuleLogger : ModuleLogger {
    override fun infoWithThrowable(tag: String, format: String, t: Throwable?, vararg args: Any?) {
        Logger2.infoWithThrowable(tag, t, format, args)
    }

    override fun errorWithThrowable(tag: String, format: String, t: Throwable?, vararg args: Any?) {
        Logger2.errorWithThrowable(tag, t, format, args)
    }

    override fun debugWithThrowable(tag: String, format: String, t: Throwable?, vararg args: Any?) {
        Logger2.debugWithThrowable(tag, t, format, args)
    }

    override fun warnWithThrowable(tag: String, format: String, t: Throwable?, vararg args: Any?) {
        Logger2.warnWithThrowable(tag, t, format, args)
    }

    override fun verboseWithThrowable(tag: String, format: String, t: Throwable?, vararg args: Any?) {
        Logger2.verboseWithThrowable(tag, t, format, args)
    }

    /**
     * Unlike the other levels, this goes through Logger2.log and passes the args array and the
     * throwable together as one two-element array.
     */
    override fun logWithThrowable(tag: String, format: String, t: Throwable?, vararg args: Any?) {
        Logger2.log(tag, format, arrayOf(args, t))
    }
}
