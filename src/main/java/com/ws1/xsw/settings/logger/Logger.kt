package com.ws1.xsw.settings.logger

import androidx.annotation.Keep
import kotlin.jvm.JvmStatic

@Keep
internal object Logger {

    /**
     * Logs the message through the native logger.
     */
    @JvmStatic
    fun log(level: Int, log: String) = log_(level, log)

    /**
     * Forwards the message to the registered [LogSink], if one is set.
     */
    @JvmStatic
    fun logWithLogger(level: Int, log: String) {
        // With no sink registered the message is dropped. The level must map to a LoggerLevel, or
        // the !! throws.
        logger?.let {
            it.log(
                LoggerLevel.fromValue(level)!!,
                log
            )
        }
    }

    /**
     * Holds the sink used by logWithLogger; while it is null those messages are dropped.
     */
    var logger: LogSink? = null

    /**
     * Sets a custom [LogSink] to be used by library for logging.
     * @param logger LogSink instance which gets invoked for all logs.
     */
    @JvmStatic
    fun set(logger: LogSink) {
        // The native side is told only on the first registration. Later calls just swap the sink
        // without calling logger_set_ again.
        val isFirstSet = this.logger == null
        this.logger = logger
        if (isFirstSet) {
            logger_set_()
        }
    }

    @JvmStatic
    private external fun log_(level: Int, message: String)

    @JvmStatic
    private external fun logger_set_()
}
