package com.ws1.xsw.logging

/**
 * Level of a log message of the XSW native library; [value] is the number the native layer uses
 * (the order of the sibling chameleon library's levels).
 */
enum class LogLevel(val value: Int) {
    info(0),
    debug(1),
    warning(2),
    error(3);

    companion object {
        /**
         * The level of a native value; an unknown value counts as [debug].
         */
        @JvmStatic
        fun fromValue(value: Int): LogLevel = values().firstOrNull { it.value == value } ?: debug
    }
}
