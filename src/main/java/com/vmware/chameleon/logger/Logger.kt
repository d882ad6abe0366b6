/*
 * Bridges logging to native code. log passes a numeric level and a message to the native log_, and
 * logWithLogger hands messages to the registered CustomLogger. set swaps the logger on every call
 * but calls native logger_set_ only on the first registration.
 */
package com.vmware.chameleon.logger

import androidx.annotation.Keep

@Keep
internal object Logger {
    private var logger: CustomLogger? = null

    external fun log_(level: Int, log: String)

    external fun logger_set_()

    @JvmStatic
    fun log(level: Int, log: String) {
        log_(level, log)
    }

    @JvmStatic
    fun logWithLogger(level: Int, log: String) {
        this.logger?.let {
            // The !! throws for any level outside 0 to 3.
            it.log(LoggerLevel.fromValue(level)!!, log)
        }
    }

    fun set(logger: CustomLogger) {
        val isFirstRegistration = this.logger == null

        this.logger = logger
        if (isFirstRegistration)
            logger_set_()
    }

}
