package com.ws1.xsw.settings.logger

/**
 * Log message using native library level logger.
 * @param level @[LoggerLevel]
 * @param log message content
 */
fun log(level: LoggerLevel, log: String) {
    // Passes the level's numeric code, which is what the native logger expects.
    Logger.log(level.code, log)
}

/**
 * Sets a custom [LogSink] to be used by library for logging.
 * @param logger LogSink instance which gets invoked for all logs.
 */
fun setLogger(logger: LogSink) {
    // Only the first call notifies the native side; later calls replace the sink.
    Logger.set(logger)
}
