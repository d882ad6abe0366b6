package com.ws1.xsw.settings.logger

/**
 * Level of a log message of the XSW settings library; [code] is the number the native layer uses
 * (the order of the sibling chameleon library's levels).
 */
enum class LoggerLevel(val code: Int) {
    info(0),
    debug(1),
    warning(2),
    error(3);

    companion object {
        /**
         * The level with that code, or null for an unknown code.
         */
        @JvmStatic
        fun fromValue(code: Int): LoggerLevel? = values().firstOrNull { it.code == code }
    }
}
