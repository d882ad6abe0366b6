/*
 * Maps log levels to integer codes 0 to 3; fromValue returns null for any other code.
 */
package com.ws1.chameleon.logger

internal enum class LoggerLevel(val value: Int) {
    info(0),
    debug(1),
    warning(2),
    error(3);

    companion object {
        private val values = LoggerLevel.values()

        fun fromValue(value: Int): LoggerLevel? {
            return values.firstOrNull { loggerLevel ->
                loggerLevel.value == value
            }
        }
    }
}
