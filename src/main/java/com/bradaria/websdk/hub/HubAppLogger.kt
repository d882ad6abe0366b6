/*
 * Adapts the web SDK AppLogger interface to HubLog by forwarding every overload to the HubLog call
 * of the matching level: d to debug, e to error, i to info, v to verbose and w to warn. Arguments
 * are passed through in order, so formatting, filtering and output are left to HubLog.
 */
package com.bradaria.websdk.hub

import com.bradaria.websdk.logging.AppLogger
import app.logging9.HubLog

class HubAppLogger : AppLogger {

    /**
     * The plain message overloads hand the tag and message over unchanged.
     */
    override fun d(tag: String, message: String) {
        HubLog.debug(tag, message)
    }

    override fun e(tag: String, message: String) {
        HubLog.error(tag, message)
    }

    override fun i(tag: String, message: String) {
        HubLog.info(tag, message)
    }

    override fun v(tag: String, message: String) {
        HubLog.verbose(tag, message)
    }

    override fun w(tag: String, message: String) {
        HubLog.warn(tag, message)
    }

    /**
     * The throwable overloads keep the throwable as the third argument, so HubLog receives it
     * alongside the message.
     */
    override fun d(tag: String, message: String, throwable: Throwable) {
        HubLog.debug(tag, message, throwable)
    }

    override fun e(tag: String, message: String, throwable: Throwable) {
        HubLog.error(tag, message, throwable)
    }

    override fun i(tag: String, message: String, throwable: Throwable) {
        HubLog.info(tag, message, throwable)
    }

    override fun v(tag: String, message: String, throwable: Throwable) {
        HubLog.verbose(tag, message, throwable)
    }

    override fun w(tag: String, message: String, throwable: Throwable) {
        HubLog.warn(tag, message, throwable)
    }

    /**
     * The single-argument format overloads pass the format string and its one argument on without
     * formatting them here.
     */
    override fun d(tag: String, format: String, arg1: Any) {
        HubLog.debug(tag, format, arg1)
    }

    override fun e(tag: String, format: String, arg1: Any) {
        HubLog.error(tag, format, arg1)
    }

    override fun i(tag: String, format: String, arg1: Any) {
        HubLog.info(tag, format, arg1)
    }

    override fun v(tag: String, format: String, arg1: Any) {
        HubLog.verbose(tag, format, arg1)
    }

    override fun w(tag: String, format: String, arg1: Any) {
        HubLog.warn(tag, format, arg1)
    }

    /**
     * The two-argument format overloads are kept apart from the vararg form and forward both
     * values as positional arguments.
     */
    override fun d(tag: String, format: String, arg1: Any, arg2: Any) {
        HubLog.debug(tag, format, arg1, arg2)
    }

    override fun e(tag: String, format: String, arg1: Any, arg2: Any) {
        HubLog.error(tag, format, arg1, arg2)
    }

    override fun i(tag: String, format: String, arg1: Any, arg2: Any) {
        HubLog.info(tag, format, arg1, arg2)
    }

    override fun v(tag: String, format: String, arg1: Any, arg2: Any) {
        HubLog.verbose(tag, format, arg1, arg2)
    }

    override fun w(tag: String, format: String, arg1: Any, arg2: Any) {
        HubLog.warn(tag, format, arg1, arg2)
    }

    /**
     * The spread operator passes args as separate values; without it, HubLog would receive the
     * whole array as a single argument.
     */
    override fun d(tag: String, format: String, vararg args: Any) {
        HubLog.debug(tag, format, *args)
    }

    override fun e(tag: String, format: String, vararg args: Any) {
        HubLog.error(tag, format, *args)
    }

    override fun i(tag: String, format: String, vararg args: Any) {
        HubLog.info(tag, format, *args)
    }

    override fun v(tag: String, format: String, vararg args: Any) {
        HubLog.verbose(tag, format, *args)
    }

    override fun w(tag: String, format: String, vararg args: Any) {
        HubLog.warn(tag, format, *args)
    }
}
