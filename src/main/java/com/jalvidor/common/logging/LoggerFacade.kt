package com.jalvidor.common.logging

import logging.Logger

object LoggerFacade {

    /**
     * Despite the name, this logs at error level. It always returns null so it can be used as an
     * expression.
     */
    fun logFormatted(tag: String, format: String, vararg args: String?): Nothing? {
        Logger.error(tag, format, args)
        return null
    }

    fun log(tag: String, msg: String) {
        Logger.error(tag, msg)
    }

    /**
     * Logs at assert level. It always returns null so it can be used as an expression.
     */
    fun wtf(tag: String, msg: String): Nothing? {
        Logger.wtf(tag, msg)
        return null
    }

    /**
     * Logs at error level. It always returns null so it can be used as an expression.
     */
    fun error(tag: String, msg: String): Nothing? {
        Logger.error(tag, msg)
        return null
    }

    fun wtfFormatted(tag: String, format: String, vararg args: String?): Nothing? {
        Logger.wtf(tag, format, args)
        return null
    }
}
