/*
 * Adapts the AppLogger interface to Logger2 by forwarding each call, unchanged, to the Logger2
 * method for the same level: d to debug, e to error, i to info, v to verbose and w to warn. It
 * does no filtering, tag rewriting or formatting of its own. WebSdkLogger reaches it only after it
 * has been registered with LoggerFactory.
 */
package com.bradaria.websdk.logging

import app.util2.Logger2

class DefaultLogger : AppLogger {
    override fun d(tag: String, message: String) {
        Logger2.debug(tag, message)
    }

    override fun e(tag: String, message: String) {
        Logger2.error(tag, message)
    }

    override fun i(tag: String, message: String) {
        Logger2.info(tag, message)
    }

    override fun v(tag: String, message: String) {
        Logger2.verbose(tag, message)
    }

    override fun w(tag: String, message: String) {
        Logger2.warn(tag, message)
    }

    /**
     * The Throwable overloads pass the exception as a separate argument. A call such as d(tag,
     * "failed", ioException) resolves here rather than to the single-argument format overload,
     * because Throwable is a more specific type than Any.
     */
    override fun d(tag: String, message: String, throwable: Throwable) {
        Logger2.debug(tag, message, throwable)
    }

    override fun e(tag: String, message: String, throwable: Throwable) {
        Logger2.error(tag, message, throwable)
    }

    override fun i(tag: String, message: String, throwable: Throwable) {
        Logger2.info(tag, message, throwable)
    }

    override fun v(tag: String, message: String, throwable: Throwable) {
        Logger2.verbose(tag, message, throwable)
    }

    override fun w(tag: String, message: String, throwable: Throwable) {
        Logger2.warn(tag, message, throwable)
    }

    /**
     * Format strings and their arguments go to Logger2 as they are, so placeholder substitution is
     * left entirely to Logger2. Calls with exactly one or two arguments resolve to these
     * fixed-arity overloads, because Kotlin prefers them over the vararg form.
     */
    override fun d(tag: String, format: String, arg1: Any) {
        Logger2.debug(tag, format, arg1)
    }

    override fun e(tag: String, format: String, arg1: Any) {
        Logger2.error(tag, format, arg1)
    }

    override fun i(tag: String, format: String, arg1: Any) {
        Logger2.info(tag, format, arg1)
    }

    override fun v(tag: String, format: String, arg1: Any) {
        Logger2.verbose(tag, format, arg1)
    }

    override fun w(tag: String, format: String, arg1: Any) {
        Logger2.warn(tag, format, arg1)
    }

    override fun d(tag: String, format: String, arg1: Any, arg2: Any) {
        Logger2.debug(tag, format, arg1, arg2)
    }

    override fun e(tag: String, format: String, arg1: Any, arg2: Any) {
        Logger2.error(tag, format, arg1, arg2)
    }

    override fun i(tag: String, format: String, arg1: Any, arg2: Any) {
        Logger2.info(tag, format, arg1, arg2)
    }

    override fun v(tag: String, format: String, arg1: Any, arg2: Any) {
        Logger2.verbose(tag, format, arg1, arg2)
    }

    override fun w(tag: String, format: String, arg1: Any, arg2: Any) {
        Logger2.warn(tag, format, arg1, arg2)
    }

    /**
     * The spread operator passes the array's elements to Logger2's vararg parameter as individual
     * arguments rather than as one array object.
     */
    override fun d(tag: String, format: String, vararg args: Any) {
        Logger2.debug(tag, format, *args)
    }

    override fun e(tag: String, format: String, vararg args: Any) {
        Logger2.error(tag, format, *args)
    }

    override fun i(tag: String, format: String, vararg args: Any) {
        Logger2.info(tag, format, *args)
    }

    override fun v(tag: String, format: String, vararg args: Any) {
        Logger2.verbose(tag, format, *args)
    }

    override fun w(tag: String, format: String, vararg args: Any) {
        Logger2.warn(tag, format, *args)
    }
}
