/*
 * Log severities, each tied to the integer passed across the native boundary. fromValue returns
 * null for an unknown integer.
 */
package com.vmware.chameleon.logger

enum class LoggerLevel(val value: Int) {
    info(0),
    debug(1),
    warning(2),
    error(3);

    companion object {
        fun fromValue(value: Int): LoggerLevel? {
            for (e in values()) {
                if (e.value == value)
                    return e
            }
            return null
        }
    }
}
