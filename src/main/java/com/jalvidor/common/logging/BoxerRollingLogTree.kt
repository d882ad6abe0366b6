package com.jalvidor.common.logging

import android.util.Log
import androidx.annotation.VisibleForTesting
import app.logging6.FilteringLogger
import app.logging6.LogFilter
import logging.Logger

/**
 * An implementation of a [FilteringLogger] that logs to a rolling log.
 */
class BoxerRollingLogTree(filter: LogFilter) : FilteringLogger<Any, Any>(filter) {
    /**
     * Always true; filtering is done per message in log().
     */
    val isLoggable: Boolean
        get() = true

    /** It keeps no state of its own: each message goes straight to the [Logger]. */
    override val isThreadSafe: Boolean
        get() = true

    override fun log(
        priority: Int,
        tag: String,
        msg: String,
        throwable: Throwable?
    ) {
        // Rejected messages are dropped here and never reach Logger.
        if (!filter.isLoggable(priority, tag, msg, throwable)) {
            return
        }
        logToRollingLog(priority, tag, throwable, msg)
    }

    override val name: String
        get() = "Boxer RollingLog"

    /**
     * Sends a message to the [Logger].
     *
     * @param priority the log level of the message
     * @param tag the message tag
     * @param t the throwable to log, if any
     * @param msg the message
     */
    @VisibleForTesting
    fun logToRollingLog(
        priority: Int,
        tag: String,
        t: Throwable?,
        msg: String
    ) {
        when (priority) {
            Log.VERBOSE -> Logger.verboseWithThrowable(tag, t, msg)
            Log.DEBUG -> Logger.debugWithThrowable(tag, t, msg)
            Log.INFO -> Logger.infoWithThrowable(tag, t, msg)
            Log.WARN -> Logger.warnWithThrowable(tag, t, msg)
            Log.ERROR -> Logger.errorWithThrowable(tag, t, msg)
            // wtf takes the message before the throwable, unlike the other calls.
            Log.ASSERT -> Logger.wtf(tag, msg, t)
            else -> {}
        }
    }
}
