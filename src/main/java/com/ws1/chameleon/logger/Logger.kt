/*
 * Sends log text to the native log_ and holds one CustomLogger that logWithLogger forwards to; set
 * calls native logger_set_ only on the first assignment.
 */
package com.ws1.chameleon.logger

import kotlin.jvm.JvmStatic

private object Logger {
    private var logger: CustomLogger? = null
    external fun log_(value: Int, log: String)
    external fun logger_set_()

    @JvmStatic
    fun log(value: Int, log: String) {
        log_(value, log)
    }

    fun set(logger: CustomLogger) {
        val isFirstTimeSet = this.logger == null
        this.logger = logger
        if (isFirstTimeSet) { logger_set_() }
    }

    @JvmStatic
    fun logWithLogger(value: Int, log: String) {
        logger?.let {
            // Throws if value matches no LoggerLevel; does nothing while no logger is set.
            it.log(LoggerLevel.fromValue(value)!!, log)
        }
    }
}

internal fun ChameleonLog(level: LoggerLevel, log: String) {
    Logger.log(level.value, log)
}

internal fun ChameleonLoggerSet(logger: CustomLogger) {
    Logger.set(logger)
}
