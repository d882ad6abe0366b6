/*
 * Top-level functions that forward to the internal Logging object. log passes the LogLevel's
 * integer value.
 */
package com.ws1.xsw.logging

fun enableDebugLogging(enabled: Boolean) {
    Logging.enableDebugLogging(enabled)
}

fun log(level: LogLevel, message: String) {
    Logging.log(level.value, message)
}

fun addLogger(logger: LogSink) {
    Logging.addLogger(logger)
}

fun replaceLogger(index: Int, logger: LogSink) {
    Logging.replaceLogger(index, logger)
}

fun resetDefaultLogger() {
    Logging.resetDefaultLogger()
}

fun popLogger() {
    Logging.popLogger()
}

fun resetLoggers() {
    Logging.resetLoggers()
}
