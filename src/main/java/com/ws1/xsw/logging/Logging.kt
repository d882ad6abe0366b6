/*
 * Wraps a native logging library and keeps a list of Kotlin log sinks that mirrors the native
 * state. Slot 0 holds the override logger, where null means none, and slots 1 and up hold
 * appenders. Every change that affects slot 0 or the appender set also calls the matching native
 * setter or reset. The library is loaded in init before any native call, and init also creates the
 * empty slot 0.
 */
package com.ws1.xsw.logging

import androidx.annotation.Keep
import kotlin.jvm.JvmStatic

@Keep
internal object Logging {
    @JvmStatic
    private external fun enableDebugLoggingNative(enabled: Boolean)

    @JvmStatic
    private external fun logNative(priority: Int, message: String)

    @JvmStatic
    private external fun setOverrideLoggerNative()

    @JvmStatic
    private external fun setAppenderLoggerNative()

    @JvmStatic
    private external fun resetOverrideLoggerNative()

    @JvmStatic
    private external fun resetAppenderLoggerNative()

    /**
     * Slot 0 is the override, or null when none is set. Later slots are appenders, and null
     * entries among them are skipped when logging.
     */
    val loggers = mutableListOf<LogSink?>()

    @JvmStatic
    fun enableDebugLogging(enabled: Boolean) {
        enableDebugLoggingNative(enabled)
    }

    @JvmStatic
    fun log(level: Int, log: String) {
        logNative(level, log)
    }

    @JvmStatic
    @Throws(Exception::class)
    fun logWithOverrider(level: Int, log: String) {
        // Throws unless slot 0 exists and is non-null.
        if (loggers.size > 0) {
            val overrideLogger = loggers.first()
            if (overrideLogger != null) {
                overrideLogger.log(LogLevel.fromValue(level), log)
            } else {
                throw Exception("Custom logger not present")
            }
        } else {
            throw Exception("Custom logger not present")
        }
    }

    @JvmStatic
    @Throws(Exception::class)
    fun logWithAppender(level: Int, log: String) {
        // Index 0 is skipped, so at least two entries are needed. For example, [null, A, B] sends
        // the message to A and B only.
        if (loggers.size >= 2) {
            for (i in 1 until loggers.size) {
                val logger = loggers[i]
                logger?.log(LogLevel.fromValue(level), log)
            }
        } else {
            throw Exception("Not enough appender loggers present")
        }
    }

    @JvmStatic
    fun addLogger(logger: LogSink) {
        // init and resetDefaultLogger keep slot 0 present, so a new sink normally becomes an
        // appender at index 1 or later. Only an empty list makes it the override; replaceLogger(0,
        // ...) sets one otherwise.
        if (loggers.size == 0) {
            setOverrideLoggerNative()
        } else {
            setAppenderLoggerNative()
        }
        loggers.add(logger)
    }

    @JvmStatic
    fun replaceLogger(index: Int, logger: LogSink) {
        // An index outside the list throws IndexOutOfBoundsException.
        loggers[index] = logger
        if (index == 0) {
            setOverrideLoggerNative()
        }
    }

    @JvmStatic
    fun resetDefaultLogger() {
        if (loggers.size > 0) {
            // Clearing slot 0 in place keeps the appenders at their indices.
            loggers[0] = null
        } else {
            loggers.add(null)
        }
        resetOverrideLoggerNative()
    }

    @JvmStatic
    fun popLogger() {
        // Throws on an empty list. Popping from [X] empties the list, so resetDefaultLogger
        // restores a null slot 0. Popping from [null, A] leaves one entry, so native appending is
        // reset.
        loggers.removeAt(loggers.size - 1)
        when (loggers.size) {
            0 -> resetDefaultLogger()
            1 -> resetAppenderLoggerNative()
        }
    }

    @JvmStatic
    fun resetLoggers() {
        loggers.clear()
        // The clear removes slot 0 too, and this call adds it back as null.
        resetDefaultLogger()
        resetAppenderLoggerNative()
    }

    init {
        // Must run before enableDebugLogging, because that call goes to native code.
        System.loadLibrary("logging")
        enableDebugLogging(true)
        loggers.add(null)
    }
}
