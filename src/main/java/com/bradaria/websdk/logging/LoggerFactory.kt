package com.bradaria.websdk.logging

/**
 * Holds the loggers that log calls are dispatched to.
 */
object LoggerFactory {
    val enabledLoggers = mutableListOf<AppLogger>()

    /**
     * Register and add a logger to the list of loggers.
     */
    fun registerLogger(logger: AppLogger) {
        // Duplicates are kept, so a logger added twice receives every call twice.
        enabledLoggers.add(logger)
    }

    /**
     * Remove a logger from the logging pool.
     */
    fun removeLogger(logger: AppLogger): Boolean {
        // Removes only the first occurrence; false if absent.
        return enabledLoggers.remove(logger)
    }
}
