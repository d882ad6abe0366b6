package com.jalvidor.common.crypto.key

import app.di4.AppComponent
import logging.Logger

/**
 * A logger to be used when errors that have anything to do with secret keys exist.
 */
object DBKeyLogger {
    private const val LOG_TAG = "DBKeyError"

    /**
     * Looked up on every access rather than stored.
     */
    val logger
        get() = AppComponent.instance().crashLogger

    fun log(log: String) {
        Logger.error(LOG_TAG, log)
    }

    /**
     * Always throws after logging; code after a call never runs.
     */
    fun logAndThrow(log: String) {
        log(log)

        throw DBKeyError(log)
    }

    class DBKeyError(msg: String) : RuntimeException(msg)
}
